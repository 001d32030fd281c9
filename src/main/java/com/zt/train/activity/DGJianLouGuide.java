/*
 * Shows a guide screen whose single button forwards the train query, train, seat and service
 * package received as extras to a grab-ticket screen, then closes itself. formActivityType picks
 * the target: 4117 opens the plain grab-ticket screen with only the query and its transfer flag,
 * while any other value opens the package version with every extra.
 */
package com.zt.train.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zt.base.BaseActivity;
import com.zt.base.model.ServicePackageModel;
import com.zt.base.model.train6.Seat;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.train.R;
import com.zt.train.helper.TrainNavigator;

public class DGJianLouGuide extends BaseActivity {

    private TrainQuery trainQuery;
    private Train train = new Train();
    private Seat seat;
    private ServicePackageModel servicePackage;
    private int formActivityType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jian_lou_guide);
        initTitle("云抢票");
        bindViews();
        readExtras();
    }

    private void bindViews(){
        ((Button)findViewById(R.id.btnJianLou)).setOnClickListener(this);
    }

    private void readExtras(){
        trainQuery = (TrainQuery) getIntent().getSerializableExtra("trainQuery");
        // Replaces the default Train with the extra, which is null if the caller sent none.
        train = (Train)getIntent().getSerializableExtra("trainModel");
        servicePackage = (ServicePackageModel)getIntent().getSerializableExtra("serviceModel");
        seat = (Seat)getIntent().getSerializableExtra("seat");	
        // Defaults to 0, which takes the package branch in onClick.
        formActivityType = getIntent().getIntExtra("formActivityType", 0);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btnJianLou){
            if (formActivityType == 4117) {
                // A null query sends false as the transfer flag instead of being dereferenced.
                TrainNavigator.openGrabTicket(this,trainQuery,null,null, trainQuery != null && trainQuery.isFromTransfer());
            } else {
                TrainNavigator.openGrabTicketWithPackage(this,trainQuery, train, seat, servicePackage, formActivityType);
            }
            this.finish();
        }
    }
}

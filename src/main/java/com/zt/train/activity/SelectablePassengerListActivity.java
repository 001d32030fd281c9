/*
 * Passenger picker built on PassengerListActivity, using a SelectablePassengerAdapter that tracks
 * which rows are ticked. handleIntent seeds that selection from the "selected" extra. When the
 * right title button is pressed, the list is replaced with the adapter's current selection and
 * submitSelection runs. If validation passes, passengers flagged as student-to-adult are set to
 * ticket type "1" and the list goes back as the "result" extra with RESULT_OK.
 */
package com.zt.train.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zt.base.model.Passenger;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.widget.adapter.CommonViewHolder;
import com.zt.train.R;
import com.zt.train.adapter.SelectablePassengerAdapter;

import java.util.ArrayList;

public class SelectablePassengerListActivity extends PassengerListActivity implements AdapterView.OnItemClickListener {

    private ArrayList<Passenger> selectedPassengers = new ArrayList<>(5);

    @Override
    protected void initTitleBar() {
        initTitle(getString(R.string.title_select_passenger), "确定").getButtonRight().setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        passengerListView.setOnItemClickListener(this);
    }

    @Override
    protected void initAdapter() {
        // Builds the selectable adapter in place of the parent's, which the casts in handleIntent,
        // onItemClick and onClick depend on.
        passengerAdapter = new SelectablePassengerAdapter(this,passengers,R.layout.item_list_selectable_passenger);
        passengerAdapter.setListener(this);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // The parent handles the intent first, before the selection is passed to the adapter.
        super.handleIntent(intent);
        // 传入已选乘机人
        ArrayList<Passenger> selectedPassengers = (ArrayList<Passenger>) intent.getSerializableExtra("selected");
        if(selectedPassengers!=null)
            this.selectedPassengers.addAll(selectedPassengers);
        ((SelectablePassengerAdapter) passengerAdapter).setSelectedPassengers(this.selectedPassengers);
        // 是否显示T6账户信息
        boolean showT6Account = intent.getBooleanExtra("isShowT6Account",false);
        if (showT6Account) {// 显示T6账户信息
            AppViewUtil.setVisibility(this, R.id.passenger_list_verification_indicator, View.GONE);
            AppViewUtil.setVisibility(this, R.id.passenger_t6_username, View.VISIBLE);
        } else {
            AppViewUtil.setVisibility(this, R.id.passenger_list_verification_indicator, View.VISIBLE);
            AppViewUtil.setVisibility(this, R.id.passenger_t6_username, View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row's tag is its CommonViewHolder, which the adapter uses to flip that row's ticked
        // state.
        CommonViewHolder viewHolder = (CommonViewHolder) view.getTag();
        ((SelectablePassengerAdapter) passengerAdapter).toggleItem(viewHolder);
    }

    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("result",selectedPassengers);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Only type "2" counts as a student; an empty selection returns true.
     */
    public boolean isAllStudents() {
        boolean allStudents = true;
        for (Passenger passenger : selectedPassengers) {
            if(!"2".equals(passenger.getType())) {
                allStudents = false;
                break;
            }
        }
        return allStudents;
    }

    /**
     * Returns true here; a subclass can override it so submitSelection returns nothing.
     */
    protected boolean isValidationEnabled() {
        return true;
    }

    /**提交选择*/
    protected void submitSelection() {
        if(isValidationEnabled()) {
            for (Passenger passenger : selectedPassengers)
                if(passenger.isStudentTypeToAdult())
                    passenger.setTicket_type("1");
            returnResult();
        }
    }

    @Override
    protected void removePassenger(Passenger passenger) {
        super.removePassenger(passenger);
        while(selectedPassengers.remove(passenger));// 移除所有
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.flay_title_right) {
            // Takes the adapter's selection at press time so the result reflects every toggle made
            // on screen.
            selectedPassengers = (ArrayList<Passenger>) ((SelectablePassengerAdapter) passengerAdapter).getSelectedPassengers();
            submitSelection();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected String zxGeneratePageId() {
        return "10320669253";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320669283";
    }
}

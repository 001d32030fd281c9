/*
 * Turns the passenger list screen into a picker: a selectable adapter, item clicks that toggle
 * selection, and a confirm button in the title bar. Passengers passed in under "selected" start
 * out selected. On confirm, the chosen passengers are returned as a result with type "ZL", after
 * each student ticket flagged for conversion is changed to adult.
 */
package com.zt.train.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zt.base.model.Passenger;
import com.zt.base.widget.adapter.CommonViewHolder;
import com.zt.train.R;
import com.zt.train.adapter.SelectablePassengerAdapter;

import java.util.ArrayList;

/**
 * 选择常用联系人
 */
public class TBSelectablePassengerListActivity extends TBPassengerListActivity implements AdapterView.OnItemClickListener {

    /**
     * Holds the incoming selection first; on confirm it is replaced by the adapter's current
     * selection.
     */
    private ArrayList<Passenger> selectedPassengers = new ArrayList(5);

    @Override
    protected void initTitleBar() {
        initTitle(getString(R.string.title_select_passenger), "确定").getButtonRight().setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void createAdapter() {
        adapter = new SelectablePassengerAdapter(this, passengers, R.layout.item_list_selectable_passenger);
        adapter.setOnClickListener(this);
    }

    @Override
    protected void initPassengers(Intent intent) {
        // The superclass loads the list before the selection extras are applied to the adapter.
        super.initPassengers(intent);
        ArrayList<Passenger> selectedPassengers = (ArrayList<Passenger>) intent.getSerializableExtra("selected");
        // Read before the account popup can exist, so the popup is created with this value.
        showDgBuy = intent.getBooleanExtra("showDGBuy", true);
        if (selectedPassengers != null) {
            this.selectedPassengers.addAll(selectedPassengers);
        }
        ((SelectablePassengerAdapter) adapter).setSelectedPassengers(this.selectedPassengers);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's tag is the holder the adapter uses to flip that row's selection.
        CommonViewHolder holder = (CommonViewHolder) view.getTag();
        ((SelectablePassengerAdapter) adapter).toggleSelected(holder);
    }

    private void returnSelectedPassengers() {
        Intent data = new Intent();
        data.putExtra("result", selectedPassengers);
        // "ZL" matches TYPE_ZL, which TBOrderInputActivity.onActivityResult uses to send the list
        // to its ZL fragment.
        data.putExtra("type", "ZL");
        setResult(RESULT_OK, data);
        finish();
    }

    //选择的联系人都是儿童
    public boolean allChildPassengers() {
        // Returns true for an empty selection, since the loop never runs.
        boolean isAllChild = true;
        for (Passenger passenger : selectedPassengers) {
            //是否是儿童票
            if (!"2".equals(passenger.getType())) {
                isAllChild = false;
                break;
            }
        }
        return isAllChild;
    }

    protected boolean isSelectionValid() {
        // Hook for subclasses to reject a selection; here every selection passes.
        return true;
    }

    protected void submitSelection() {
        if (isSelectionValid()) {
            //把学生票全部当成成人票处理
            for (Passenger passenger : selectedPassengers) {
                //学生票转换成成人票
                if (passenger.isStudentTypeToAdult()) {
                    // The change is made in place on the selected objects, which are then put into
                    // the result.
                    passenger.setTicket_type("1");
                }
            }
            returnSelectedPassengers();
        }
    }

    @Override
    protected void removePassenger(Passenger passenger) {
        super.removePassenger(passenger);
        //从选中的人员中去除
        while (selectedPassengers.remove(passenger)) ;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.flay_title_right) {
            // Takes the adapter's selection, so the result matches what is checked on screen. An
            // empty selection only shows a toast.
            this.selectedPassengers = (ArrayList<Passenger>) ((SelectablePassengerAdapter) adapter).getSelectedPassengers();
            if (selectedPassengers == null || selectedPassengers.size() == 0) {
                showToastMessage("请选择乘客");
            } else {
                submitSelection();
            }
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

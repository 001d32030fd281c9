/*
 * Keeps a local passenger list for the input form inherited from MergeRobInputFragment. The list
 * is seeded from the monitor's query passengers, edited through the add-passenger screens and the
 * adapter's remove callback, and written back to the monitor before submit. Each child-ticket
 * entry takes the first adult's document details, and the whole list is cleared once no adult
 * remains. The phone field is prefilled from the monitor, then the last booking phone, then the
 * logged-in user's bound mobile.
 */
package com.zt.train.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.Passenger;
import com.zt.base.model.PassengerModel;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.RegularUtil;
import com.zt.base.utils.UserUtil;
import com.zt.train.R;
import com.zt.train.adapter.PassengerAdapter2;
import com.zt.train.helper.TrainNavigator;
import com.zt.train6.model.Monitor;

import ctrip.business.login.CTLoginManager;

import java.util.ArrayList;
import java.util.List;

public class MergeDGPassengerRobInputFragment extends MergeRobInputFragment {

    /**
     * The single list behind the count, the type checks and the submit payload; the adapter is
     * refreshed from it with add.
     */
    private ArrayList<PassengerModel> passengers = new ArrayList<>();
    private PassengerAdapter2 passengerAdapter;


    @Override
    protected void initMonitor(Bundle args) {
        super.initMonitor(args);
        getDepartDateList(monitor);
    }


    /**
     * Replaces the list with the monitor's query passengers converted by convert2TyPassenger; a
     * null or empty source leaves the current list untouched.
     */
    private void getDepartDateList(Monitor monitor) {
        if (monitor == null || monitor.getTq() == null) {
            return;
        }
        List<Passenger> passengerList = monitor.getTq().getPassengers();
        if (!PubFun.isEmpty(passengerList)) {
            passengers.clear();
            for (Passenger passenger : passengerList) {
                passengers.add(passenger.convert2TyPassenger());
            }
        }
    }

    @Override
    protected void fillCustomViews(View rootView, Monitor monitor) {
        String phone = "";
        if (monitor != null) {
            phone = monitor.getMobile();
        }
        if (TextUtils.isEmpty(phone)) {
            phone = SharedPreferencesHelper.getString("lastBookPhone", "");
        }
        if (TextUtils.isEmpty(phone) && CTLoginManager.getInstance().getUserInfoModel() != null) {
            phone = CTLoginManager.getInstance().getUserInfoModel().bindedMobilePhone;
            // The bound phone is dropped unless it passes the mobile-number check, leaving the
            // field empty.
            if (!RegularUtil.isMobileNo(phone)) {
                phone = "";
            }
        }
        AppViewUtil.setText(rootView, R.id.etPhoneNumber, phone);
    }

    @Override
    protected void initSubclassViews(View contentView) {
        passengerAdapter = new PassengerAdapter2(getActivity());
        passengerAdapter.setOnPassengerRemoveListener(removeListener);
        ListView listPassenger = (ListView)contentView.findViewById(R.id.listPassenger);
        listPassenger.setAdapter(passengerAdapter);
        updatePassengerViews(contentView);
    }


    private void updatePassengerViews(View contentView) {
        if(contentView == null) return;

        // The passenger line and the add-child entry are shown only while at least one
        // adult-ticket passenger exists.
        int visiable = refreshAfterSwap() != null ? View.VISIBLE : View.GONE;
        AppViewUtil.setVisibility(contentView, R.id.linePassenger, visiable);
        AppViewUtil.setVisibility(contentView, R.id.txtAddChild, visiable);
    }

    @Override
    protected void addPassenger() {
        ZTSharePrefs.getInstance().putBoolean("monitor_first_edit_passenger", false);
        TrainNavigator.openAddPassenger(getActivity(), passengers, "JL");
    }

    @Override
    protected void addChild() {
        // With no passengers a toast asks for an adult first; only a count of exactly 5 blocks
        // adding. The event is logged whenever the list is non-empty.
        if(passengers.size() > 0){
            if(passengers.size() == 5){
                showToast("最多只能选择5位乘客");
            }else{
                TrainNavigator.openAddPassenger(this, "儿童票", "JL");
            }
            addUmentEventWatch("DGOW_add_passenger");
        }else{
            showToast("请先增加成人票,儿童不能单独出行");
        }
    }

    @Override
    protected boolean isPassengerListEmpty() {
        return passengers.isEmpty();
    }

    @Override
    protected int getPassengerCount() {
        return passengers.size();
    }

    /**
     * Returns true as soon as any passenger's type equals text; a null or empty list gives false.
     */
    protected boolean containsPassengerType(List<PassengerModel> passengers, String text) {
        if (PubFun.isEmpty(passengers)) {
            return false;
        }
        for (PassengerModel passenger : passengers) {
            if (TextUtils.equals(text, passenger.getPassengerType())) {
                return true;
            }
        }
        return  false;
    }

    @Override
    protected boolean isChildOnly() {
        // True when any passenger has the child type, even alongside adults.
        return containsPassengerType(passengers, "儿童票");
    }

    @Override
    protected boolean isStudentPassenger() {
        return containsPassengerType(passengers, "学生票");
    }

    @Override
    public void setMonitor(Monitor monitor) {
        // Loads passengers from the new monitor before handing it to the superclass.
        getDepartDateList(monitor);
        super.setMonitor(monitor);
    }

    @Override
    public void setPassengers(List<?> passengers) {
        // Elements that are not PassengerModel are dropped, and a null list leaves the passengers
        // empty.
        this.passengers.clear();
        if (passengers != null) {
            for (Object o : passengers) {
                if (o instanceof PassengerModel) {
                    this.passengers.add((PassengerModel) o);
                }
            }
        }
        passengerAdapter.add(this.passengers);
        updatePassengerViews(contentView);
        updateProtocolVisibility();
        updateStudentRemark(contentView);
        passengerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onBeforeSubmit() {
        super.onBeforeSubmit();
        if (monitor != null) {
            monitor.setPassengers(UserUtil.convertZTPassenger(passengers));
            // Card-binding flags are written only when the protocol checkbox exists.
            if (protocolCheck != null) {
                monitor.setAcceptBindCardFlag(protocolCheck.isSelect() ? 1 : 0);
                monitor.setBindCardFlag(showCardProtocol ? 1 : 0);
            }
            monitor.setMobile(getPhoneNumber());
            bindBankCardIfAgreed(monitor);
        }
    }

    @Override
    protected void onTrainsReady() {
        super.onTrainsReady();

        // Saves the phone under the same key that fillCustomViews falls back to next time.
        SharedPreferencesHelper.commitData("lastBookPhone", getPhoneNumber());
        ZTSharePrefs.getInstance().putString("monitor_last_book_type", "CLOUD_ROB");
    }

    /**
     * Returns the first adult-ticket passenger, or null if there is none.
     */
    private PassengerModel refreshAfterSwap() {
        PassengerModel model = null;
        for (PassengerModel m : passengers) {
            if (TextUtils.equals("成人票", m.getPassengerType())) {
                model = m;
                break;
            }
        }
        return model;
    }

    /**
     * For example, with [adult A, child C], C takes A's passport type, code and name. Removing A
     * leaves no adult, so the list is cleared and C goes too.
     */
    private void resetSelectionAndRefresh() {
        PassengerModel model = refreshAfterSwap();
        if (model != null) {
            for (PassengerModel m : passengers) {
                if (TextUtils.equals("儿童票", m.getPassengerType())) {
                    m.setPassportType(model.getPassportType());
                    m.setPassportCode(model.getPassportCode());
                    m.setIdentity_name(model.getPassengerName());
                }
            }
        }else{
            passengers.clear();
            passengerAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super still receives every result.
        if(resultCode == Activity.RESULT_OK){
            PassengerModel model;
            switch(requestCode){
                case 4099:
                    model = (PassengerModel)data.getSerializableExtra("passengerModel");
                    if(model != null){
                        passengers.add(model);
                        resetSelectionAndRefresh();
                        passengerAdapter.add(passengers);
                    }
                    break;
            }
        }
        // The superclass still receives every result, after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private PassengerAdapter2.OnPassengerRemoveListener removeListener = new PassengerAdapter2.OnPassengerRemoveListener() {
        @Override
        public void onRemove(int position) {
            // Positions outside the list are ignored.
            if (passengers.size() <= position) {
                return;
            }
            passengers.remove(position);
            // After removal the adapter is refreshed, the children are re-synced or the list is
            // cleared, and then the dependent views are updated.
            passengerAdapter.add(passengers);
            resetSelectionAndRefresh();
            updateStudentRemark(contentView);
            updatePassengerViews(contentView);
            updateProtocolVisibility();
            passengerAdapter.notifyDataSetChanged();
        }
    };


}

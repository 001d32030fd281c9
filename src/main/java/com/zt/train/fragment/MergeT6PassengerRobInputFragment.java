/*
 * Passenger-entry step of the merged ticket-grab form, built on MergeRobInputFragment. It keeps
 * the chosen passengers in one list, which is seeded from the monitor in initMonitor and
 * setMonitor, shown through PassengerAdapter and written back to the monitor in setPassengers.
 * Adding passengers routes to a login, selection or edit screen depending on the last stored
 * booking type, the login state and a first-edit flag. Adding a child clones the adult passenger.
 * Before submit, the phone number and card-binding flags are copied into the monitor.
 */
package com.zt.train.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.zt.base.config.ZTConfig;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.Passenger;
import com.zt.base.model.User;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.UserUtil;
import com.zt.train.R;
import com.zt.train.adapter.PassengerAdapter;
import com.zt.train.helper.TrainNavigator;
import com.zt.train6.model.Monitor;

import ctrip.business.login.CTLoginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 合并抢票输入乘客
 */

public class MergeT6PassengerRobInputFragment extends MergeRobInputFragment {

    /**
     * The adapter receives this same list, and order matters: a child clone is inserted right
     * after its adult.
     */
    protected final ArrayList<Passenger> passengers = new ArrayList<>();
    protected PassengerAdapter passengerAdapter;

    @Override
    protected void initMonitor(Bundle savedInstanceState) {
        // Runs after super.initMonitor, then copies the inherited monitor's passengers into the
        // list.
        super.initMonitor(savedInstanceState);
        getDepartDateList(monitor);
    }

    /**
     * A null monitor leaves the list untouched, while a monitor with a null passenger list empties
     * it.
     */
    protected void getDepartDateList(Monitor monitor) {
        if (monitor != null) {
            List<Passenger> passengerList = monitor.getPassengers();
            this.passengers.clear();
            if (passengerList != null) {
                this.passengers.addAll(passengerList);
            }
        }
    }

    @Override
    protected void fillCustomViews(View contentView, Monitor monitor) {
        // Phone priority is the monitor's mobile, then the saved monitor_phone_number, then the
        // logged-in account's bound phone, else empty. For example, with an empty monitor mobile
        // and no saved value, the bound phone is used.
        String phone = SharedPreferencesHelper.getString("monitor_phone_number", "");
        if (monitor != null && !TextUtils.isEmpty(monitor.getMobile())) {
            phone = monitor.getMobile();
        } else {
            if (TextUtils.isEmpty(phone)) {
                if (CTLoginManager.getInstance().getUserInfoModel() != null && !TextUtils.isEmpty(CTLoginManager.getInstance().getUserInfoModel().bindedMobilePhone)) {
                    phone = CTLoginManager.getInstance().getUserInfoModel().bindedMobilePhone;
                } else {
                    phone = "";
                }
            }
        }

        AppViewUtil.setText(contentView, R.id.etPhoneNumber, phone);
    }

    @Override
    protected void initSubclassViews(View contentView) {
        // The adapter is filled from passengers, so the monitor's passengers must already be
        // copied by initMonitor.
        passengerAdapter = new PassengerAdapter(getActivity());
        passengerAdapter.setOnPassengerRemoveListener(passengerRemoveListener);
        passengerAdapter.add(passengers);
        ((ListView) contentView.findViewById(R.id.listPassenger)).setAdapter(passengerAdapter);

        updateViewVisibility(contentView);
    }


    /**
     * passengerAdapter is used without a null check, so this must run after initSubclassViews.
     */
    protected void updateViewVisibility(View contentView) {
        if (contentView == null) {
            return;
        }
        if (passengerAdapter.getAdultPassenger() != null) {
            AppViewUtil.setVisibility(contentView, R.id.txtAddChild, View.VISIBLE);
        } else {
            AppViewUtil.setVisibility(contentView, R.id.txtAddChild, View.GONE);
        }
        if (passengers.isEmpty() || monitor == null || monitor.isResign()) {
            //没有选择乘客或改签返回不显示乘客
            AppViewUtil.setVisibility(contentView, R.id.linePassenger, View.GONE);
        } else {
            AppViewUtil.setVisibility(contentView, R.id.linePassenger, View.VISIBLE);
        }
    }

    @Override
    protected void addPassenger() {
        // The first-edit flag is read and then cleared in persistent preferences, so it is true
        // only on the very first call.
        boolean isFirstEdit = ZTSharePrefs.getInstance().getBoolean("monitor_first_edit_passenger", true);
        ZTSharePrefs.getInstance().putBoolean("monitor_first_edit_passenger", false);
        User user = UserUtil.getUserInfo().getT6User();
        String bookType = ZTSharePrefs.getInstance().getString("monitor_last_book_type", "");
        // onTrainsReady stores MONITOR, and the case-insensitive compare makes that match here.
        if ("monitor".equalsIgnoreCase(bookType)) {
            if (user != null) {
                // An adult is required unless the query is a student query; a null monitor or
                // query also requires one.
                boolean needAdult = monitor == null || monitor.getTq() == null || !monitor.getTq().isStudent();
                TrainNavigator.switchToPassengerSelect(getActivity(), passengers, needAdult);
            } else if (user == null) {
                TrainNavigator.switchToT6Login(this);
            }
        } else {
            if (user != null) {
                boolean needAdult = monitor == null || monitor.getTq() == null || !monitor.getTq().isStudent();
                TrainNavigator.switchToPassengerSelect(getActivity(), passengers, needAdult);
            } else if (isFirstEdit) {
                TrainNavigator.switchToT6Login(this);
                addUmentEventWatch("HBAP_12306");
            } else {
                TrainNavigator.switchToPassengerEdit(getActivity(), passengers, "JL");
            }
        }
    }

    @Override
    protected void addChild() {
        // Five passengers is the cap for adding a child.
        if (passengers.size() == 5) {
            showToast(getString(R.string.passenger_limit_warning));
        } else if (passengerAdapter.getAdultPassenger() != null) {
            Passenger passenger = passengerAdapter.getAdultPassenger().clone();
            // The child is inserted at index + 1, right after the matching adult. For example, [A,
            // B] becomes [A, childA, B]; if indexOf finds nothing (-1), the child goes to the
            // front.
            int index = passengers.indexOf(passenger);
            passenger.setTicket_type("2");
            passenger.setType_name("儿童");
            passengers.add(index + 1, passenger);
            passengerAdapter.notifyDataSetChanged();
            updateStudentRemark(contentView);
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
     * Out-of-range positions are ignored. Removing a child drops only that entry, while removing
     * an adult drops every equal entry. If only child tickets remain, the list is cleared, so [A,
     * childA] minus A leaves nothing.
     */
    private PassengerAdapter.OnPassengerRemoveListener passengerRemoveListener = new PassengerAdapter.OnPassengerRemoveListener() {
        @Override
        public void onRemove(int position) {
            if (passengers.size() > position) {
                Passenger currPassport = passengers.get(position);
                if ("2".equals(currPassport.getTicket_type())) {//儿童票
                    passengers.remove(position);
                } else {
                    while (passengers.remove(currPassport)) {
                    }
                    if (refreshAfterSwap()) {
                        passengers.clear();
                    }
                }

                updateViewVisibility(contentView);
                updateStudentRemark(contentView);
                updateProtocolVisibility();
                passengerAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * A null or empty list gives false.
     */
    protected boolean hasTicketType(List<Passenger> passengers, String ticketType) {
        if (!PubFun.isEmpty(passengers)) {
            for (Passenger passenger : passengers) {
                if (TextUtils.equals(ticketType, passenger.getTicket_type())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected boolean isChildOnly() {
        // True as soon as any passenger holds ticket type 2, whatever the others hold.
        return hasTicketType(passengers, "2");
    }

    @Override
    protected boolean isStudentPassenger() {
        return hasTicketType(passengers, "3");
    }

    /**
     * Non-Passenger elements are skipped, and the monitor is given this same list object.
     * passengerAdapter must already exist, so this runs after initSubclassViews.
     */
    @Override
    public void setPassengers(List<?> passengers) {
        this.passengers.clear();
        if (passengers != null) {
            for (Object object : passengers) {
                if (object instanceof Passenger) {
                    this.passengers.add((Passenger) object);
                }
            }
        }
        if (monitor != null) {
            monitor.setPassengers(this.passengers);
        }

        passengerAdapter.add(this.passengers);

        updateViewVisibility(contentView);
        updateProtocolVisibility();
        updateStudentRemark(contentView);
        passengerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setMonitor(Monitor monitor) {
        // Passengers are copied before super.setMonitor runs, so the superclass already sees the
        // new list.
        getDepartDateList(monitor);
        super.setMonitor(monitor);
    }

    @Override
    protected void onTrainsReady() {
        super.onTrainsReady();
        // The saved phone seeds the next fillCustomViews, and MONITOR sends the next addPassenger
        // down the monitor branch.
        SharedPreferencesHelper.setString("monitor_phone_number", getPhoneNumber());
        ZTSharePrefs.getInstance().putString("monitor_last_book_type", "MONITOR");
    }

    @Override
    protected void onBeforeSubmit() {
        // monitor is dereferenced without a check, so it must be set before submit; the card flags
        // are written only when the protocol checkbox exists.
        super.onBeforeSubmit();

        if (protocolCheck != null) {
            monitor.setAcceptBindCardFlag(protocolCheck.isSelect() ? 1 : 0);
            monitor.setBindCardFlag(showCardProtocol ? 1 : 0);
        }
        monitor.setMobile(getPhoneNumber());
        bindBankCardIfAgreed(monitor);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result of the login started from addPassenger()
        if (requestCode == 4118) {
            // After a successful login the full passenger list opens; otherwise the edit screen
            // opens with JL.
            if (resultCode == Activity.RESULT_OK) {
                TrainNavigator.switchToPassengerList(getActivity(), passengers);
            } else {
                TrainNavigator.switchToPassengerEdit(getActivity(), passengers, "JL");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true when every passenger holds a child ticket, and also when the list is empty.
     */
    private boolean refreshAfterSwap() {
        for (Passenger passport : passengers) {
            if (!"2".equals(passport.getTicket_type())) {
                return false;
            }
        }
        return true;
    }
}

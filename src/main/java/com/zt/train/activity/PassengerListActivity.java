/*
 * Shows the frequent-passenger list for the account returned by getT6User, with a bottom popup to
 * edit or delete one passenger. The list is first filled from the local database cache by
 * loadPassengersForUser. If the cache is empty, a refresh starts, and onLoadData fetches the list
 * from MonitorService and writes it back to the cache. The shared passengers list is the adapter's
 * data, so each change to it is followed by an adapter update and a save. onResume compares the
 * current login with accountLogin to reload after an account switch.
 */
package com.zt.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zt.base.ZTBaseActivity;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.model.Passenger;
import com.zt.base.model.User;
import com.zt.base.refresh.IOnLoadDataListener;
import com.zt.base.refresh.UIListRefreshView;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.uc.UIBottomPopupView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.UserUtil;
import com.zt.train.R;
import com.zt.train.adapter.SelectablePassengerAdapter;
import com.zt.train.adapter.PassengerAdapter3;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.widget2.AccountSwitchPopup;
import com.zt.train6.service.MonitorService;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 12306 账号常用乘客列表
 */
public class PassengerListActivity extends ZTBaseActivity
        implements IOnLoadDataListener, AccountSwitchPopup.LoginPopupListener {

    /**
     * Data list shared with the adapter; it is changed in place, never reassigned, so the
     * adapter's reference stays current.
     */
    protected final ArrayList<Passenger> passengers = new ArrayList<>(15);
    protected UIListRefreshView passengerListView;
    protected PassengerAdapter3 passengerAdapter;
    protected UIBottomPopupView bottomPopup;
    /**
     * Set by the last tapped row "more" button; the edit and delete actions read it after the
     * popup closes, and the delete success callback reads it again.
     */
    private Passenger selectedPassenger;
    private LinearLayout accountLayout;
    /**
     * Login whose passengers are shown: null before the first load and empty after logout.
     * onResume compares it with the current login.
     */
    private String accountLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_passenger_list);
        addUmentEventWatch("ZLPS");
        // 初始化视图
        initTitleBar();
        initViews();
        // loadPassengersForUser stores accountLogin, so the onResume that follows onCreate sees
        // the same login and does not load a second time.
        handleIntent(getIntent());
    }

    protected void initTitleBar() {
        // onClick has no branch for the right title button, so its clicks reach super.onClick.
        initTitle("常用乘客").getButtonRight().setOnClickListener(this);
    }

    protected void initViews() {
        // 联系人列表
        passengerListView = (UIListRefreshView) AppViewUtil.findViewById(this, R.id.passenger_list_list_view);
        initAdapter();
        passengerListView.setAdapter(passengerAdapter);
        passengerListView.setOnLoadDataListener(this);
        // The whole list arrives in one request, so paging is turned off.
        passengerListView.setEnableLoadMore(false);
        passengerListView.getRefreshListView().setDivider(null);
        passengerListView.getRefreshListView().setDividerHeight(1);

        accountLayout = (LinearLayout) findViewById(R.id.t6_account_layout_inside);

        accountLayout.setBackgroundColor(getResources().getColor(R.color.bg_color));

        // 底部弹框
        bottomPopup = (UIBottomPopupView) findViewById(R.id.bottomView);
        View contentView = getLayoutInflater().inflate(R.layout.layout_passenger_list_more, bottomPopup, false);
        // These buttons live inside the inflated popup content, so they are looked up there rather
        // than in the activity layout.
        AppViewUtil.setClickListener(contentView, R.id.layDelPassenger, this);
        AppViewUtil.setClickListener(contentView, R.id.txtClose, this);
        AppViewUtil.setClickListener(contentView, R.id.layEditPassenger, this);
        AppViewUtil.setClickListener(this, R.id.passenger_list_add_passenger, this);
        AppViewUtil.setClickListener(this, R.id.passenger_list_verification_indicator, this);
        AppViewUtil.setClickListener(this, R.id.passenger_t6_username, this);
        bottomPopup.setContentView(contentView);
        // With MATCH_PARENT the popup content fills the popup in both directions.
        bottomPopup.getContentLayout().setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    protected void initAdapter() {
        passengerAdapter = new PassengerAdapter3(this, passengers, R.layout.item_list_passenger);
        // Row "more" buttons carry their Passenger as a view tag and report to this activity's
        // onClick.
        passengerAdapter.setActionListener(this);
    }

    protected void handleIntent(Intent intent) {
        // 请求 联系人数据
        loadPassengersForUser(UserUtil.getUserInfo().getT6User());
    }

    protected void requestPassengerList() {
        // onLoadData calls this whenever the list view refreshes, so pull-to-refresh and
        // startRefresh both end here.
        MonitorService.getInstance().requestPassengers(new ZTCallbackBase<List<Passenger>>() {
            @Override
            public void onSuccess(List<Passenger> newPassengers) {
                updatePassengers(newPassengers);
            }

            protected void updatePassengers(List<Passenger> newPassengers) {
                // Cleared and refilled, not replaced, because passengers is final and the adapter
                // holds the same list.
                passengers.clear();
                passengers.addAll(newPassengers);
                passengerAdapter.setListData(passengers);
                passengerListView.stopRefresh(passengers);
                // Caching under the current login lets the next loadPassengersForUser show the
                // list without a request.
                savePassengers(passengers);
            }

            @Override
            public void onError(TZError error) {
                super.onError(error);
                // Passing null ends the refresh without supplying rows.
                passengerListView.stopRefresh(null);
            }
        });
    }

    protected void deletePassenger() {
        // Needs selectedPassenger to be non-null; the popup that leads here only opens after a row
        // sets it.
        showProgressDialog("正在删除联系人 :" + selectedPassenger.getName());

        MonitorService.getInstance().deletePassenger(selectedPassenger,
                new ZTCallbackBase<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        // The local list changes only after the server confirms the delete; on
                        // error it is left as is.
                        removePassenger(selectedPassenger);
                        dissmissDialog();
                    }

                    @Override
                    public void onError(TZError error) {
                        super.onError(error);
                        dissmissDialog();
                    }
                }
        );
    }

    protected void savePassengers(List<Passenger> passengerList){
        User user12306 = UserUtil.getUserInfo().getT6User();
        if (user12306 != null) {
            TrainDBUtil.getInstance().saveT6Passenger(passengerList, user12306.getLogin());
        }
    }

    protected void removePassenger(Passenger passenger) {
        // Removal depends on Passenger.equals; if no entry matches, nothing is notified or saved.
        if (passengers.remove(passenger)) {
            passengerAdapter.notifyDataSetChanged();
            savePassengers(passengers);
        }
    }


    /**
     * @desc: 打开联系人信息 编辑、修改
     * @param passenger 乘客信息
     */
    protected void onEditPassenger(Passenger passenger) {
        // Null comes from the add button and opens an empty edit form.
        if (passenger == null) {
            TrainNavigator.openPassengerEdit(this, (Passenger) null);
        } else {
            User user12306 = UserUtil.getUserInfo().getT6User();
            // When the entry equals the logged-in user object, that account's detail page opens
            // instead of the passenger editor.
            if (user12306 != null && passenger.equals(user12306)) {
                TrainNavigator.openUserDetail(this, user12306);

            } else if ("3".equals(passenger.getType())) {
                openPassengerDetail(passenger);
            } else {
                TrainNavigator.openPassengerEdit(this, passenger);
            }
        }
    }


    /**
     * @desc: 获取乘客信息后打开编辑
     * @param source 编辑前乘客信息
     */
    protected void openPassengerDetail(final Passenger source) {
        // The message and the value returned by modifyPassenger are both passed to
        // showProgressDialog; the dialog is dismissed in either callback.
        showProgressDialog("请稍后", MonitorService.getInstance().modifyPassenger(source,
                new ZTCallbackBase<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                        Passenger passenger = (Passenger) object;
                        onPassengerLoaded(passenger);
                    }

                    public void onPassengerLoaded(Passenger passenger) {
                        super.onSuccess(passenger);
                        // The fetched record takes its status and status name from the list entry
                        // before the editor opens.
                        passenger.setStatus(source.getStatus());
                        passenger.setStatus_name(source.getStatus_name());

                        dissmissDialog();

                        TrainNavigator.openPassengerEdit(PassengerListActivity.this, passenger);
                    }

                    @Override
                    public void onError(TZError error) {
                        super.onError(error);
                        dissmissDialog();
                    }
                }
        ));
    }

    protected void confirmDeletePassenger(Passenger passenger ){
        String passengerName = passenger.getName();
        // Uses the same comparison as onEditPassenger, so the logged-in account's own entry gets a
        // toast instead of a delete dialog.
        if (passenger.equals(UserUtil.getUserInfo().getT6User())) {
            showToastMessage(passenger.getName() + "　为当前登录账号不能删除");
        } else {
            BaseBusinessUtil.selectDialog(this,
                    new OnSelectDialogListener() {
                        @Override
                        public void onSelect(boolean isPositive) {
                            if (isPositive) {
                                // deletePassenger acts on selectedPassenger, not on the argument
                                // passed to this method.
                                deletePassenger();
                            }
                        }
                    }, "温馨提示", "确定删除联系人 : " + passengerName, "取消", "确定", false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        User user12306 = UserUtil.getUserInfo().getT6User();
        if (user12306 != null) {
            AppViewUtil.setText(this, R.id.t6_account_name, user12306.getLogin());
            AppViewUtil.setText(this, R.id.t6_account_des, "您已登录,将用此账号为您出票");
            AppViewUtil.setVisibility(this, R.id.t6_account_des, View.VISIBLE);
            // Example: accountLogin is "a" and the user now logs in as "b". Selections are
            // cleared, b's list is loaded, accountLogin becomes "b", and the change event is
            // posted. When the login is still "a", nothing reloads.
            if (!user12306.getLogin().equals(accountLogin)) {
                if (passengerAdapter instanceof SelectablePassengerAdapter)
                    ((SelectablePassengerAdapter) passengerAdapter).setData(new ArrayList<Passenger>(5));
                loadPassengersForUser(user12306);
                accountLogin = user12306.getLogin();
                // Other subscribers to this tag can drop selections that belonged to the previous
                // account.
                EventBus.getDefault().post(1, "passegner_clear_on_account_change");
            }
        } else {
            AppViewUtil.setText(this, R.id.t6_account_name, "登录12306账号,出票更快");
            AppViewUtil.setVisibility(this, R.id.t6_account_des, View.GONE);
            if (passengerAdapter instanceof SelectablePassengerAdapter)
                ((SelectablePassengerAdapter) passengerAdapter).setData(new ArrayList<Passenger>(5));
            // After logout the list is emptied and the error view is shown; accountLogin is reset
            // so a later login looks like a change.
            this.passengers.clear();
            passengerListView.showErrorView();
            accountLogin = "";
        }
    }

    /**
     * With a null user nothing is read from the cache, so it falls through to startRefresh, which
     * leads to requestPassengerList through onLoadData.
     */
    private void loadPassengersForUser(User user12306) {
        List<Passenger> localPassengerList = null;
        if (user12306 != null) {
            accountLogin = user12306.getLogin();
            localPassengerList = TrainDBUtil.getInstance().getT6PassengerList(user12306.getLogin());
        }
        // An empty cache is handled the same as a missing one and triggers a server fetch.
        if (localPassengerList != null && localPassengerList.size() > 0) {
            this.passengers.clear();
            this.passengers.addAll(localPassengerList);
            passengerAdapter.notifyDataSetChanged();
        } else {
            passengerListView.startRefresh();
        }
    }

    /**
     * Created on the first tap of the username view and reused after that.
     */
    private AccountSwitchPopup accountSwitchPopup;


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.item_passenger_more) {
            selectedPassenger = (Passenger) v.getTag();
            bottomPopup.show();
        } else if (id == R.id.layEditPassenger) {
            // The popup is closed before editing starts, while selectedPassenger keeps the chosen
            // row.
            bottomPopup.hiden(false);
            onEditPassenger(selectedPassenger);

        } else if (id == R.id.layDelPassenger) {
            bottomPopup.hiden(false);
            confirmDeletePassenger(selectedPassenger);

        } else if (id == R.id.txtClose) {
            bottomPopup.hiden();

        } else if (id == R.id.passenger_list_add_passenger) {
            onEditPassenger(null);

        } else if (id == R.id.passenger_list_verification_indicator) {
            // Opens a help page in a web screen titled from a string resource.
            TrainNavigator.openWebPage(this, getString(R.string.passenger_verification_indicator),
                    "http://app.example/help/qa1.html");
        } else if (id == R.id.passenger_t6_username) {// 有账号或无账号切换
                if (accountSwitchPopup == null) {
                    // Built lazily; the same instance is reused to toggle between show and hide.
                    accountSwitchPopup = new AccountSwitchPopup(this, this);
                }
                if (accountSwitchPopup.isShowing()) {
                    accountSwitchPopup.hide();
                } else {
                    accountSwitchPopup.show();
                }
                addUmentEventWatch("zl_passenger_switch");

        }else {
            super.onClick(v);
        }
    }

    @Override
    public void onAccountChanged() {
        // Reuses the login comparison in onResume to refresh the screen after a switch in the
        // popup.
        onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a launched screen returns OK under request code 4100, a list refresh starts.
        if (resultCode == RESULT_OK && requestCode == 4100) {
            passengerListView.getRefreshListView().startRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoadData(boolean isNextPage) {
        requestPassengerList();
    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        // Returns true only when the bottom popup was open, so that back press only closes it;
        // otherwise returns false.
        boolean isPassenegerShow = false;
        if(bottomPopup.isShow()){
            isPassenegerShow = true;
            bottomPopup.hiden();
        }
        return isPassenegerShow;
    }

}

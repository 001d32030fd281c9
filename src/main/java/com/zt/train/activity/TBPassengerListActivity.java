/*
 * Shows the frequent passengers stored for the logged-in 12306 account and lets the user add, edit
 * or delete them through a bottom popup menu. The list is filled first from the local database for
 * the current login. If that cache is empty, a pull refresh starts: it fetches the list from
 * MonitorService, replaces the in-memory list and writes it back to the database. onResume
 * compares the account's login with currentLogin and reloads on a change, or clears the list when
 * no account is logged in. Account switches made in the popup go through the same path. Subclasses
 * adjust title, adapter and initial data through the protected hooks.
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
import com.zt.train.widget2.AccountPopupView;
import com.zt.train.widget2.UmengEventListener;
import com.zt.train6.service.MonitorService;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 12306账号 常用联系人
 */

public class TBPassengerListActivity extends ZTBaseActivity implements IOnLoadDataListener, AccountPopupView.AccountChangeListener {
    protected UIListRefreshView listView;
    protected PassengerAdapter3 adapter;

    private AccountPopupView accountPopup;
    private LinearLayout accountLayout;

    //底部编辑弹出窗口
    protected UIBottomPopupView bottomPopup;

    //当前选择的联系人
    private Passenger selectedPassenger;
    //当前登录账号
    private String currentLogin;


    /**
     * Backing list given to the adapter. It is cleared and refilled in place, and each change is
     * followed by an adapter update.
     */
    protected final ArrayList<Passenger> passengers = new ArrayList<>(15);

    /**
     * Read only when the account popup is first created, so a later change does not affect an
     * existing popup.
     */
    protected boolean showDgBuy = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tb_passenger_list);
        addUmentEventWatch("12306PL");
        initTitleBar();
        initViews();
        // Must run after initViews, because loading uses the adapter and the list view.
        initPassengers(getIntent());
    }

    protected void initTitleBar() {
        initTitle("常用乘客").getButtonRight().setOnClickListener(this);
    }

    protected void initViews() {
        listView = (UIListRefreshView) AppViewUtil.findViewById(this, R.id.passenger_list_list_view);
        createAdapter();
        listView.setAdapter(adapter);
        listView.setOnLoadDataListener(this);
        // Only pull-to-refresh is used, with no paging, which is why onLoadData ignores
        // isLoadMore.
        listView.setEnableLoadMore(false);
        listView.getRefreshListView().setDivider(null);
        listView.getRefreshListView().setDividerHeight(1);
        accountLayout = (LinearLayout) findViewById(R.id.t6_account_layout_inside);
        bottomPopup = (UIBottomPopupView) findViewById(R.id.bottomView);

        // Inflated with attachToRoot false and attached through setContentView below. Its edit,
        // delete and close buttons all report to this activity's onClick.
        View contentView = getLayoutInflater().inflate(R.layout.layout_passenger_list_more, bottomPopup, false);
        AppViewUtil.setClickListener(contentView, R.id.layDelPassenger, this);
        AppViewUtil.setClickListener(contentView, R.id.txtClose, this);
        AppViewUtil.setClickListener(contentView, R.id.layEditPassenger, this);

        AppViewUtil.setClickListener(this, R.id.passenger_list_add_passenger, this);
        AppViewUtil.setClickListener(this, R.id.passenger_t6_username, this);

        bottomPopup.setContentView(contentView);
        // Stretches the popup content to fill its parent in both directions.
        bottomPopup.getContentLayout().setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
    }

    protected void createAdapter() {
        adapter = new PassengerAdapter3(this, passengers, R.layout.item_list_passenger);
        adapter.setOnClickListener(this);
    }

    protected void initPassengers(Intent intent) {
        // The intent is unused here; subclasses read their extras from it after calling this
        // method.
        loadLocalPassengers(UserUtil.getUserInfo().getT6User());
    }

    @Override
    public void onLoadData(boolean isLoadMore) {
        requestPassengerList();
    }

    protected void requestPassengerList() {
        MonitorService.getInstance().getPassengerList(new ZTCallbackBase<List<Passenger>>() {
            @Override
            public void onSuccess(List<Passenger> result_data) {
                onPassengersLoaded(result_data);
            }

            public void onPassengersLoaded(List<Passenger> passengers) {
                // Replaces the list with the server result, then saves it under the current
                // account's login so the next visit can load it from the database.
                TBPassengerListActivity.this.passengers.clear();
                TBPassengerListActivity.this.passengers.addAll(passengers);
                TBPassengerListActivity.this.adapter.setListData(TBPassengerListActivity.this.passengers);
                listView.stopRefresh(TBPassengerListActivity.this.passengers);
                savePassengers(TBPassengerListActivity.this.passengers);
            }

            @Override
            public void onError(TZError error) {
                super.onError(error);
                // Passing null ends the refresh without new data; the previous list stays on
                // screen.
                listView.stopRefresh(null);
            }
        });
    }

    protected void deleteSelectedPassenger() {
        // Acts on selectedPassenger, which the item's "more" button set. The success callback
        // reads the field again to drop that passenger locally.
        showProgressDialog("正在删除联系人 :" + selectedPassenger.getName());
        MonitorService.getInstance().deletePassenger(selectedPassenger, new ZTCallbackBase<Object>() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                removePassenger(selectedPassenger);
                dissmissDialog();
            }

            @Override
            public void onError(TZError error) {
                super.onError(error);
                dissmissDialog();
            }
        });
    }

    protected void savePassengers(final List<Passenger> passengers) {
        // Nothing is stored when no 12306 account is logged in. Saved lists are keyed by that
        // account's login.
        User t6User = UserUtil.getUserInfo().getT6User();
        if (t6User != null) {
            TrainDBUtil.getInstance().saveT6Passenger(passengers, t6User.getLogin());
        }
    }

    protected void removePassenger(Passenger passenger) {
        //触发onSuccess方法,需要判断是否删除成功
        if (passengers.remove(passenger)) {
            // The view and the database are updated only when the passenger was actually in the
            // list.
            adapter.notifyDataSetChanged();
            savePassengers(passengers);
        }
    }

    /**
     * 添加/编辑联系人
     */
    protected void openPassengerEditor(Passenger passenger) {
        // A null passenger means add a new one.
        if (passenger == null) {
            TrainNavigator.showPassengerEdit(this, (Passenger) null);
            return;
        }

        // The logged-in account's own entry opens the account editor. Type "3" passengers are
        // queried again first, and all others open the passenger editor directly.
        User t6User = UserUtil.getUserInfo().getT6User();
        if (t6User != null && passenger.equals(t6User)) {
            TrainNavigator.showAccountEdit(this, t6User);
        } else if ("3".equals(passenger.getType())) {
            refreshPassengerStatus(passenger);
        } else {
            TrainNavigator.showPassengerEdit(this, passenger);
        }
    }

    protected void refreshPassengerStatus(final Passenger p) {
        ZTCallbackBase<Passenger> callback = new ZTCallbackBase<Passenger>() {
            @Override
            public void onSuccess(Passenger passenger) {
                onPassengerStatusLoaded(passenger);
            }

            public void onPassengerStatusLoaded(Passenger passenger) {
                super.onSuccess(passenger);
                // The freshly queried passenger takes its status fields from the list entry p
                // before the editor opens.
                passenger.setStatus(p.getStatus());
                passenger.setStatus_name(p.getStatus_name());
                dissmissDialog();
                TrainNavigator.showPassengerEdit(TBPassengerListActivity.this, passenger);
            }

            @Override
            public void onError(TZError error) {
                super.onError(error);
                dissmissDialog();
            }
        };
        // The query call's return value is passed to showProgressDialog along with the message.
        showProgressDialog("请稍后", MonitorService.getInstance().queryPassenger(p, callback));
    }

    protected void confirmDeletePassenger(final Passenger passenger) {
        final String passengerName = passenger.getName();
        User loginUser = UserUtil.getUserInfo().getT6User();
        // The logged-in account itself cannot be deleted; only a toast is shown.
        if (passenger.equals(loginUser)) {
            showToastMessage(passenger.getName() + "　为当前登录账号不能删除");
        } else {
            BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {
                @Override
                public void onSelect(boolean isOk) {
                    if (isOk) {
                        // Deletes selectedPassenger rather than the argument. onClick passes that
                        // same field in, so the two match.
                        deleteSelectedPassenger();
                    }
                }
            }, "温馨提示", "确定删除联系人 : " + passengerName, "取消", "确定", false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and also from onAccountChanged.
        User account = UserUtil.getUserInfo().getT6User();
        //切换账号的时候更新常用联系人列表
        if (account != null) {
            AppViewUtil.setText(this, R.id.t6_account_name, account.getLogin());
            AppViewUtil.setText(this, R.id.t6_account_des, "您已登录,将用此账号为您出票");
            AppViewUtil.setVisibility(this, R.id.t6_account_des, View.VISIBLE);
            // Only a change of login reloads. Selections are reset, the list is reloaded for the
            // new account, and listeners are notified.
            if (!account.getLogin().equals(currentLogin)) {
                if (adapter instanceof SelectablePassengerAdapter) {
                    ((SelectablePassengerAdapter) adapter).setSelectedPassengers(new ArrayList<Passenger>(5));
                }
                loadLocalPassengers(account);
                currentLogin = account.getLogin();
                //改变登录账号通知 出行人依赖监听账号信息
                EventBus.getDefault().post(1, "passegner_clear_on_account_change");
            }
        } else {
            AppViewUtil.setText(this, R.id.t6_account_name, "登录12306账号,出票更快");
            AppViewUtil.setVisibility(this, R.id.t6_account_des, View.GONE);
            if (adapter instanceof SelectablePassengerAdapter) {
                ((SelectablePassengerAdapter) adapter).setSelectedPassengers(new ArrayList<Passenger>(5));
            }
            // Logged out: selections and the list are cleared, and the error view is shown.
            // Setting currentLogin to "" makes the next login count as a change.
            passengers.clear();
            listView.showErrorView();
            currentLogin = "";
        }
    }

    private void loadLocalPassengers(User user) {
        List<Passenger> localPassengers = null;
        if (user != null) {
            // Set here as well, so the onResume that follows onCreate sees the same login and does
            // not reload a second time.
            currentLogin = user.getLogin();
            localPassengers = TrainDBUtil.getInstance().getT6PassengerList(user.getLogin());
        }
        // An empty or missing cache, including the no-user case, starts a pull refresh, which then
        // calls onLoadData.
        if (localPassengers != null && localPassengers.size() > 0) {
            passengers.clear();
            passengers.addAll(localPassengers);
            adapter.notifyDataSetChanged();
        } else {
            listView.startRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.item_passenger_more) {
            // Each item's "more" button carries its Passenger as the view tag. The later edit and
            // delete taps act on this stored selection.
            selectedPassenger = (Passenger) v.getTag();
            bottomPopup.show();
        } else if (id == R.id.layEditPassenger) {
            bottomPopup.hiden(false);
            openPassengerEditor(selectedPassenger);
        } else if (id == R.id.layDelPassenger) {
            bottomPopup.hiden(false);
            confirmDeletePassenger(selectedPassenger);
        } else if (id == R.id.txtClose) {
            bottomPopup.hiden();
        } else if (id == R.id.passenger_list_add_passenger) {
            openPassengerEditor(null);
        } else if (id == R.id.passenger_t6_username) {
            // The account popup is built lazily once, using the current showDgBuy, and each tap
            // toggles it.
            if (accountPopup == null) {
                accountPopup = new AccountPopupView(this, this, showDgBuy);
                accountPopup.setUmengEventWatchListener(new UmengEventListener() {
                    @Override
                    public void onEvent(String eventId) {
                        addUmentEventWatch(eventId);
                    }
                });
            }
            if (accountPopup.isShowing()) {
                accountPopup.hide();
            } else {
                accountPopup.show();
            }
            addUmentEventWatch("12307PL_12306");
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onAccountChanged() {
        // Reuses onResume's login comparison to refresh the screen after a switch in the popup.
        onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 4100) {
                // After a successful result for request 4100, a refresh of the list is started.
                listView.getRefreshListView().startRefresh();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        // Back closes the edit popup first. Otherwise it returns false and leaves back handling to
        // the default path.
        if (bottomPopup.isShow()) {
            bottomPopup.hiden();
            return true;
        }
        return false;
    }
}

/*
 * Lets the user pick passengers for a "DG" order and hands the chosen list back to the caller
 * through setResult. onCreate reads intent extras, builds the views and the bottom edit/delete
 * popup, and loads locally converted T6 passengers; onLoadData then fetches common passengers from
 * the server and merges the T6 ones in before filling the adapter. The adapter reports selection
 * changes into selectedPassengers, and tapping a row stores selectedPassenger as the target of the
 * popup's edit and delete actions. The title bar's confirm button checks the selection, turns some
 * ticket types into adult, and copies a holder's document onto child passengers before returning.
 * Deleting, or coming back from a screen with request code 4099, refetches the list, merges T6
 * passengers again and pushes passengerList and selectedPassengers back into the adapter.
 */
package com.zt.train.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zt.base.ZTBaseActivity;
import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.api.impl.UserApiImpl;
import com.zt.base.config.ZTConfig;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.PassengerModel;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.uc.IcoView;
import com.zt.base.uc.UIBottomPopupView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.UserUtil;
import com.zt.train.R;
import com.zt.train.adapter.PassengerAdapter4;
import com.zt.train.comparator.PassengerComparator;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.widget2.AccountPopupView;
import com.zt.train6.service.MonitorService;
import com.zt.train6.model.BookTypeX;

import ctrip.business.login.CTLoginManager;
import ctrip.business.login.businessmodel.UserInfoViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simple.eventbus.Subcriber;

/**
 * 选择乘客
 */

public class TBDGSelectPassengerActivity extends ZTBaseActivity implements View.OnClickListener,
        AccountPopupView.AccountChangeListener {

    /**
     * Config key whose value replaces the account description outside working time;
     * nightTipMessage is passed as the fallback when the config has none.
     */
    private static final String nightTipKey = "dg_passenger_night_tip";
    private static final String nightTipMessage = "23:00-6:00为12306休息时间，仅可使用手机号购票";

    /**
     * Owns the rows and the checked state; every refresh goes through updateData with the full
     * list, the selection, the limit and the order type.
     */
    private PassengerAdapter4 passengerAdapter;
    private ListView passengerListView;
    /**
     * Server list merged with t6Passengers; stays null until the first successful fetch.
     */
    private ArrayList<PassengerModel> passengerList;
    private UIBottomPopupView bottomPopupView;
    /**
     * Row last tapped; null until the first tap, so edit and delete have no target before that.
     */
    private PassengerModel selectedPassenger;
    /**
     * Replaced by the intent extra, by every adapter selection callback and by the confirm
     * handler, so it always points at the latest list handed over rather than one fixed instance.
     */
    private ArrayList<PassengerModel> selectedPassengers = new ArrayList<PassengerModel>();

    /**
     * 乘车人最多选择数量
     */
    private int maxPassengerCount = 5;
    // 订单类型
    private String orderType;
    private MonitorService bookManager;

    /**
     * Order matters: readIntentExtras must set bookType before initViews reads it through
     * isAccountSwitchAvailable, and initViews must create the adapter and popup before
     * initPassengerListeners attaches to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tb_order_select_passenger);
        readIntentExtras();
        initTitleBar();
        initViews();
        initPassengerListeners();
        loadConvertedT6Passengers();
        startLoadData();
        addUmentEventWatch("zhixingPL");
    }

    /**
     * Filled once at creation from the user info; left unchanged when that source is null or
     * empty, and merged into each freshly fetched passengerList.
     */
    private ArrayList<PassengerModel> t6Passengers = new ArrayList<>();
    private void loadConvertedT6Passengers() {
        List<PassengerModel> list = UserUtil.getUserInfo().getConveredT6Passenger();
        if (list != null && !list.isEmpty()) {
            t6Passengers.clear();
            t6Passengers.addAll(list);
        }
    }

    /**
     * Back first closes an open bottom popup; otherwise it finishes the activity. Both paths
     * return false instead of calling through to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (bottomPopupView.isShow()){
                bottomPopupView.hiden();
                return false;
            }
            else {
                finish();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tapping a row only records the passenger and opens the popup; a tap while the popup is
     * already open just retargets it.
     */
    private void initPassengerListeners() {
        bookManager = MonitorService.getInstance();

        passengerAdapter.setItemClickListener(new PassengerAdapter4.PassengerItemClickListener() {

            @Override
            public void onItemClick(int position) {
                selectedPassenger = passengerList.get(position);
                if (!bottomPopupView.isShow()) {
                    bottomPopupView.show();
                }
            }
        });

        AppViewUtil.setClickListener(this, R.id.lay_account, this);
    }

    /**
     * The PassengerList extra replaces the default empty list only when present; orderType and
     * bookType may stay null, and a null bookType counts as working time.
     */
    private void readIntentExtras() {
        if (getIntent().getSerializableExtra("PassengerList") != null) {
            selectedPassengers = (ArrayList<PassengerModel>) getIntent().getSerializableExtra("PassengerList");
        }
        orderType = getIntent().getStringExtra("orderType");
        bookType = (BookTypeX) getIntent().getSerializableExtra("bookType");
    }

    /**
     * The adapter is updated before stopRefresh so the list shows the new data when refreshing
     * ends.
     */
    private void refreshPassengerList() {
        passengerAdapter.updateData(passengerList, selectedPassengers, maxPassengerCount, orderType);
        stopRefresh(passengerList);
    }

    private void initTitleBar() {
        initTitle(getString(R.string.title_select_passenger), "确定").setButtonClickListener(confirmClickListener);
    }

    /**
     * Confirm handler. It re-reads the selection from the adapter, checks count and types, then
     * fills children's documents and birth dates before returning the list.
     */
    IButtonClickListener confirmClickListener = new IButtonClickListener() {

        @Override
        public void right(View rightBtn) {
            super.right(rightBtn);
            selectedPassengers = passengerAdapter.getSelectedPassengers();
            if (selectedPassengers == null || selectedPassengers.size() == 0) {
                showToastMessage("请选择乘客");
                return;
            }

            // 选中乘客数量和本次最多获取乘客数量比较
            if (selectedPassengers.size() > maxPassengerCount) {
                showToastMessage(String.format("最多只能选择%s位乘客", maxPassengerCount));
                return;
            }

            // Counts child tickets so the all-children case can be rejected after the loop.
            int childCount = 0;

            // The holder starts as a blank model. Every non-child branch below claims it for the
            // first such passenger, so once the all-children check passes it is a real selected
            // passenger.
            PassengerModel toT6Passenger = new PassengerModel();
            boolean isFirsT6Holder = true;
            ArrayList<PassengerModel> toT6Infants = new ArrayList<>();

            // Sorting decides which passenger becomes the holder: the first non-child in
            // PassengerComparator order.
            Collections.sort(selectedPassengers, new PassengerComparator());
            for (int i = 0; i < selectedPassengers.size(); i++) {
                PassengerModel model = selectedPassengers.get(i);
                // An empty type aborts the whole confirm; types already rewritten for earlier
                // passengers in this pass stay rewritten on those models.
                if (StringUtil.strIsEmpty(model.getPassengerType())) {
                    showToastMessage("乘客:"+model.getPassengerName()+" 乘客类型为空");
                    return;
                }
                // Conversion here happens before any later type check, so a converted student is
                // checked as an adult from then on. This branch can pick the document holder,
                // like the two adult branches below.
                if (model.isStudentTypeToAdult()) {
                    /** 本地将学生票替换为成人票 */
                    model.setPassengerType("成人票");
                    if (isFirsT6Holder) {
                        toT6Passenger = selectedPassengers.get(i);
                        isFirsT6Holder = false;
                    }
                } else if (("P".equalsIgnoreCase(orderType)
                        && model.getPassengerType().equals("学生票"))
                        || model.getPassengerType().equals("残疾军人、伤残人民警察票")) {
                    model.setPassengerType("成人票");
                    if (isFirsT6Holder) {
                        toT6Passenger = selectedPassengers.get(i);
                        isFirsT6Holder = false;
                    }
                } else if (model.getPassengerType().equals("儿童票")) {
                    toT6Infants.add(model);
                    childCount++;
                } else {
                    if (isFirsT6Holder) {
                        toT6Passenger = selectedPassengers.get(i);
                        isFirsT6Holder = false;
                    }
                }
            }

            // Example: two selected passengers that are both children gives size 2 == childCount
            // 2, so the toast is shown and nothing is returned.
            if (selectedPassengers.size() == childCount) {
                showToastMessage("儿童不能单独出行，请添加同行成人");
                return;
            }

            // Each child gets the holder's passport type, passport code and name as identity. The
            // birth-date check runs for every passenger, not only children: the first one without
            // a birth date stops the loop and opens the complete-info screen, and children earlier
            // in the list keep their copied documents.
            for (PassengerModel infant : selectedPassengers) {
                if (infant.getPassengerType().equalsIgnoreCase("儿童票")) {
                    infant.setPassportType(toT6Passenger.getPassportType());
                    infant.setPassportCode(toT6Passenger.getPassportCode());
                    infant.setIdentity_name(toT6Passenger.getPassengerName());
                }
                if (StringUtil.strIsEmpty(infant.getPassengerBirth())) {
                    String tipStr = "乘客:" + infant.getPassengerName()
                            + "   出生年月为空 ！";
                    showToastMessage(tipStr);
                    TrainNavigator.openCompletePassengerInfo(TBDGSelectPassengerActivity.this, infant, orderType);
                    return;
                }
            }

            addUmentEventWatch("DGPS_ensure");
            returnSelectedPassengers();
        }
    };

    /**
     * The result extra carries selectedPassengers as sorted and modified by the confirm handler,
     * tagged with type "DG".
     */
    private void returnSelectedPassengers() {
        Intent intentPassenger = new Intent();
        intentPassenger.putExtra("result", selectedPassengers);
        intentPassenger.putExtra("type", "DG");
        // 将选择好的乘客信息返回
        setResult(RESULT_OK, intentPassenger);
        finish();
    }

    private BookTypeX bookType;
    private AccountPopupView accountSwitchView;

    /**
     * The popup content is inflated separately and handed to UIBottomPopupView. Its delete, edit
     * and close views route to onClick through this activity, like the add-passenger row.
     */
    private void initViews() {
        View layout = getLayoutInflater().inflate(
                R.layout.layout_passenger_list_more, null);
        LinearLayout layDelPassenger = (LinearLayout) layout.findViewById(R.id.layDelPassenger);
        IcoView txtClose = (IcoView) layout.findViewById(R.id.txtClose);
        LinearLayout layEditPassenger = (LinearLayout) layout.findViewById(R.id.layEditPassenger);

        layDelPassenger.setOnClickListener(this);
        layEditPassenger.setOnClickListener(this);
        txtClose.setOnClickListener(this);

        bottomPopupView = (UIBottomPopupView) findViewById(R.id.bottomView);
        bottomPopupView.setContentView(layout);
        // Stretches the popup content to fill the popup container in both directions.
        bottomPopupView.getContentLayout().setLayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));

        LinearLayout lay_add_passenger = (LinearLayout) findViewById(R.id.layAddPassenger);
        lay_add_passenger.setOnClickListener(this);

        passengerListView = (ListView) findViewById(R.id.listPassenge);
        initEmptyView(passengerListView);
        setEmptyMessage("\n您还没有乘客哦");
        // Keeps selectedPassengers in step with every selection change in the list, so later
        // deletes and returns see the current choice.
        passengerAdapter = new PassengerAdapter4(context,
                new PassengerAdapter4.PassengerSelectionCallback() {

                    @Override
                    public void onSelectionChanged(ArrayList<PassengerModel> selectedList) {
                        selectedPassengers = selectedList;
                    }
                });
        passengerListView.setAdapter(passengerAdapter);

        // With no logged-in user model the account texts keep their layout defaults. Otherwise a
        // non-empty bound phone wins over mobilephone.
        UserInfoViewModel user = CTLoginManager.getInstance().getUserInfoModel();
        if (user != null) {
            /** 绑定手机号时，展示的手机号使用bindedMobilePhone */
            String phone = StringUtil.strIsEmpty(user.bindedMobilePhone) ? user.mobilephone : user.bindedMobilePhone;
            AppViewUtil.setText(this, R.id.txt_account_name, "当前使用" + phone + "购票");
            AppViewUtil.setText(this, R.id.txt_account_des, "将使用手机号为您出票，快捷便利");
        }

        // Outside working time the switch text and arrow are hidden, and the description becomes
        // the configured tip in orange.
        if (!isAccountSwitchAvailable()) {
            // 非工作时间不显示切换账号入口
            AppViewUtil.setVisibility(this, R.id.lay_account_switch_text, View.GONE);
            AppViewUtil.setVisibility(this, R.id.t6_account_arr, View.GONE);
            AppViewUtil.setText(this, R.id.txt_account_des, ZTConfig.getString(nightTipKey, nightTipMessage))
                    .setTextColor(ResourcesCompat.getColor(getResources(), R.color.orange, null));
        }
    }


    /**
     * A null bookType means no restriction, so switching is allowed.
     */
    private boolean isAccountSwitchAvailable() {
        return bookType == null ? true : bookType.isInWork();
    }

    private boolean isSpecialBookType() {
        return bookType != null && bookType.getType() == 4;
    }

    /**
     * The request is sent with an empty string argument. On success a null or empty result becomes
     * an empty list before merging T6 passengers. If the list is still empty after the merge, only
     * stopRefresh runs and the adapter is not updated. On failure the error view and the server
     * message are shown.
     */
    @Override
    public void onLoadData() {
        super.onLoadData();
        UserApiImpl userApiImpl = new UserApiImpl();
        userApiImpl.getCommonPassenger("",
                new BaseApiImpl.IPostListener() {
                    @Override
                    public void post(Object obj) {
                        handleCommonPassengers((ApiReturnValue<ArrayList<PassengerModel>>) obj);
                    }

                    public void handleCommonPassengers(ApiReturnValue<ArrayList<PassengerModel>> apiReturnValue) {
                        dissmissDialog();
                        if (apiReturnValue.isOk()) {
                            passengerList = apiReturnValue.getReturnValue();
                            if (passengerList == null || passengerList.isEmpty()) {
                                // 没有乘客时使用空列表
                                passengerList = new ArrayList<PassengerModel>();
                            }
                            UserUtil.getUserInfo().mergeT6Passengers(passengerList, t6Passengers);
                            if (passengerList.size() == 0) {
                                stopRefresh(passengerList);
                            } else {
                                refreshPassengerList();
                            }
                        } else {
                            showErrorView();
                            showToastMessage(apiReturnValue.getMessage());
                        }
                    }
                }
        );
    }

    /**
     * Dispatches by view id for the add row, the popup's delete, close and edit views, and the
     * account area.
     */
    @Override
    public void onClick(View v) {
        int layoutId = v.getId();
        if (layoutId == R.id.layAddPassenger) {
            TrainNavigator.openAddPassenger(context, orderType);
            addUmentEventWatch("DGPS_add_passenger");
        } else if (layoutId == R.id.layDelPassenger) {
            deleteSelectedPassenger();//删除
            addUmentEventWatch("DGPS_delete_passenger");
        } else if (layoutId == R.id.txtClose) {
            bottomPopupView.hiden();
        } else if (layoutId == R.id.layEditPassenger) {
            editSelectedPassenger();
        } else if (layoutId == R.id.lay_account) {
            // The account popup is created on first use and reused, and each click toggles it.
            // Outside working time nothing opens, but the event is still logged.
            if (isAccountSwitchAvailable()) {
                if (accountSwitchView == null) {
                    accountSwitchView = new AccountPopupView(this, this, false);
                }
                if (accountSwitchView.isShowing()) {
                    accountSwitchView.hide();
                } else {
                    accountSwitchView.show();
                }
            }
            addUmentEventWatch("zhixingPL_12306");
        }
    }

    /**
     * Opens the edit screen for the last tapped passenger.
     */
    private void editSelectedPassenger() {
        bottomPopupView.hiden(false);
        TrainNavigator.openEditPassenger(context, selectedPassenger, orderType);
    }

    /**
     * IDs containing "zt_pre" are removed only from the local lists. Any other ID, including an
     * empty one, goes through a server delete, then a full refetch.
     */
    private void deleteSelectedPassenger() {
        if (selectedPassenger != null) {
            String passengerId = selectedPassenger.getPassengerID();
            if (TextUtils.isEmpty(passengerId) || !passengerId.contains("zt_pre")) {
                bottomPopupView.hiden(false);
                BaseBusinessUtil.showLoadingDialog(this, "正在删除乘客...");
                UserApiImpl userApiImpl = new UserApiImpl();
                userApiImpl.deleteCommonPassenger(selectedPassenger.getPassengerID(),
                        selectedPassenger.getPassportType(), new BaseApiImpl.IPostListener() {

                            @Override
                            public void post(Object obj) {
                                handleDeleteResult((ApiReturnValue<String>) obj);
                            }

                            public void handleDeleteResult(ApiReturnValue<String> apiReturnValue) {
                                // The loading dialog shown here is dismissed by the refetch
                                // callback, so each exit from this chain (delete failure, refetch
                                // success or failure) calls dissmissDialog.
                                if (apiReturnValue.isOk()) {
                                    BaseBusinessUtil.showLoadingDialog(TBDGSelectPassengerActivity.this,
                                            "正在获取乘客信息...");
                                    UserApiImpl userApiImpl = new UserApiImpl();
                                    userApiImpl.getCommonPassenger("",
                                            new BaseApiImpl.IPostListener() {
                                                @Override
                                                public void post(Object obj) {
                                                    handleRefreshedPassengers((ApiReturnValue<ArrayList<PassengerModel>>) obj);
                                                }

                                                public void handleRefreshedPassengers(ApiReturnValue<ArrayList<PassengerModel>> apiReturnValue) {
                                                    dissmissDialog();
                                                    if (apiReturnValue.isOk()) {
                                                        // The deleted passenger leaves the selection only
                                                        // after the refetch succeeds; if the refetch fails
                                                        // it stays in selectedPassengers.
                                                        selectedPassengers.remove(selectedPassenger);
                                                        passengerList = apiReturnValue.getReturnValue();
                                                        UserUtil.getUserInfo().mergeT6Passengers(passengerList, t6Passengers);
                                                        passengerAdapter.updateData(passengerList, selectedPassengers,
                                                                maxPassengerCount, orderType);
                                                        stopRefresh(passengerList);
                                                    } else {
                                                        showErrorView();
                                                        showToastMessage(apiReturnValue.getMessage());
                                                    }
                                                }
                                            }
                                    );
                                } else {
                                    dissmissDialog();
                                    showToastMessage(apiReturnValue.getMessage());
                                }
                            }
                        });
            } else {
                // Local-only path: both lists are edited in place and the adapter is notified
                // directly, with no network call or merge.
                passengerList.remove(selectedPassenger);
                selectedPassengers.remove(selectedPassenger);
                passengerAdapter.notifyDataSetChanged();
                bottomPopupView.hiden(false);
            }
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only RESULT_OK is handled. Request code 4099 refetches the list and may auto-select a
        // returned passenger. 4118 restarts the selectable-list screen and closes this one.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 4099) {
                BaseBusinessUtil.showLoadingDialog(this, "正在刷新乘客列表...");
                UserApiImpl userApiImpl = new UserApiImpl();
                userApiImpl.getCommonPassenger("",
                        new BaseApiImpl.IPostListener() {
                            @Override
                            public void post(Object object) {
                                handleRefreshedPassengers((ApiReturnValue<ArrayList<PassengerModel>>) object);
                            }

                            public void handleRefreshedPassengers(ApiReturnValue<ArrayList<PassengerModel>> apiReturnValue) {
                                dissmissDialog();
                                if (apiReturnValue.isOk()) {
                                    passengerList = apiReturnValue.getReturnValue();
                                    UserUtil.getUserInfo().mergeT6Passengers(passengerList, t6Passengers);
                                    addReturnedPassenger();
                                } else {
                                    showErrorView();
                                    showToastMessage(apiReturnValue.getMessage());
                                }
                            }

                            private void addReturnedPassenger() {
                                // The returned ID is added only while there is room. For example,
                                // with a limit of 5 and 4 selected it is added, while with 5
                                // selected it is skipped. The loop stops at the first matching ID.
                                if (data != null && data.getStringExtra("passengerId") != null) {
                                    String returnedPassengerId = data.getStringExtra("passengerId");
                                    if (StringUtil.strIsNotEmpty(returnedPassengerId)
                                            && maxPassengerCount > selectedPassengers.size()) {
                                        for (PassengerModel passengerModel : passengerList) {
                                            if (returnedPassengerId.equals(passengerModel
                                                    .getPassengerID())) {
                                                selectedPassengers.add(passengerModel);
                                                break;
                                            }
                                        }
                                    }
                                }
                                // The adapter is refreshed whether or not a passenger was added,
                                // so the merged list is shown either way.
                                passengerAdapter.updateData(passengerList, selectedPassengers,
                                        maxPassengerCount, orderType);
                                stopRefresh(passengerList);
                            }
                        }
                );
            } else if (requestCode == 4118) {
                Intent selectPassenger = new Intent(TBDGSelectPassengerActivity.this, TBSelectablePassengerListActivity.class);
                // FLAG_ACTIVITY_FORWARD_RESULT makes the new screen's result go to this activity's
                // caller. That is why this activity finishes right after starting it.
                selectPassenger.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(selectPassenger);
                finish();
            }
        }
    }

    /**
     * Event-bus handler for the "STOP_REFRESH" tag; only a reason of -1 shows the error view, and
     * other values are ignored.
     */
    @Subcriber(tag = "STOP_REFRESH")
    private void onStopRefresh(int refreshReason) {
        if (refreshReason == -1) {
            showErrorView();
        }
    }

    /**
     * 账号弹窗回调 - {@link AccountPopupView.AccountChangeListener}
     */
    @Override
    public void onAccountChanged() {
        onResume();
    }

    /**
     * Fixed page identifier returned to the base class hook; tyGeneratePageId below does the same
     * with another value.
     */
    @Override
    protected String zxGeneratePageId(){
        return "10320669254";
    }

    @Override
    protected String tyGeneratePageId(){
        return "10320669284";
    }
}

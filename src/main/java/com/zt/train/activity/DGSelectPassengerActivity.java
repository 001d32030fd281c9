/*
 * Shows the user's common passengers in a list, lets them pick up to a limit, edit, delete, add or
 * import passengers, and returns the picks to the caller as an activity result. Each load calls
 * getCommonPassenger, stores the reply in allPassengers, merges in t6Passengers from the user
 * info, then hands the list, the current selection and the limit to PassengerAdapter4. The adapter
 * reports selection changes back through its callback, and a tapped row sets selectedPassenger for
 * the edit/delete popup. Deleting, importing and returning from the add or edit screen each reload
 * from the server and rebuild the adapter the same way. The title's confirm button checks the
 * selection, gives children an adult's ID details and returns the list.
 */
package com.zt.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zt.base.ZTBaseActivity;
import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.api.impl.UserApiImpl;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.Passenger;
import com.zt.base.model.PassengerModel;
import com.zt.base.model.User;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.uc.IcoView;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.uc.UIBottomPopupView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.UserUtil;
import com.zt.train.R;
import com.zt.train.adapter.PassengerAdapter4;
import com.zt.train.comparator.PassengerComparator;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.widget2.AccountSwitchPopup;
import com.zt.train6.service.MonitorService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simple.eventbus.Subcriber;

/**
 * 代购订单选择乘客页
 */
public class DGSelectPassengerActivity extends ZTBaseActivity implements
        View.OnClickListener, AccountSwitchPopup.LoginPopupListener {
    /**
     * Five by default; loadIntentData raises it to 10 when the "query_type" extra is 7. The
     * adapter, the confirm check and the auto-select in onActivityResult all read this field.
     */
    private int maxSelectCount = 5;

    /**
     * Created in initBottomPopup, so that must run before initAccountView, which attaches the row
     * click listener to it.
     */
    private PassengerAdapter4 passengerAdapter;
    private ListView passengerListView;
    private MonitorService serviceManager;
    private LinearLayout accountLayout;
    private UIBottomPopupView bottomPopupView;
    /**
     * Stays null until the first successful load, and each reload replaces it with a fresh server
     * list merged with t6Passengers.
     */
    private ArrayList<PassengerModel> allPassengers;//返回包含已经选择的
    /**
     * Starts from the caller's "PassengerList" extra and is then replaced whenever the adapter
     * reports a selection change, so it is shared with the adapter.
     */
    private ArrayList<PassengerModel> selectedPassengers = new ArrayList<>();//选择传过来的
    private PassengerModel selectedPassenger;//当前操作(编辑/删除)的乘客
    /**
     * Passengers kept locally from the user info. They are merged into every server list, and the
     * local-only delete path removes from them too.
     */
    private ArrayList<PassengerModel> t6Passengers = new ArrayList<>();
    private AccountSwitchPopup accountLoginHelper;
    /**
     * Read from the "query_type" extra; only 7 changes behaviour here.
     */
    private int queryType = 0;
    private String orderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The calls below depend on order: the popup setup creates the adapter that
        // initAccountView configures, and loadIntentData comes last because it reads the limit and
        // ends with startLoadData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_select_passenger);
        initTitleBar();
        initBottomPopup();
        initAccountView();
        loadIntentData();

        addUmentEventWatch("DGPS");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the bottom popup if it is showing and otherwise closes the page. In both
        // cases the key is reported as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bottomPopupView.isShow()) {
                bottomPopupView.hiden();
            } else {
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void initAccountView() {

        serviceManager = MonitorService.getInstance();
        passengerAdapter.setItemClickListener(new PassengerAdapter4.PassengerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Indexes into allPassengers, so the positions the adapter reports are assumed to
                // match the list last passed to setData.
                selectedPassenger = allPassengers.get(position);
                if (!bottomPopupView.isShow()) {
                    bottomPopupView.show();
                }
            }
        });

        accountLayout = (LinearLayout) findViewById(R.id.t6_account_layout_inside);
        accountLayout.setBackgroundColor(getResources().getColor(R.color.bg_color));
        AppViewUtil.setClickListener(this, R.id.passenger_t6_username, this);
    }

    private void loadIntentData() {
        // Without the extra, the empty list from the field initializer is kept.
        if (getIntent().getSerializableExtra("PassengerList") != null) {
            selectedPassengers = (ArrayList<PassengerModel>) getIntent()
                    .getSerializableExtra("PassengerList");
        }

        orderType = getIntent().getStringExtra("orderType");
        queryType = getIntent().getIntExtra("query_type", 0);
        if (queryType == 7) {
            maxSelectCount = 10;
        }
        // Only a non-empty list replaces t6Passengers, so a null or empty list leaves the previous
        // contents.
        List<PassengerModel> list = UserUtil.getUserInfo().getConveredT6Passenger();
        if (list != null && !list.isEmpty()) {
            t6Passengers.clear();
            t6Passengers.addAll(list);
        }
        startLoadData();
    }

    private void refreshPassengerList() {
        // The adapter gets the selection and the limit together with the data, so it can mark
        // already-picked rows and enforce the cap.
        passengerAdapter.setData(allPassengers, selectedPassengers, maxSelectCount,orderType);
        stopRefresh(allPassengers);
    }

    /**
     * 初始化标题栏 设置确定按钮
     */
    private void initTitleBar() {
        initTitle(getString(R.string.title_select_passenger), "确定")
                .setButtonClickListener(titleButtonListener);
    }

    /**
     * 标题栏右上角 确定按钮点击监听器
     */
    IButtonClickListener titleButtonListener = new IButtonClickListener() {

        @Override
        public void right(View view) {
            super.right(view);

            // The adapter's current picks replace the field, because the validation below works on
            // that list.
            selectedPassengers = passengerAdapter.getSelectedPassengers();
            if (selectedPassengers != null && selectedPassengers.size() != 0) {
                if (selectedPassengers.size() <= maxSelectCount) {
                    PassengerModel guardianPassenger = new PassengerModel();
                    ArrayList<PassengerModel> childPassengers = new ArrayList<PassengerModel>();
                    // Sorting first decides who becomes guardianPassenger. flagH flips once, so
                    // the first passenger in sorted order that reaches a guardian-setting branch
                    // is the one whose ID details children copy below. Passengers downgraded by
                    // isStudentTypeToAdult can also become the guardian.
                    Collections.sort(selectedPassengers, new PassengerComparator());
                    boolean flagH = true;
                    int childCount = 0;
                    // Passengers without a type stop confirmation at once. Student-to-adult cases,
                    // the "P" order or disability types are rewritten to adult, children are
                    // counted, and the first non-child becomes the guardian.
                    for (int i = 0; i < selectedPassengers.size(); i++) {
                        PassengerModel passengerModel = selectedPassengers.get(i);
                        if (StringUtil.strIsEmpty(passengerModel.getPassengerType())) {
                            showToastMessage("乘客:" + passengerModel.getPassengerName() + " 乘客类型为空");
                            return;
                        }
                        //学生票降为成人票
                        if (passengerModel.isStudentTypeToAdult()) {
                            passengerModel.setPassengerType("成人票");
                            if (flagH) {
                                flagH = false;
                                guardianPassenger = passengerModel;
                            }
                        } else if ("P".equalsIgnoreCase(orderType) && passengerModel.getPassengerType().equals("学生票") || passengerModel.getPassengerType().equals("残疾军人、伤残人民警察票")) {
                            //按成人票处理
                            passengerModel.setPassengerType("成人票");
                            if (flagH) {
                                flagH = false;
                                guardianPassenger = passengerModel;
                            }
                        } else {
                            if (passengerModel.getPassengerType().equals("儿童票")) {
                                childPassengers.add(passengerModel);
                                childCount = childCount + 1;
                            } else {
                                if (flagH) {
                                    flagH = false;
                                    guardianPassenger = passengerModel;
                                }
                            }
                        }
                    }
                    // If every passenger is a child, confirmation stops here. Otherwise at least
                    // one non-child reached a guardian-setting branch, so guardianPassenger is a
                    // real passenger. Example: two children and one adult give childCount 2 and
                    // size 3, so the check passes.
                    if (selectedPassengers.size() == childCount) {
                        showToastMessage("儿童不能单独出行，请添加同行成人");
                        return;
                    }
                    //儿童使用同行成人的证件信息
                    for (PassengerModel passengerModel : selectedPassengers) {
                        if (passengerModel.getPassengerType().equalsIgnoreCase("儿童票")) {
                            passengerModel.setPassportType(guardianPassenger.getPassportType());
                            passengerModel.setPassportCode(guardianPassenger.getPassportCode());
                            passengerModel.setIdentity_name(guardianPassenger.getPassengerName());
                        }
                        if (StringUtil.strIsEmpty(passengerModel.getPassengerBirth())) {
                            showToastMessage("乘客:" + passengerModel.getPassengerName() + "   出生年月为空 ！");
                            TrainNavigator.editPassenger(DGSelectPassengerActivity.this, passengerModel, orderType);
                            return;
                        }
                    }
                    addUmentEventWatch("DGPS_ensure");
                    returnSelectedPassengers();
                } else {
                    showToastMessage(String.format("最多只能选择%s位乘客", maxSelectCount));
                }
            } else {
                showToastMessage("请选择乘客");
            }
        }
    };
    /**
     * The caller receives the list under "selectedPassengers" with RESULT_OK, and then this page
     * closes.
     */
    private void returnSelectedPassengers() {
        Intent intent = new Intent();
        intent.putExtra("selectedPassengers", selectedPassengers);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 初始化弹出窗
     */
    private void initBottomPopup() {
        // The popup's own view holds the delete, edit and close controls. The add and import
        // controls are looked up from the activity layout further down.
        View view = getLayoutInflater()
                .inflate(R.layout.layout_passenger_list_more, null);

        LinearLayout layDelPassenger = (LinearLayout) view
                .findViewById(R.id.layDelPassenger);
        IcoView txtClose = (IcoView) view.findViewById(R.id.txtClose);
        LinearLayout layEditPassenger = (LinearLayout) view
                .findViewById(R.id.layEditPassenger);

        layDelPassenger.setOnClickListener(this);
        layEditPassenger.setOnClickListener(this);
        txtClose.setOnClickListener(this);

        bottomPopupView = (UIBottomPopupView) findViewById(R.id.bottomView);
        bottomPopupView.setContentView(view);
        // Stretches the popup content to fill its parent.
        bottomPopupView.getContentLayout().setLayoutParams(
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));

        LinearLayout layAddPassenger = (LinearLayout) findViewById(R.id.layAddPassenger);
        TextView txtLeadInT6Passenger = (TextView) findViewById(R.id.txtLeadInT6Passenger);
        layAddPassenger.setOnClickListener(this);
        txtLeadInT6Passenger.setOnClickListener(this);

        passengerListView = (ListView) findViewById(R.id.listPassenge);
        initEmptyView(passengerListView);
        setEmptyMessage("\n您还没有乘客哦");
        // The selection callback keeps selectedPassengers pointing at the adapter's latest list,
        // so other methods read the current picks without asking the adapter.
        passengerAdapter = new PassengerAdapter4(context, new PassengerAdapter4.PassengerSelectionCallback() {
            @Override
            public void onSelectionChanged(ArrayList<PassengerModel> list) {
                selectedPassengers = list;
            }
        });
        passengerListView.setAdapter(passengerAdapter);
    }

    /**
     * 编辑乘客信息
     */
    private void editSelectedPassenger() {
        // The popup is hidden through the boolean overload before the editor opens. The reload
        // after editing happens in onActivityResult.
        bottomPopupView.hiden(false);
        TrainNavigator.editPassenger(context, selectedPassenger, orderType);
    }

    /**
     * 删除乘客
     */
    private void deleteSelectedPassenger() {
        if (selectedPassenger != null) {
            // Passengers whose ID contains "zt_pre" are removed from the three local lists only
            // and the adapter is told to redraw. Any other passenger is deleted on the server,
            // then the whole list is fetched again.
            if (!TextUtils.isEmpty(selectedPassenger.getPassengerID()) && selectedPassenger.getPassengerID().contains("zt_pre")) {
                t6Passengers.remove(selectedPassenger);
                allPassengers.remove(selectedPassenger);
                selectedPassengers.remove(selectedPassenger);
                passengerAdapter.notifyDataSetChanged();
                bottomPopupView.hiden(false);
            } else {
                bottomPopupView.hiden(false);
                BaseBusinessUtil.showLoadingDialog(this, "正在删除乘客...");
                UserApiImpl userApi = new UserApiImpl();
                userApi.deleteCommonPassenger(selectedPassenger.getPassengerID(),
                        selectedPassenger.getPassportType(), new BaseApiImpl.IPostListener<ApiReturnValue<String>>() {
                            @Override
                            public void post(ApiReturnValue<String> apiReturn) {
                                if (apiReturn.isOk()) {
                                    BaseBusinessUtil.showLoadingDialog(DGSelectPassengerActivity
                                            .this, "正在获取乘客信息...");
                                    UserApiImpl userApi = new UserApiImpl();
                                    // After a successful delete, a second request reloads the full
                                    // list, so the adapter shows the server's state rather than a
                                    // local removal.
                                    userApi.getCommonPassenger("", new BaseApiImpl.IPostListener<ApiReturnValue<ArrayList<PassengerModel>>>() {
                                        @Override
                                        public void post(ApiReturnValue<ArrayList<PassengerModel>>
                                                                 apiReturn) {
                                            dissmissDialog();
                                            if (apiReturn.isOk()) {
                                                // The deleted passenger leaves the selection before
                                                // the new list is merged and handed to the adapter
                                                // with the same limit.
                                                selectedPassengers.remove(selectedPassenger);

                                                allPassengers = apiReturn.getReturnValue();
                                                UserUtil.getUserInfo().mergeT6Passengers(allPassengers, t6Passengers);
                                                passengerAdapter.setData(allPassengers, selectedPassengers, maxSelectCount, orderType);

                                                stopRefresh(allPassengers);
                                            } else {
                                                showErrorView();
                                                showToastMessage(apiReturn.getMessage());
                                            }
                                        }
                                    });
                                } else {
                                    // On a failed delete, the dialog is closed and the server
                                    // message is shown; the lists stay unchanged.
                                    dissmissDialog();
                                    showToastMessage(apiReturn.getMessage());
                                }
                            }
                        });
            }
        }
    }

    /**
     * 加载当前界面数据
     */
    @Override
    public void onLoadData() {
        super.onLoadData();

        UserApiImpl userApi = new UserApiImpl();
        // The empty string is the request argument used by every passenger fetch on this page.
        userApi.getCommonPassenger("", new BaseApiImpl.IPostListener<ApiReturnValue<ArrayList<PassengerModel>>>() {
            @Override
            public void post(ApiReturnValue<ArrayList<PassengerModel>> apiReturn) {
                dissmissDialog();
                if (apiReturn.isOk()) {
                    allPassengers = apiReturn.getReturnValue();
                    // A null reply becomes an empty list so the merge below always gets a list. An
                    // empty merged result only stops the refresh and never calls setData on the
                    // adapter.
                    if (allPassengers == null || allPassengers.isEmpty()) {
                        allPassengers = new ArrayList<>();
                    }
                    UserUtil.getUserInfo().mergeT6Passengers(allPassengers, t6Passengers);
                    if (allPassengers.size() == 0) {
                        stopRefresh(allPassengers);
                    } else {
                        refreshPassengerList();
                    }
                } else {
                    showErrorView();
                    showToastMessage(apiReturn.getMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch handles one clickable ID. The add, delete, import and account branches also
        // record a tracking event with addUmentEventWatch.
        if (id == R.id.layAddPassenger) {
            TrainNavigator.addPassenger(context, orderType);
            addUmentEventWatch("DGPS_add_passenger");
        } else if (id == R.id.layDelPassenger) {
            deleteSelectedPassenger();
            addUmentEventWatch("DGPS_delete_passenger");
        } else if (id == R.id.txtClose) {
            bottomPopupView.hiden();
        } else if (id == R.id.layEditPassenger) {
            editSelectedPassenger();
        } else if (id == R.id.txtLeadInT6Passenger) {
            addUmentEventWatch("DGPS_get12306");
            // When PubFun.get12Night() returns true, a confirm dialog asks before importing. When
            // it returns false, only a warning dialog is shown and nothing is imported.
            if (PubFun.get12Night()) {
                BaseBusinessUtil.selectDialog(DGSelectPassengerActivity.this,
                        new OnSelectDialogListener() {
                            @Override
                            public void onSelect(boolean selected) {
                                if (selected) {
                                    syncT6Passengers();
                                }
                            }
                        }, "温馨提示", "亲，是否需要导入所有的12306乘客", "取消", "全部导入");
            } else {
                BaseBusinessUtil.showWaringDialog(DGSelectPassengerActivity.this,
                        "温馨提示", "12306系统休息了，请6:00后再来");
            }
        } else if (id == R.id.passenger_t6_username) {
            // The account popup is created on first use and reused after that; each tap toggles it
            // between shown and dismissed.
            if (accountLoginHelper == null) {
                accountLoginHelper = new AccountSwitchPopup(this, this);
            }
            if (accountLoginHelper.isShowing()) {
                accountLoginHelper.dismiss();
            } else {
                accountLoginHelper.show();
            }
            addUmentEventWatch("DGAP_passenger_login");
        }
    }

    private void syncT6Passengers() {
        // This progress dialog stays open through the per-passenger saves. It is closed by the
        // reload in onLoadData, or here when the fetch returns nothing or fails.
        showProgressDialog("正在同步中,请稍后...");
        serviceManager.getPassengers(new ZTCallbackBase<List<Passenger>>() {
            @Override
            public void onSuccess(List<Passenger> passengers) {
                super.onSuccess(passengers);
                // Only a non-empty list is passed on, which saveT6Passengers needs: with zero
                // passengers its counter would never reach zero and no reload would start.
                if (passengers != null && !passengers.isEmpty()) {
                    addUmentEventWatch("DGPS_get12306_success");
                    saveT6Passengers(passengers);
                } else {
                    dissmissDialog();
                }
            }

            @Override
            public void onError(TZError tzError) {
                super.onError(tzError);
                dissmissDialog();
            }
        });
    }

    /**
     * Each imported passenger is saved with an empty ID, one request per passenger. The save
     * results are only counted.
     */
    private void saveT6Passengers(List<Passenger> passengerList) {
        UserApiImpl userApi = new UserApiImpl();
        // An array holds the count so the anonymous callbacks can decrement it. Example: with 3
        // passengers the third callback brings it from 1 to 0 and posts message 0.
        final int[] pending = {passengerList.size()};
        for (Passenger passenger : passengerList) {
            PassengerModel passengerModel = new PassengerModel();
            // The type, name, ID type, ID number and birthday are copied from the imported
            // Passenger. The empty ID goes with each save request.
            passengerModel.setPassengerID("");
            passengerModel.setPassengerType(passenger.getType_name());
            passengerModel.setPassengerName(passenger.getName());
            passengerModel.setPassportType(passenger.getId_type_name());
            passengerModel.setPassportCode(passenger.getId_no());
            passengerModel.setPassengerBirth(passenger.getBirthday());
            userApi.saveCommonPassenger(passengerModel, new BaseApiImpl.IPostListener<ApiReturnValue<String>>() {
                @Override
                public void post(ApiReturnValue<String> apiReturn) {
                    //存完就存完咯
                    if (--pending[0] == 0) {
                        refreshHandler.sendEmptyMessage(0);
                    }
                }
            });
        }
        // The reload runs once every save request has returned.
    }

    /**
     * Created when the activity is built on the main thread, so message 0 runs onLoadData there,
     * even though save callbacks post it.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The new progress text is shown before onLoadData, which closes the dialog
                    // when the load returns.
                    showProgressDialog("正在刷新乘客...");
                    onLoadData();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The account row is refreshed on every resume. With a t6 user it shows the login and the
        // description line; without one it shows the login prompt and hides the description.
        User user = UserUtil.getUserInfo().getT6User();
        if (user != null) {
            AppViewUtil.setText(this, R.id.t6_account_name, user.getLogin());
            AppViewUtil.setText(this, R.id.t6_account_des, "您已登录,将用此账号为您出票");
            AppViewUtil.setVisibility(this, R.id.t6_account_des, View.VISIBLE);
        } else {
            AppViewUtil.setText(this, R.id.t6_account_name, "登录12306账号,出票更快");
            AppViewUtil.setVisibility(this, R.id.t6_account_des, View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 4099 triggers a reload; other results leave the list
        // as it is.
        if (resultCode == RESULT_OK && requestCode == 4099) {
            BaseBusinessUtil.showLoadingDialog(this, "正在刷新乘客列表...");

            UserApiImpl userApi = new UserApiImpl();
            userApi.getCommonPassenger("", new BaseApiImpl.IPostListener<ApiReturnValue<ArrayList<PassengerModel>>>() {
                @Override
                public void post(ApiReturnValue<ArrayList<PassengerModel>> apiReturn) {
                    dissmissDialog();
                    if (apiReturn.isOk()) {
                        allPassengers = apiReturn.getReturnValue();
                        UserUtil.getUserInfo().mergeT6Passengers(allPassengers, t6Passengers);
                        getAddPassenger();
                    } else {
                        showErrorView();
                        showToastMessage(apiReturn.getMessage());
                    }
                }

                private void getAddPassenger() {
                    // A returned "passengerId" is auto-selected only while the selection is below
                    // the limit. Example: with a limit of 5, four picks become five, but at five
                    // the new passenger stays unselected.
                    if (data != null && data.getStringExtra("passengerId") != null) {
                        String passengerID = data.getStringExtra("passengerId");
                        if (StringUtil.strIsNotEmpty(passengerID)) {
                            if (maxSelectCount > selectedPassengers.size()) {
                                // The first passenger with a matching ID is added to the
                                // selection, and the search stops there.
                                for (PassengerModel passenger : allPassengers) {
                                    // 自动选中新添加的乘客
                                    if (passengerID.equals(passenger.getPassengerID())) {
                                        selectedPassengers.add(passenger);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // This runs whether or not a passenger was auto-selected, so the adapter
                    // always gets the reloaded list.
                    passengerAdapter.setData(allPassengers,selectedPassengers, maxSelectCount, orderType);
                    stopRefresh(allPassengers);
                }
            });
        }
    }

    /**
     * Event-bus handler for the "STOP_REFRESH" tag: code -1 switches to the error view, and other
     * codes are ignored.
     */
    @Subcriber(tag = "STOP_REFRESH")
    private void onStopRefresh(int code) {
        if (code == -1) {
            showErrorView();
        }
    }

    @Override
    public void onAccountStateChanged() {
        onResume();
    }

    @Override
    protected String zxGeneratePageId() {
        return "10320669254";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320669284";
    }
}

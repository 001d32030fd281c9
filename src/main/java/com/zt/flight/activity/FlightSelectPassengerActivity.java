/*
 * Lets the user choose passengers for a flight order, up to the ticket count passed in, and
 * returns the choice to the caller. Loading fetches the common-passenger list from the server,
 * merges it with a locally kept list of converted 12306 passengers, and filters the result by
 * departure date before handing it and the current selection to the adapter. Each tap on a row
 * either opens editing for an incomplete passenger, toggles the selection or rejects it after the
 * rules check. A bottom popup offers edit and delete for the row whose more button was tapped.
 * Importing from 12306 saves each passenger to the server, and once every save has answered, the
 * list is reloaded through the handler.
 */
package com.zt.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zt.base.ZTBaseActivity;
import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.api.impl.UserApiImpl;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.Passenger;
import com.zt.base.model.PassengerModel;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.uc.UIBottomPopupView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.UserUtil;
import com.zt.flight.R;
import com.zt.flight.api.DeliveryRequestManager;
import com.zt.flight.adapter.listener.PassengerItemListener;
import com.zt.flight.adapter.PassengerListAdapter2;
import com.zt.flight.helper.FlightNavigator;
import com.zt.flight.helper.PassengerRules;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class FlightSelectPassengerActivity extends ZTBaseActivity {
    /**
     * passengers is the displayed list and is replaced on every load. selectedPassengers starts as
     * the caller's selection when one is passed and is returned as the result.
     */
    private ArrayList<PassengerModel> passengers = new ArrayList<PassengerModel>(), selectedPassengers = new ArrayList<PassengerModel>();
    /**
     * Target of the popup's edit and delete actions and of the edit prompt from a code -3 warning.
     * It is also dropped from the selection whenever reloadPassengers succeeds.
     */
    private PassengerModel selectedPassenger;

    private PassengerListAdapter2 passengerAdapter;
    private UIBottomPopupView bottomPopup;

    private ArrayList<Integer> supportIdentities;
    private String ageLimit, departDate;
    private boolean isNeedContactDetail;

    /**
     * Upper bound on the selection size. It is 0 when the extra is absent, and then every attempt
     * to add a passenger is refused with the seat toast.
     */
    private int ticketCount = 0;
    private static final int MAX_PASSENGER_COUNT = 9;

    private boolean hasChildSeat, hasBabySeat;

    PassengerItemListener passengerListener = new PassengerItemListener() {

        @Override
        public void onItemClick(int pos) {
            // Incompleteness is checked first, so a passenger with missing data can be neither
            // selected nor deselected until edited. A complete, already selected passenger is
            // simply removed.
            final PassengerModel passenger = passengerAdapter.getPassenger(pos);
            if (!PassengerRules.isInfoComplete(passenger)) {
                FlightNavigator.openEditPassenger(context, passenger, departDate, false);
            } else if (selectedPassengers.contains(passenger)) {
                selectedPassengers.remove(passenger);
                passengerAdapter.notifyDataSetChanged();
            } else {
                // The seat limit is checked before validation. For example, with ticketCount 2 and
                // two passengers already chosen, a third tap only shows the toast.
                if (selectedPassengers.size() >= ticketCount) {
                    showToastMessage(String.format("座席不足，最多只能选择%s位乘客", ticketCount));
                    return;
                }
                // Code 0 shows a plain warning and code -3 a warning whose button opens editing
                // for this passenger. Neither selects the passenger; any other code adds the
                // passenger to the selection.
                TZError trip = PassengerRules.checkPassenger(passenger, ageLimit, departDate, supportIdentities, isNeedContactDetail);
                if (trip.getCode() == 0) {
                    BaseBusinessUtil.showWaringDialog(FlightSelectPassengerActivity.this, trip.getMessage());
                } else if (trip.getCode() == -3) {
                    BaseBusinessUtil.showWaringDialog(FlightSelectPassengerActivity.this, "温馨提示", trip.getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedPassenger = passenger;
                            editPassenger();
                        }
                    });
                } else {
                    selectedPassengers.add(passenger);
                    passengerAdapter.notifyDataSetChanged();
                }
            }


        }

        @Override
        public void onMoreClick(int pos) {
            // Only records the row and opens the popup; the popup's buttons then act on
            // selectedPassenger.
            selectedPassenger = passengers.get(pos);
            if (!bottomPopup.isShow()) {
                bottomPopup.show();
            }
        }
    };

    IButtonClickListener titleButtonListener = new IButtonClickListener() {
        @Override
        public void right(View v) {
            super.right(v);
            // The checks run in order and stop at the first hit: a selection error, then children
            // without child seats, then infants without infant seats. For example, with
            // hasChildSeat false and one "儿童票" passenger selected, the dialog appears. Confirming
            // posts 1 on the cabin-change event and returns the selection, while the other button
            // leaves the user on this page.
            String error = PassengerRules.checkSelection(selectedPassengers, ticketCount);
            if (StringUtil.strIsNotEmpty(error)) {
                showToastMessage(error);
            } else if (!hasChildSeat && countPassengerType("儿童票") > 0) {
                BaseBusinessUtil.selectDialog(FlightSelectPassengerActivity.this, new OnSelectDialogListener() {
                    @Override
                    public void onSelect(boolean isConfirm) {
                        if (isConfirm) {
                            EventBus.getDefault().post(1, "FLIGHT_ORDER_INPUT_CHANGE_CABIN_WITH_CHILD_BABY");
                            returnResult();
                        }
                    }
                }, "温馨提示", "当前价格不支持购买儿童票，可切换其他价格", "修改乘客", "切换价格,#24bc53");
            } else if (!hasBabySeat && countPassengerType("婴儿票") > 0) {
                BaseBusinessUtil.selectDialog(FlightSelectPassengerActivity.this, new OnSelectDialogListener() {
                    @Override
                    public void onSelect(boolean isConfirm) {
                        if (isConfirm) {
                            // 2 marks the infant case on the same event tag that uses 1 for
                            // children.
                            EventBus.getDefault().post(2, "FLIGHT_ORDER_INPUT_CHANGE_CABIN_WITH_CHILD_BABY");
                            returnResult();
                        }
                    }
                }, "温馨提示", "当前价格不支持购买婴儿票，可切换其他价格", "修改乘客", "切换价格,#24bc53");
            } else {
                returnResult();
            }
        }
    };
    /**
     * Local copy of the user's converted 12306 passengers, merged into every list loaded from the
     * server. 15 is only the initial capacity, not a limit.
     */
    private ArrayList<PassengerModel> passengerList1 = new ArrayList<PassengerModel>(15);

    /*
 * 读取Intent的扩展数据
 */
    private void readIntent() {
        if (getIntent().getSerializableExtra("PassengerList") != null) {
            // Replaces the empty default, so the caller's earlier choices show as already
            // selected.
            selectedPassengers = (ArrayList) getIntent().getSerializableExtra("PassengerList");
        }
        if (getIntent().getSerializableExtra("supportIdentities") != null) {
            supportIdentities = (ArrayList) getIntent().getSerializableExtra("supportIdentities");
        }
        ageLimit = getIntent().getStringExtra("ageLimit");
        ticketCount = getIntent().getIntExtra("orderTicketCount", 0);
        // Clamps the requested count to MAX_PASSENGER_COUNT; for example, 12 becomes 9.
        ticketCount = ticketCount > MAX_PASSENGER_COUNT ? MAX_PASSENGER_COUNT : ticketCount;
        departDate = getIntent().getStringExtra("departDate");
        // Child and infant seats are treated as available unless the caller passes false.
        hasChildSeat = getIntent().getBooleanExtra("hasChildSeat", true);
        hasBabySeat = getIntent().getBooleanExtra("hasBabySeat", true);
        isNeedContactDetail = getIntent().getBooleanExtra("isNeedContactDetail", false);
        List<PassengerModel> tempPassList = UserUtil.getUserInfo().getConveredT6Passenger();
        if (tempPassList != null && !tempPassList.isEmpty()) {
            passengerList1.clear();
            passengerList1.addAll(tempPassList);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_order_select_passenger);
        initTitleBar();
        // Intent data has to be read before the list is loaded, because filtering uses departDate
        // and the click rules use ticketCount and ageLimit. The adapter is built before loading so
        // that results have somewhere to go.
        readIntent();
        initPopup();
        initListView();
        startLoadData();
    }

    private void initTitleBar() {
        initTitle("选择乘机人", "确定").setButtonClickListener(titleButtonListener);
    }

    private void initPopup() {
        View popupView = getLayoutInflater().inflate(R.layout.layout_passenger_list_more, null);
        // The import and add buttons live in the activity layout, the other three in the popup
        // view. All five route to onClick.
        AppViewUtil.setClickListener(this, R.id.txtLeadInT6Passenger, this);
        AppViewUtil.setClickListener(this, R.id.layFlyAddPassenger, this);
        AppViewUtil.setClickListener(popupView, R.id.txtClose, this);
        AppViewUtil.setClickListener(popupView, R.id.layDelPassenger, this);
        AppViewUtil.setClickListener(popupView, R.id.layEditPassenger, this);

        bottomPopup = (UIBottomPopupView) this.findViewById(R.id.bottomFlyView);
        bottomPopup.setContentView(popupView);
        // Stretches the popup content to fill the popup container.
        bottomPopup.getContentLayout().setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    private void initListView() {
        passengerAdapter = new PassengerListAdapter2(context, passengerListener);
        ListView listPassenger = (ListView) this.findViewById(R.id.listFlyPassenge);
        initEmptyView(listPassenger);
        setEmptyMessage("\n您还没有乘客哦");
        listPassenger.setAdapter(passengerAdapter);
    }


    private void refreshPassengerList() {
        filterPassengers();
        passengerAdapter.setData(passengers, selectedPassengers);
        stopRefresh(passengers);
    }

    private void filterPassengers() {
        // The filtered list replaces passengers, so onMoreClick's positions refer to the filtered
        // list shown.
        passengers = (ArrayList) PassengerRules.filterByDate(passengers, departDate);
    }

    //保存所选旅客信息，退出本页面
    private void returnResult() {
        Intent returnIntent = new Intent();
        // The caller reads the chosen passengers under the key "selectedPassengers".
        returnIntent.putExtra("selectedPassengers", selectedPassengers);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        UserApiImpl api = new UserApiImpl();
        api.getFlightCommonPassenger(new BaseApiImpl.IPostListener<ApiReturnValue<ArrayList<PassengerModel>>>() {
            @Override
            public void post(ApiReturnValue<ArrayList<PassengerModel>> value) {
                dissmissDialog();
                // The response replaces the displayed list. A null or empty list becomes a fresh
                // empty list so that the merge below has a target.
                if (value.isOk()) {
                    FlightSelectPassengerActivity.this.passengers = value.getReturnValue();
                    if (passengers == null || passengers.isEmpty()) {
                        passengers = new ArrayList<PassengerModel>();
                    }
                    // The merge runs before the size check, so cached 12306 passengers can still
                    // fill the list when the server returns none.
                    UserUtil.getUserInfo().mergeT6Passengers(passengers, passengerList1);
                    if (passengers.size() == 0) {
                        stopRefresh(passengers);
                    } else {
                        refreshPassengerList();
                    }
                } else {
                    showErrorView();
                    showToastMessage(value.getMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layFlyAddPassenger) {
            //添加乘机人
            FlightNavigator.openAddPassenger(context, departDate, false);
        } else if (id == R.id.layDelPassenger) {
            //删除乘机人
            deletePassenger();
        } else if (id == R.id.txtClose) {
            //关闭浮动框
            bottomPopup.hiden();
        } else if (id == R.id.layEditPassenger) {
            //修改乘机人信息
            editPassenger();
        } else if (id == R.id.txtLeadInT6Passenger) {
            // A true result offers the import behind a confirmation. Otherwise only the warning
            // that 12306 is unavailable before 6:00 is shown.
            if (PubFun.get12Night()) {
                BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {
                    @Override
                    public void onSelect(boolean isConfirm) {
                        if (isConfirm) {
                            syncFrom12306();
                        }
                    }
                }, "温馨提示", "亲，是否需要导入所有的12306乘客", "取消", "全部导入");
            } else {
                BaseBusinessUtil.showWaringDialog(this, "温馨提示", "12306系统休息了，请6:00后再来");
            }
        }
    }

    /**
     * 同步12306联系人
     */
    private void syncFrom12306() {
        showProgressDialog("正在同步中,请稍后...");
        // The progress dialog stays open on success with a non-empty list, through the saves and
        // the reload they trigger. It is closed here only for an empty result or an error.
        DeliveryRequestManager.getInstance().getT6Passengers(new ZTCallbackBase<List<Passenger>>() {
            @Override
            public void onSuccess(List<Passenger> list) {
                super.onSuccess(list);
                if (list != null && !list.isEmpty()) {
                    saveSyncedPassengers(list);
                } else {
                    dissmissDialog();
                }
            }

            @Override
            public void onError(TZError error) {
                super.onError(error);
                dissmissDialog();
            }
        });
    }

    private void saveSyncedPassengers(List<Passenger> p12306Passengers) {
        UserApiImpl api = new UserApiImpl();
        PassengerModel passengerModel;
        // A one-element array lets every anonymous callback decrement one shared count. For
        // example, with 3 synced passengers the count drops 3, 2, 1, 0, and only the third
        // response reaches zero.
        final int[] pending = {p12306Passengers.size()};
        for (Passenger passenger : p12306Passengers) {
            passengerModel = new PassengerModel();
            // An empty ID is sent with each synced passenger in the save request.
            passengerModel.setPassengerID("");
            passengerModel.setPassengerType(passenger.getType_name());
            passengerModel.setPassengerName(passenger.getName());
            passengerModel.setPassportType(passenger.getId_type_name());
            passengerModel.setPassportCode(passenger.getId_no());
            passengerModel.setPassengerBirth(passenger.getBirthday());
            // One save request per synced passenger; the responses are only counted.
            api.saveCommonPassenger(passengerModel, new BaseApiImpl.IPostListener<ApiReturnValue<String>>() {
                @Override
                public void post(ApiReturnValue<String> value) {
                    // Every response counts, whether the save succeeded or failed, so a failed
                    // save still lets the reload happen.
                    if (--pending[0] == 0) {
                        handler.sendEmptyMessage(0);
                    }
                }
            });
        }
        // Message 0 is sent once every save request has returned.
    }

    private void editPassenger() {
        // Hides the popup before opening the editor, whether the call comes from the popup or from
        // the validation warning.
        bottomPopup.hiden(false);
        FlightNavigator.openEditPassenger(context, selectedPassenger, departDate, false);
    }

    private void deletePassenger() {
        if (selectedPassenger == null)
            return;
        String passengerId = selectedPassenger.getPassengerID();
        // ID含zt_pre的乘客只从本地列表移除
        if (!TextUtils.isEmpty(passengerId) && passengerId.contains("zt_pre")) {
            // Removed from the cached, displayed and selected lists together, so the passenger
            // disappears from the screen and from the result without a server call.
            passengerList1.remove(selectedPassenger);
            passengers.remove(selectedPassenger);
            selectedPassengers.remove(selectedPassenger);
            passengerAdapter.notifyDataSetChanged();
            bottomPopup.hiden(false);
        } else {
            bottomPopup.hiden(false);
            BaseBusinessUtil.showLoadingDialog(this, "正在删除乘客...");
            UserApiImpl api = new UserApiImpl();
            api.deleteCommonPassenger(selectedPassenger.getPassengerID(), selectedPassenger.getPassportType(), new BaseApiImpl.IPostListener<ApiReturnValue<String>>() {
                @Override
                public void post(ApiReturnValue<String> value) {
                    if (value.isOk()) {
                        // The loading dialog is replaced rather than closed, and reloadPassengers
                        // closes it when its response arrives.
                        BaseBusinessUtil.showLoadingDialog(FlightSelectPassengerActivity.this, "正在获取乘客信息...");
                        reloadPassengers();
                    } else {
                        dissmissDialog();
                        showToastMessage(value.getMessage());
                    }
                }
            });
        }

    }

    /**
     * Created with the no-argument constructor while the activity is built, so messages are
     * handled on that thread's looper. Message 0 reloads the list after a 12306 import.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showProgressDialog("正在刷新乘客...");
                    onLoadData();
                    break;

            }
        }
    };

    private void reloadPassengers() {
        UserApiImpl api = new UserApiImpl();
        api.getFlightCommonPassenger(new BaseApiImpl.IPostListener<ApiReturnValue<ArrayList<PassengerModel>>>() {
            @Override
            public void post(ApiReturnValue<ArrayList<PassengerModel>> value) {
                dissmissDialog();
                if (value.isOk()) {
                    // Drops the passenger last acted on from the selection, so a deleted or
                    // re-edited passenger must be chosen again.
                    if (selectedPassenger != null)
                        selectedPassengers.remove(selectedPassenger);
                    // Unlike onLoadData, this path merges and filters the returned list directly,
                    // without replacing a null or empty response.
                    FlightSelectPassengerActivity.this.passengers = value.getReturnValue();
                    UserUtil.getUserInfo().mergeT6Passengers(passengers, passengerList1);
                    refreshPassengerList();
                } else {
                    showErrorView();
                    showToastMessage(value.getMessage());
                }
            }
        });
        // Posted as soon as the request is sent, before its response arrives.
        EventBus.getDefault().post(true, "REGET_PASSENGER_ON_EDIT");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 4099 reloads the list. Any other result leaves the
        // screen as it is.
        if (resultCode == RESULT_OK && requestCode == 4099) {
            BaseBusinessUtil.showLoadingDialog(this, "正在刷新乘客列表...");
            reloadPassengers();
        }
    }

    /**
     * 计算 某种类型的乘客数量
     */
    private int countPassengerType(String type) {
        int count = 0;
        PassengerModel passenger;
        // Counts selected passengers whose type matches exactly. For example, a selection of one
        // "儿童票" and two adult passengers gives 1 for "儿童票".
        for (int i = 0; i < selectedPassengers.size(); i++) {
            passenger = selectedPassengers.get(i);
            if (passenger.getPassengerType().equals(type)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open popup and keeps the page. Otherwise it finishes without a
        // result. Both cases return false, so the base class never handles the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bottomPopup.isShow()) {
                bottomPopup.hiden();
                return false;
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}

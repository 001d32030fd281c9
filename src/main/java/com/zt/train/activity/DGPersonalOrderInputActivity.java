/*
 * Runs the Android order-entry screen for one train booking with ticket delivery, where the
 * seating preference shown depends on the query type in trainQuery. onCreate binds the views, then
 * initData reads the train, seat, service package and query from the launching Intent. It then
 * restores passengers and phone, and sets up either the seat-grid popup or the counter row for the
 * type. Results from the passenger, service, coupon, delivery, invoice, contact and login screens
 * come back through onActivityResult. That method updates the shared fields (passengers,
 * selectedSeats, appendProducts, coupon, deliverModel, area) and reruns refreshPrice and the
 * visibility helpers. Booking runs submitOrder, validateOrder, verifyDeliverAndSubmit,
 * createOrderModel on top of buildBaseOrderModel, and finally createOrder, which sends the order
 * through MonitorService and opens the order detail when it succeeds.
 */
package com.zt.train.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zt.base.BaseActivity;
import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.datasource.TransferDataSource;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.AddresseeModel;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.DeliverByAreaIdModel;
import com.zt.base.model.InvoiceInfoModel;
import com.zt.base.model.Passenger;
import com.zt.base.model.PassengerModel;
import com.zt.base.model.ServiceItemModel;
import com.zt.base.model.ServicePackageModel;
import com.zt.base.model.TrainAppendProduct;
import com.zt.base.model.coupon.CouponModelV2;
import com.zt.base.model.train6.Seat;
import com.zt.base.model.train6.StopStation;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.refresh.UIScrollViewNestListView;
import com.zt.base.uc.ContentPopupView;
import com.zt.base.uc.IcoView;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.uc.SwitchButton;
import com.zt.base.uc.ToastView;
import com.zt.base.uc.UIBottomPopupView;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.IDCard;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.JsonUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.RegularUtil;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.base.widget.citypicker.AreaModel;
import com.zt.train.R;
import com.zt.train.adapter.PassengerAdapter2;
import com.zt.train.api.CancelOrderApi;
import com.zt.train.api.DeliverApi;
import com.zt.train.comparator.PassengerComparator;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.model.SubmitAppendProductModel;
import com.zt.train.model.SubmitWeltarexOrderModel;
import com.zt.train.widget2.UIStopStationsView;
import com.zt.train6.service.MonitorService;

import ctrip.business.login.CTLoginManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 单个个人预订
 * 经点、连坐、下上铺、预留座、分散靠窗
 */
public class DGPersonalOrderInputActivity extends BaseActivity {

  /**
   * Scratch copy of passengers.size(), refreshed by the seat listener, setSeatChecked, the counter
   * buttons, onRemove and syncSeatsAfterPassengerChange. The seat popup's confirm button compares
   * it with tempSeatCount as last written and does not recount the passengers itself.
   */
  private int passengerCount;
  private Calendar departureCalendar;
  private Train train;
  private ServicePackageModel servicePackage;
  private Seat seat;
  private int queryType;//1-景点票 2-下铺 3-中上铺 4-连坐 5-预留座 6-靠窗 7-团体票
  private ServiceItemModel selectedService = null;
  private ArrayList<PassengerModel> passengers = new ArrayList<PassengerModel>();
  private AddresseeModel addressee = null;
  private String address = "";
  /**
   * Per-passenger fee, listed as 铁路客票代购费 in the price breakdown. initData replaces this 5.0 with
   * the config value deliver_dg_fee, which also defaults to 5. It is separate from deliverModel's
   * delivery price, which is charged once per order.
   */
  private Double deliverFee = 5.0;
  /**
   * Last total computed by refreshPrice, floored at 0. validateOrder reads it to reject a coupon
   * that leaves nothing to pay, so refreshPrice must have run after the latest coupon or passenger
   * change.
   */
  private double totalPrice;
  /**
   * Numbers of the contact picked from the address book, one map per number under the key
   * phoneNumber. onClick replaces this with a new list before each pick, so handleContactPick only
   * appends the current contact's numbers.
   */
  private List<HashMap<String, String>> contactPhones = new ArrayList<HashMap<String, String>>();
  /**
   * Confirmed seat codes for the reserved-seat type 5, such as A or C1, where a trailing 1 marks
   * the second row. The list changes only on popup confirm, on passenger removal or in
   * syncSeatsAfterPassengerChange, and validateOrder needs at least one code per passenger.
   */
  private ArrayList<String> selectedSeats = new ArrayList<String>();
  /**
   * Removal priority used by removeFirstSeat: the five second-row codes come first, then the first
   * row, each running F, D, C, B, A. Trimming seats therefore drops second-row choices before
   * first-row ones.
   */
  private String[] seatCodes = {"F1", "D1", "C1", "B1", "A1", "F", "D", "C", "B", "A"};
  /**
   * Second-row codes only; onRemove deletes every one of them from selectedSeats when the
   * remaining passengers exactly fill one row.
   */
  private String[] seatCodesSub = {"F1", "D1", "C1", "B1", "A1"};
  /**
   * Kept between 0 and passengers.size() by the plus and minus buttons and by the clamps after
   * passenger changes. Its label text is quoted in the order remark for types 2, 3 and 6.
   */
  private int tailorCount = 1;//连坐，下铺，中上铺的选座位数量
  /**
   * Cap checked when adding a child, when a newly added passenger returns, and in validateOrder;
   * initData raises it to 10 for the group type 7. initPassengers trims restored lists with its
   * own literal 5, not with this field.
   */
  private int maxPassengers = 5;
  private TrainQuery trainQuery;
  /**
   * Set when the coupon row is tapped while logged out. The login branch of onActivityResult
   * clears it and opens the coupon chooser after a successful login, or just clears it when the
   * login is cancelled.
   */
  private boolean needLoginForCoupon = false;
  /**
   * Written by updateSeatRow. It holds one row's seat count when the passengers fit in one row,
   * and twice that when the second row is shown. onRemove subtracts it from the passenger count to
   * decide whether second-row seats must be dropped.
   */
  private int seatOffset = 0;
  /**
   * Same pattern as needLoginForCoupon for adding passengers: after a successful login the
   * passenger picker opens instead of the order being submitted.
   */
  private boolean needLoginForPassenger = false;
  /**
   * Shared MonitorService instance fetched in initData and used here for stop stations;
   * createOrder calls MonitorService.getInstance() directly instead.
   */
  private MonitorService ruleHelper;
  private CouponModelV2 coupon;
  /**
   * Add-on products currently switched on; each row's switch listener in buildAppendProducts adds
   * or removes its product. Booking type P is charged per passenger and type O once per order,
   * both in refreshPrice, computePackageTotal and buildPriceDetail.
   */
  private HashSet<TrainAppendProduct> appendProducts = new HashSet<TrainAppendProduct>();
  /**
   * Created on first use by openInvoice, which stamps it with the package total, and replaced by
   * the invoice screen's result. It goes into the order model as held, so it is null if no invoice
   * step ran.
   */
  private InvoiceInfoModel invoiceInfo = null;
  private ArrayList<StopStation> stopStations;
  /**
   * Built once by buildDepartureTime. Every delivery check sends it along with the area id, and
   * loadDeliverPrice skips its request while this is empty.
   */
  private String departureDateTime;
  /**
   * Latest delivery quote, coming from loadDeliverPrice, the submit-time check, checkDeliver or
   * the address screen's result. Its price counts once per order, and null counts as zero.
   */
  private DeliverByAreaIdModel deliverModel;
  /**
   * Delivery area, first read as JSON from the area_model_train preference. validateOrder refuses
   * to book while it is null, and its tid is sent with every delivery check and in
   * createOrderModel.
   */
  private AreaModel area;


  //控件部分
  private TextView startStationText, departureRemindText, startTimeText, desStationText,
      desTimeText, dateText, timeText, seatTypeText, trainNoText, seatPriceText, totalText, popReminderText,
      insuranceInfoText, insuranceNameText, tipsText, passengerNameText, couponInfoText, lessSeatText, minSeatText,
      tailorSubText, tailorNumText, tailorPlusText, tailorText, seatText, cancelText, confirmText,
      addPassengerText, addChildText, arrivalTimeRemindText, needInvoiceText;
  private UIStopStationsView stopStationsView;
  private UIScrollViewNestListView passengerList;
  private Button bookButton;
  private ImageButton phoneClearButton, emailClearButton;
  private IcoView totalUpIcon, contactIcon;
  private LinearLayout addPassengerLayout, insuranceLayout,
      chitLayout, wopuDescLayout, priceDetailLayout, ticketAddLayout,
      tailorLayout, seatLayout, subPlusLayout, seatRowLayout, acceptOtherLayout, editPassengerLayout, electInvoiceLayout;
  private EditText phoneEdit, emailEdit;
  private SwitchButton acceptOtherSwitch, otherSwitch;
  private ScrollView scrollContainer;
  private PassengerAdapter2 passengerAdapter;//乘客列表数据源
  private View passengerLine, divider, acceptOtherLine, tailorLine;
  private UIBottomPopupView priceDetailPopup;
  private UIBottomPopupView seatSelectPopup;
  private ContentPopupView contentPopup;
  private LinearLayout appendLayout, appendProductLayout;
  private RelativeLayout headerLayout;
  private CheckBox seatACheck, seatBCheck, seatCCheck, seatDCheck, seatFCheck,
      seatA1Check, seatB1Check, seatC1Check, seatD1Check, seatF1Check;


  /**
   * bindViews must run before initData, because initData writes to the bound views and
   * initSeatPopup fills the popup bound there. The page event is recorded last.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_personal_order_input);
    initTitleBar();
    bindViews();
    initData();
    addUmentEventWatch("ps_orderedit");
  }


  /**
   * Shows the centre title, which initData later fills with the departure date and weekday, and a
   * right-hand title that opens the booking notes. Clicks on the centre image, the right title and
   * the back area all go to onClick.
   */
  private void initTitleBar() {
    setStatusBarColor(ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue), 0);
    AppViewUtil.setVisibility(this, R.id.layExchange, View.GONE);
    AppViewUtil.setVisibility(this, R.id.flay_view_right_title, View.VISIBLE);
    AppViewUtil.setVisibility(this, R.id.lay_center_title, View.VISIBLE);
    AppViewUtil.setText(this, R.id.view_right_title, "预订说明");
    AppViewUtil.setClickListener(this, R.id.centerImg, this);
    AppViewUtil.setClickListener(this, R.id.flay_view_right_title, this);
    AppViewUtil.setClickListener(this, R.id.flayBackLayout, this);
  }


  /**
   * 初始化选择座位popup显示内容
   */
  private void initSeatPopup() {
    // Inflates the seat grid into seatSelectPopup. initData calls this only for type 5, so for
    // every other type the seat checkboxes, seatRowLayout and popReminderText stay null. The seat
    // helpers are only reached behind type-5 checks.
    LayoutInflater inflater = LayoutInflater.from(this);
    View view = inflater.inflate(R.layout.layout_select_seat_pop, null);

    popReminderText = (TextView) view.findViewById(R.id.txtPopReminder);
    lessSeatText = (TextView) view.findViewById(R.id.txtLessSeat);
    confirmText = (TextView) view.findViewById(R.id.btnConfirm);
    cancelText = (TextView) view.findViewById(R.id.btnCancel);
    seatRowLayout = (LinearLayout) view.findViewById(R.id.laySeatRow);

    seatACheck = (CheckBox) view.findViewById(R.id.seatA);
    seatBCheck = (CheckBox) view.findViewById(R.id.seatB);
    seatCCheck = (CheckBox) view.findViewById(R.id.seatC);
    seatDCheck = (CheckBox) view.findViewById(R.id.seatD);
    seatFCheck = (CheckBox) view.findViewById(R.id.seatF);
    seatA1Check = (CheckBox) view.findViewById(R.id.seatA1);
    seatB1Check = (CheckBox) view.findViewById(R.id.seatB1);
    seatC1Check = (CheckBox) view.findViewById(R.id.seatC1);
    seatD1Check = (CheckBox) view.findViewById(R.id.seatD1);
    seatF1Check = (CheckBox) view.findViewById(R.id.seatF1);

    // All ten boxes share seatCheckedListener, which maps each view id to its seat code; confirm
    // and cancel go to onClick.
    seatACheck.setOnCheckedChangeListener(seatCheckedListener);
    seatBCheck.setOnCheckedChangeListener(seatCheckedListener);
    seatCCheck.setOnCheckedChangeListener(seatCheckedListener);
    seatDCheck.setOnCheckedChangeListener(seatCheckedListener);
    seatFCheck.setOnCheckedChangeListener(seatCheckedListener);
    seatA1Check.setOnCheckedChangeListener(seatCheckedListener);
    seatB1Check.setOnCheckedChangeListener(seatCheckedListener);
    seatC1Check.setOnCheckedChangeListener(seatCheckedListener);
    seatD1Check.setOnCheckedChangeListener(seatCheckedListener);
    seatF1Check.setOnCheckedChangeListener(seatCheckedListener);

    cancelText.setOnClickListener(this);
    confirmText.setOnClickListener(this);

    seatSelectPopup.setContentView(view);
  }


  /**
   * 根据不同的座位类型更新座位checkbox是否显示
   */
  private void updateSeatVisibility() {
    // Business class hides B and D, leaving A, C and F, so 3 seats per row; first class hides only
    // B, giving 4; second class shows all five. Any other or empty seat name leaves the boxes and
    // seatOffset unchanged.
    if (seat != null) {
      String name = seat.getName();
      if (!TextUtils.isEmpty(name)) {
        if (name.equals("商务座")) {
          seatBCheck.setVisibility(View.GONE);
          seatB1Check.setVisibility(View.GONE);
          seatDCheck.setVisibility(View.GONE);
          seatD1Check.setVisibility(View.GONE);
          updateSeatRow(3);
        } else if (name.equals("一等座")) {
          seatBCheck.setVisibility(View.GONE);
          seatB1Check.setVisibility(View.GONE);
          seatDCheck.setVisibility(View.VISIBLE);
          seatD1Check.setVisibility(View.VISIBLE);
          updateSeatRow(4);
        } else if (name.equals("二等座")) {
          seatBCheck.setVisibility(View.VISIBLE);
          seatB1Check.setVisibility(View.VISIBLE);
          seatDCheck.setVisibility(View.VISIBLE);
          seatD1Check.setVisibility(View.VISIBLE);
          updateSeatRow(5);
        }
      }
    }
  }

  /**
   * Shows the second row and its reminder only when there are more passengers than one row holds.
   * Example: first class has 4 per row, so with 6 passengers the second row shows and seatOffset
   * becomes 8, while with 3 it is hidden and seatOffset is 4.
   */
  private void updateSeatRow(int seatCount) {
    if (passengers.size() > seatCount) {
      seatRowLayout.setVisibility(View.VISIBLE);
      popReminderText.setVisibility(View.VISIBLE);
      seatOffset = seatCount * 2;
    } else {
      seatRowLayout.setVisibility(View.GONE);
      popReminderText.setVisibility(View.GONE);
      seatOffset = seatCount;
    }
  }


  /**
   * Each toggle is first applied to tempSeats, then syncSeatChecks forces every box to match
   * tempSeats. That sync can re-enter this listener for a box it unticks. The re-entry removes a
   * seat that is already gone and finds nothing else to change, so it settles after one extra
   * pass.
   */
  private CompoundButton.OnCheckedChangeListener seatCheckedListener
      = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      int id = buttonView.getId();
      if (id == R.id.seatA) {
        setSeatChecked("A", isChecked);
      } else if (id == R.id.seatB) {
        setSeatChecked("B", isChecked);
      } else if (id == R.id.seatC) {
        setSeatChecked("C", isChecked);
      } else if (id == R.id.seatD) {
        setSeatChecked("D", isChecked);
      } else if (id == R.id.seatF) {
        setSeatChecked("F", isChecked);
      } else if (id == R.id.seatA1) {
        setSeatChecked("A1", isChecked);
      } else if (id == R.id.seatB1) {
        setSeatChecked("B1", isChecked);
      } else if (id == R.id.seatC1) {
        setSeatChecked("C1", isChecked);
      } else if (id == R.id.seatD1) {
        setSeatChecked("D1", isChecked);
      } else if (id == R.id.seatF1) {
        setSeatChecked("F1", isChecked);
      }
      // Reconciling after every change is what unticks the seat that setSeatChecked evicted when
      // the selection was already full.
      syncSeatChecks();
      passengerCount = passengers.size();
      tempSeatCount = tempSeats.size();
      // Shows how many passengers still lack a seat: 3 passengers with 1 seat ticked gives
      // 还差2人没有选座. The text is cleared once the counts match and is left as it is otherwise.
      if (passengerCount > tempSeatCount) {
        lessSeatText.setText("还差" + (passengerCount - tempSeatCount) + "人没有选座");
      } else if (passengerCount == tempSeatCount) {
        lessSeatText.setText("");
      }
    }
  };


  /**
   * 已选中还未确定的座位
   */
  private ArrayList<String> tempSeats = new ArrayList<String>();

  /**
   * 选中或反选座位；已选满时替换最后选中的座位
   */
  private void setSeatChecked(String seatPos, boolean isChecked) {
    // Ticking a new seat while tempSeats already holds one per passenger first evicts the most
    // recently added seat. Example: 2 passengers with [A, C] who tick D end with [A, D]. Unticking
    // removes the code, and ticking a code already present changes nothing.
    if (!TextUtils.isEmpty(seatPos)) {
      passengerCount = passengers.size();
      tempSeatCount = tempSeats.size();
      if (isChecked && !tempSeats.contains(seatPos)) {
        if (tempSeatCount >= passengerCount) {
          tempSeats.remove(tempSeatCount - 1);
        }
        tempSeats.add(seatPos);
      } else if (!isChecked) {
        tempSeats.remove(seatPos);
      }
    }
  }


  /**
   * CheckBox与tempSeats同步
   */
  private void syncSeatChecks() {
    // setChecked fires seatCheckedListener again for any box whose state changes, so tempSeats
    // must already be final before this runs.
    seatACheck.setChecked(tempSeats.contains("A"));
    seatBCheck.setChecked(tempSeats.contains("B"));
    seatCCheck.setChecked(tempSeats.contains("C"));
    seatDCheck.setChecked(tempSeats.contains("D"));
    seatFCheck.setChecked(tempSeats.contains("F"));
    seatA1Check.setChecked(tempSeats.contains("A1"));
    seatB1Check.setChecked(tempSeats.contains("B1"));
    seatC1Check.setChecked(tempSeats.contains("C1"));
    seatD1Check.setChecked(tempSeats.contains("D1"));
    seatF1Check.setChecked(tempSeats.contains("F1"));
  }


  /**
   * 按seatCodes顺序删除selectedSeats中的第一个座位，用于删除乘客时。
   */
  private void removeFirstSeat() {
    // Walks seatCodes in priority order and removes only the first match. Example: with [A, C, D1]
    // selected, F1 is absent and D1 is found, leaving [A, C].
    for (int i = 0; i < 10; i++) {
      if (selectedSeats.contains(seatCodes[i])) {
        selectedSeats.remove(seatCodes[i]);
        break;
      }
    }
  }


  /**
   * 获取列车的经停站
   *
   * @param isJump 为2时直接跳转经停站列表界面
   */
  private void loadStopStations(final int isJump) {
    // A loading dialog stays up until the callback, and both success and error dismiss it. A
    // successful result is also kept in stopStations.
    BaseBusinessUtil.showLoadingDialog(this, "获取经停站中...");
    ruleHelper.getStopStations(train, new ZTCallbackBase<List<StopStation>>() {
      @Override
      public void onSuccess(List<StopStation> stations) {
        super.onSuccess(stations);
        dissmissDialog();
        stopStations = (ArrayList<StopStation>) stations;
        // Mode 2 sets each station's code from TrainDBUtil.getStationTelcode by station name, then
        // opens the full stop list. Any other value, including the 0 passed from onClick, shows
        // the stations inline in stopStationsView.
        if (isJump == 2) {
          for (StopStation station : stopStations) {
            station.setCode(TrainDBUtil.getInstance().getStationTelcode(station.getName()));
          }
          TrainNavigator.openStopStations(DGPersonalOrderInputActivity.this, trainQuery, train, stopStations);
        } else {
          stopStationsView.setVisibility(View.VISIBLE);
          stopStationsView.showStopStations(DGPersonalOrderInputActivity.this, stopStations, trainQuery);
        }
      }

      @Override
      public void onError(TZError error) {
        super.onError(error);
        dissmissDialog();
      }
    });
  }


  /**
   * 弹窗中已选座位数、已确认座位数
   */
  private int tempSeatCount, chosenSeatCount;

  /**
   * Copies selectedSeats, sorts the copy in string order and joins it with full-width commas.
   * Example: [D, A1, A] becomes A，A1，D. buildBaseOrderModel later splits seatText on the same
   * comma, so both places must use that separator. The seat-shortage text is cleared first.
   */
  private void refreshSelectedSeatText() {
    lessSeatText.setText("");
    Iterator iter = selectedSeats.iterator();
    StringBuffer sb = new StringBuffer();
    ArrayList<String> list = new ArrayList<String>();
    while (iter.hasNext()) {
      list.add((String) iter.next());
    }
    Collections.sort(list);
    iter = list.iterator();
    while (iter.hasNext()) {
      String seat = (String) iter.next();
      sb.append(seat + "，");
    }
    // Deletes the trailing separator. With no seats the buffer stays empty and seatText is
    // cleared.
    if (sb.length() > 1) {
      sb.deleteCharAt(sb.length() - 1);
    }
    seatText.setText(sb.toString());
  }


  /**
   * 刷新选座部分的显示
   */
  private void refreshTailorCount() {
    // Greys out minus at 0 and plus once the count equals the passenger count, matching the limits
    // the click handlers enforce. Example: 3 passengers and a count of 3 give an active minus, a
    // grey plus and the label 3张.
    if (tailorCount < 1) {
      tailorSubText.setTextColor(getResources().getColor(R.color.gray_c));
    } else {
      tailorSubText.setTextColor(ThemeUtil.getAttrsColor(context, R.attr.main_color));
    }
    if (tailorCount == passengers.size()) {
      tailorPlusText.setTextColor(getResources().getColor(R.color.gray_c));
    } else {
      tailorPlusText.setTextColor(ThemeUtil.getAttrsColor(context, R.attr.main_color));
    }
    tailorNumText.setText(tailorCount + "张");
  }


  /**
   * 确定客户是否要离开这个页面
   */
  private void confirmExit() {
    // Asks for confirmation only when something would be lost, meaning any passenger or a
    // non-empty phone. The 确定 button reports sure and finishes; the other button keeps the page.
    if ((passengers != null && passengers.size() > 0)
        || StringUtil.strIsNotEmpty(phoneEdit.getText().toString())) {
      BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {
        @Override
        public void onSelect(boolean sure) {
          if (sure) {
            finish();
          }
        }
      }, "温馨提示", "订单尚未完成，确定要退出吗", "取消", "确定");
    } else {
      finish();
    }
  }

  private void initData() {
    Intent intent = getIntent();
    // The launching Intent must carry trainQuery, TrainModel, ServiceModel and Seat, since each of
    // them is used directly below.
    trainQuery = (TrainQuery) intent.getSerializableExtra("trainQuery");
    queryType = trainQuery.getQueryType();

    train = (Train) intent.getSerializableExtra("TrainModel");
    servicePackage = (ServicePackageModel) intent.getSerializableExtra("ServiceModel");
    seat = (Seat) intent.getSerializableExtra("Seat");
    ruleHelper = MonitorService.getInstance();

    departureCalendar = DateUtil.strToCalendar(train.getDeparture_date(), "yyyy-MM-dd");
    // Selects the first package product by default, so the package's product list must not be
    // empty.
    servicePackage.getTrainPackageProductList().get(0).setSelected(true);
    selectedService = servicePackage.getTrainPackageProductList().get(0);
    // Coupon use is switched off on the package here, so the check just below hides the coupon
    // row; updatePassengerVisibility reads the same flag later.
    servicePackage.setIsUseCoupon(false);
    if (servicePackage.isIsUseCoupon()) {
      chitLayout.setVisibility(View.VISIBLE);
    } else {
      chitLayout.setVisibility(View.GONE);
    }
    String tips = servicePackage.getTips();
    if (StringUtil.strIsNotEmpty(tips)) {
      wopuDescLayout.setVisibility(View.VISIBLE);
      tipsText.setText(tips);
    } else {
      wopuDescLayout.setVisibility(View.GONE);
    }
    // Restores the last delivery area from preferences; loadDeliverPrice and validateOrder both
    // check area for null before using it.
    area = JsonTools.getBean(SharedPreferencesHelper.getString("area_model_train", ""), AreaModel.class);
    // Per-passenger fee from config, defaulting to 5.
    deliverFee = (double) ZTConfig.getInt("deliver_dg_fee", 5);
    //预订类型：1-景点票 2-下铺 3-中上铺 4-连坐 5-预留座 6-靠窗 7-团体票
    if (queryType == 5) {
      // Type 5 uses the seat-grid popup: the popup is built first so that updateSeatVisibility has
      // boxes to hide.
      seatLayout.setVisibility(View.VISIBLE);
      tailorLayout.setVisibility(View.GONE);
      initSeatPopup();
      updateSeatVisibility();
    } else if (queryType == 1) {
      // Type 1 hides both seat rows and the accept-other switch, so its remark stays empty.
      seatLayout.setVisibility(View.GONE);
      tailorLayout.setVisibility(View.GONE);
      tailorLine.setVisibility(View.GONE);
      acceptOtherLayout.setVisibility(View.GONE);
      acceptOtherLine.setVisibility(View.GONE);
    } else if (queryType == 7) {
      // Type 7 shows a fixed 团体票 row without the counter or the minimum text and allows up to 10
      // passengers.
      seatLayout.setVisibility(View.GONE);
      tailorLayout.setVisibility(View.VISIBLE);
      tailorLine.setVisibility(View.VISIBLE);
      minSeatText.setVisibility(View.GONE);
      subPlusLayout.setVisibility(View.GONE);
      acceptOtherLayout.setVisibility(View.GONE);
      acceptOtherLine.setVisibility(View.GONE);
      tailorText.setText("团体票");
      maxPassengers = 10;
    } else {
      // Types 2, 3, 4 and 6 show the counter row. Type 4 hides the plus, minus and minimum text,
      // and the others get a label for their preference.
      seatLayout.setVisibility(View.GONE);
      tailorLayout.setVisibility(View.VISIBLE);
      refreshTailorCount();

      if (queryType == 4) {//4-连坐
        minSeatText.setVisibility(View.GONE);
        subPlusLayout.setVisibility(View.GONE);
        tailorText.setText("连座/包间");
      } else {
        minSeatText.setVisibility(View.VISIBLE);
        subPlusLayout.setVisibility(View.VISIBLE);
        if (queryType == 2) {
          tailorText.setText("下铺");
        } else if (queryType == 3) {
          tailorText.setText("中上铺");
        } else if (queryType == 6) {
          tailorText.setText("靠窗");
        }
      }
    }

    //设置预订说明
    contentPopup.setContent("预订说明", ZTConfig.getString("bookInfos", ""));
    // Puts the departure date and weekday into the centre title.
    if (train != null) {
      String departureDate = train.getDeparture_date();
      String departureDateStr = DateUtil.getChangeCalendarEx(departureDate);
      String departureWeekStr = DateUtil.getShowWeekByCalendar2(DateUtil.strToCalendar(departureDate));
      AppViewUtil.setText(this, R.id.txtCenterTitle, departureDateStr + " " + departureWeekStr);
    }

    // Order matters here. Passengers are restored first, so the add-on labels, price and invoice
    // row see the right count. The departure string is built before loadDeliverPrice, which skips
    // its request while the string is empty.
    initPassengers();
    buildAppendProducts();
    fillTrainInfo();
    buildDepartureTime();
    refreshPrice();
    loadDeliverPrice();
    updateInvoiceVisibility();
  }


  private void buildDepartureTime() {
    // Joins the departure date with the train's time and appends seconds, so a departure time of
    // 08:30 gives a string ending in 08:30:00. The calendar is cloned so that the formatting works
    // on a copy.
    departureDateTime = String.format("%s %s:00", DateUtil.formatDate((Calendar) departureCalendar.clone(), "yyyy-MM-dd"), train.getDeparture_time());
  }


  /**
   * 刷新总价
   * <p/>
   * 总价：seat、service、附加产品、配送费，减去代金券
   */
  private void refreshPrice() {
    // Recomputes totalPrice from scratch from the current fields and also refreshes the coupon,
    // package and receiver rows. Every change to passengers, coupon, package, add-ons or delivery
    // calls it for that reason.
    double seatPrice = seat.getPrice();//unitPrice
    double serviceTotal = 0, appendTotal, appendPrice, deliverTotal, couponPrice;
    if (passengers == null) {
      passengers = new ArrayList<PassengerModel>();
    }
    int num = passengers.size();//客户数量

    //代金券金额
    couponPrice = (coupon == null || !StringUtil.strIsNotEmpty(coupon.getCouponPrice())) ? 0 : coupon.getCouponPrice();

    //代金券显示
    if (coupon == null) {
      // The coupon price counts as zero when there is no coupon or its price is empty. This row
      // reads 选择代金券 with no coupon, and otherwise shows the coupon's name and price.
      couponInfoText.setText("选择代金券");
    } else {
      couponInfoText.setText(coupon.getCouponName() + " " + coupon.getCouponPrice() + " 元");
    }

    // The package price is charged per passenger; a price of 0 leaves the per-unit label blank.
    if (selectedService != null) {
      appendPrice = selectedService.getPackagePrice();
      serviceTotal = appendPrice * num;
      String packageTitle = selectedService.getPackageTitle();
      insuranceNameText.setText(packageTitle);
      if (selectedService.getPackagePrice() > 0) {
        insuranceInfoText.setText(String.format("¥%s/份", PubFun.subZeroAndDot(selectedService.getPackagePrice())));
      } else {
        insuranceInfoText.setText("");
      }
    }
    //计算配送费
    deliverTotal = deliverModel == null ? 0 : deliverModel.getDeliverPrice();
    // The delivery charge is the quote once per order plus deliverFee per passenger. Example: a
    // quote of 20, a fee of 5 and 3 passengers give 20 + 15 = 35.
    deliverTotal += deliverFee * num;

    // Receiver details are read from preferences on every refresh. The receiver name written to
    // passengerNameText is what validateOrder checks and what buildBaseOrderModel sends as the
    // contact. address is reloaded from the same preference, so after refreshPrice it holds the
    // stored detail.
    String city = SharedPreferencesHelper.getString("delivery_receiver_city_train", "");
    String receiverName = SharedPreferencesHelper.getString("delivery_receiver_name_train", "");
    address = SharedPreferencesHelper.getString("delivery_receiver_detail_train", "");


    passengerNameText.setText(receiverName);
    if (StringUtil.strIsEmpty(city + address)) {
    }

    //计算appendproduct价格
    appendTotal = 0;
    // P products are charged per passenger and O products once; other booking types add nothing.
    if (appendProducts != null && appendProducts.size() > 0) {
      Iterator<TrainAppendProduct> iter = appendProducts.iterator();
      while (iter.hasNext()) {
        TrainAppendProduct tap = iter.next();
        if (tap.getBookingType().equals("P")) {
          appendTotal += tap.getAppendPrice() * num;
        } else if (tap.getBookingType().equals("O")) {
          appendTotal += tap.getAppendPrice();
        }
      }
    }

    // Example: a seat at 100 and a package at 10 for 2 passengers, a quote of 20, a fee of 5, one
    // P add-on at 3, one O add-on at 8 and a coupon of 15 give (6 + 8) + (20 + 200) + (20 + 10) −
    // 15 = 249. A coupon larger than everything else floors the total at 0.
    totalPrice = appendTotal + (serviceTotal + num * seatPrice) + deliverTotal - couponPrice;
    if (totalPrice < 0) {
      totalPrice = 0;
    }
    totalText.setText("¥" + PubFun.subZeroAndDot(totalPrice));
  }


  /**
   * 填充列车基本信息
   */
  private void fillTrainInfo() {
    // The departure reminder is made INVISIBLE rather than GONE, so its space is kept when it is
    // empty; the other fields come straight from train and seat.
    if (TextUtils.isEmpty(train.getDeparture_time_remind())) {
      departureRemindText.setVisibility(View.INVISIBLE);
    } else {
      departureRemindText.setVisibility(View.VISIBLE);
      departureRemindText.setText(train.getDeparture_time_remind());
    }
    dateText.setText(train.getDeparture_date());
    timeText.setText(DateUtil.getWeek(train.getDeparture_date()));
    startStationText.setText(train.getFrom_name());
    startTimeText.setText(train.getDeparture_time());
    trainNoText.setText(train.getCode());//车次
    desStationText.setText(train.getTo_name());
    desTimeText.setText(train.getArrival_time());
    seatTypeText.setText(seat.getName());
    seatPriceText.setText("¥" + PubFun.subZeroAndDot(seat.getPrice()));
    arrivalTimeRemindText.setText(train.getArrival_time_remind());
  }


  /**
   * 验证是否可配送
   */
  public void checkDeliver() {
    // Fetches the delivery quote for the current area and departure time, replaces deliverModel
    // and lets onDeliverLoaded report it; a failed reply only closes the dialog. area must be
    // non-null when this runs.
    BaseBusinessUtil.showLoadingDialog(this, "正在验证能否配送...");
    DeliverApi api = new DeliverApi();
    api.getDeliverByAreaId(area.getTid(), departureDateTime, new BaseApiImpl.IPostListener<ApiReturnValue<DeliverByAreaIdModel>>() {
      @Override
      public void post(ApiReturnValue<DeliverByAreaIdModel> apiReturnValue) {
        dissmissDialog();
        if (apiReturnValue.isOk()) {
          DeliverByAreaIdModel deliverByAreaIdModel = apiReturnValue.getReturnValue();
          deliverModel = deliverByAreaIdModel;
          onDeliverLoaded();
        }
      }
    });
  }


  /**
   * 配送费无效时提示配送说明，否则刷新总价并提示
   */
  private void onDeliverLoaded() {
    // A price of 0 or less shows the description and leaves the total as it was. A positive price
    // recomputes the total before showing the description.
    if (deliverModel.getDeliverPrice() <= 0) {
      BaseBusinessUtil.showWaringDialog(this, deliverModel.getDeliverDescription(),
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
          });
    } else {
      refreshPrice();
      BaseBusinessUtil.showWaringDialog(this, deliverModel.getDeliverDescription());
    }
  }


  private void bindViews() {
    // Looks up every view on the main layout. The seat checkboxes are bound separately in
    // initSeatPopup because they live in the popup layout.
    stopStationsView = (UIStopStationsView) findViewById(R.id.stopStationsView);
    startStationText = (TextView) findViewById(R.id.txtStartStation);
    departureRemindText = (TextView) findViewById(R.id.txtDepartureTimeRemind);
    startTimeText = (TextView) findViewById(R.id.txtStartTime);
    desStationText = (TextView) findViewById(R.id.txtDesStation);
    desTimeText = (TextView) findViewById(R.id.txtDesTime);
    dateText = (TextView) findViewById(R.id.txtDate);
    timeText = (TextView) findViewById(R.id.txtTime);
    seatTypeText = (TextView) findViewById(R.id.txtSeatType);
    trainNoText = (TextView) findViewById(R.id.txtTrainNo);
    seatPriceText = (TextView) findViewById(R.id.txtSeatPrice);
    totalText = (TextView) findViewById(R.id.txtTotal);
    arrivalTimeRemindText = (TextView) findViewById(R.id.txtArrivalTimeRemind);

    passengerList = (UIScrollViewNestListView) findViewById(R.id.listPassenger);
    bookButton = (Button) findViewById(R.id.btnBook);
    totalUpIcon = (IcoView) findViewById(R.id.ibtnTotalUp);
    contactIcon = (IcoView) findViewById(R.id.contact);
    addPassengerLayout = (LinearLayout) findViewById(R.id.layAddPassenger);
    insuranceInfoText = (TextView) findViewById(R.id.txt_insurance_info);
    insuranceNameText = (TextView) findViewById(R.id.txt_insurance_name);
    insuranceLayout = (LinearLayout) findViewById(R.id.layInsurance);
    chitLayout = (LinearLayout) findViewById(R.id.layChit);
    phoneEdit = (EditText) findViewById(R.id.etPhoneNumber);
    acceptOtherSwitch = (SwitchButton) findViewById(R.id.sbtnAcceptOther);
    priceDetailLayout = (LinearLayout) findViewById(R.id.lyPriceDetail);
    priceDetailPopup = (UIBottomPopupView) findViewById(R.id.price_detail_pop);
    seatSelectPopup = (UIBottomPopupView) findViewById(R.id.selectSeatPop);
    minSeatText = (TextView) findViewById(R.id.txtZhiShao);
    tailorSubText = (TextView) findViewById(R.id.txtTailorSub);
    tailorNumText = (TextView) findViewById(R.id.txtTailorNum);
    tailorPlusText = (TextView) findViewById(R.id.txtTailorplus);
    tailorText = (TextView) findViewById(R.id.txtTailor);
    seatText = (TextView) findViewById(R.id.txtSeat);

    tailorLayout = (LinearLayout) findViewById(R.id.layTailor);
    seatLayout = (LinearLayout) findViewById(R.id.laySeat);
    subPlusLayout = (LinearLayout) findViewById(R.id.laySubPlus);
    ticketAddLayout = (LinearLayout) findViewById(R.id.lay_ticket_add);
    passengerNameText = (TextView) findViewById(R.id.txt_passenger_name);
    tipsText = (TextView) findViewById(R.id.txt_tips);
    wopuDescLayout = (LinearLayout) findViewById(R.id.ly_wopu_desc);
    couponInfoText = (TextView) findViewById(R.id.txt_coupon_info);
    passengerLine = findViewById(R.id.linePassenger);
    phoneClearButton = (ImageButton) findViewById(R.id.etPhoneNumber_clear);
    ticketAddLayout = (LinearLayout) findViewById(R.id.lay_ticket_add);
    acceptOtherLayout = (LinearLayout) findViewById(R.id.layAcceptOther);
    acceptOtherLine = findViewById(R.id.acceptOtherLine);
    tailorLine = findViewById(R.id.tailorLine);
    addPassengerText = (TextView) findViewById(R.id.txtAddPassenger);
    addChildText = (TextView) findViewById(R.id.txtAddChild);
    editPassengerLayout = (LinearLayout) findViewById(R.id.layEditPassenger);
    contentPopup = (ContentPopupView) findViewById(R.id.return_content_pop);
    appendProductLayout = (LinearLayout) findViewById(R.id.layAppendProduct);
    scrollContainer = (ScrollView) findViewById(R.id.scrollview_container);
    electInvoiceLayout = (LinearLayout) findViewById(R.id.lay_get_elec_invoice);
    needInvoiceText = (TextView) findViewById(R.id.txt_need_invoice);

    bookButton.setOnClickListener(this);
    // The watcher shows the clear button only while the field is focused and non-empty. The focus
    // listener re-evaluates it on gaining focus, and losing focus leaves it as it was.
    phoneEdit.addTextChangedListener(phoneWatcher);
    phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && v != null) {
          if (StringUtil.strIsNotEmpty(((EditText) v).getText().toString())) {
            phoneClearButton.setVisibility(View.VISIBLE);
          } else {
            phoneClearButton.setVisibility(View.GONE);
          }
        }
      }
    });
    phoneClearButton.setOnClickListener(this);
    priceDetailLayout.setOnClickListener(this);
    addPassengerLayout.setOnClickListener(this);
    addChildText.setOnClickListener(this);
    addPassengerText.setOnClickListener(this);
    insuranceLayout.setOnClickListener(this);
    chitLayout.setOnClickListener(this);
    contactIcon.setOnClickListener(this);
    ticketAddLayout.setOnClickListener(this);
    tailorSubText.setOnClickListener(this);
    tailorPlusText.setOnClickListener(this);
    seatLayout.setOnClickListener(this);
    electInvoiceLayout.setOnClickListener(this);

    //乘客列表
    passengerAdapter = new PassengerAdapter2(this);
    // Removing a row in the adapter runs the whole rebuild below: seat or counter adjustments for
    // the type, then visibility, price, add-on labels and the invoice row, all of which read the
    // new passenger count.
    passengerAdapter.setOnPassengerRemoveListener(new PassengerAdapter2.OnPassengerRemoveListener() {
      @Override
      public void onRemove(int position) {
        // The order matters: remove the passenger, then fix up children against the first adult
        // left, then hand the list back to the adapter.
        passengers.remove(position);
        //没有成人乘客时清空乘客，否则儿童沿用首位成人乘客的证件
        passegerDeleteUpdate();
        passengerAdapter.add(passengers);
        // For type 5, one confirmed seat is dropped per removed passenger, second row first, and
        // updateSeatVisibility recomputes seatOffset for the new count.
        if (queryType == 5) {
          if (selectedSeats.size() > 0) {
            removeFirstSeat();
          }
          updateSeatVisibility();
          passengerCount = passengers.size();
          chosenSeatCount = selectedSeats.size();
          // passengerCount − seatOffset is zero or more only when the remaining passengers exactly
          // fill one row, because with fewer seatOffset is the row size and with more it is twice
          // that. Example: second class has 5 per row, so going from 6 to 5 passengers gives 5 − 5
          // = 0 and every second-row seat is cleared; at 4 passengers it is −1 and nothing more is
          // removed.
          int seatCount = passengerCount - seatOffset;
          if (seatCount >= 0 && chosenSeatCount > 0) {
            //移除另一排的座位
            for (int i = 0; i < 5; i++) {
              if (selectedSeats.contains(seatCodesSub[i])) {
                selectedSeats.remove(seatCodesSub[i]);
              }
            }
          }
          refreshSelectedSeatText();
        } else if (queryType == 2 || queryType == 3 || queryType == 6) {
          // Types 2, 3 and 6 clamp the counter to the new passenger total; types 4 and 7 hide the
          // counter and keep their value.
          passengerCount = passengers.size();
          if (tailorCount > passengerCount) {
            tailorCount = passengerCount;
          }
          refreshTailorCount();
        }
        updatePassengerVisibility();
        refreshPrice();
        buildAppendProducts();
        updateInvoiceVisibility();
      }

      /**
       * 没有成人乘客时清空乘客和座位，否则儿童沿用首位成人乘客的证件信息
       */
      private void passegerDeleteUpdate() {
        // Children borrow the document of the first adult in the list. If no adult is left, all
        // passengers and chosen seats are cleared.
        if (!passengers.isEmpty()) {
          // delPass starts as the first passenger and becomes the first non-child found. Example:
          // [child X, adult Y, child Z] picks Y, so X and Z take Y's document type and number and
          // Y's name as identity name. If every remaining entry is a child, the list and
          // selectedSeats are emptied.
          PassengerModel delPass = passengers.get(0);
          for (PassengerModel passenger : passengers) {
            if (!passenger.getPassengerType().equals("儿童票")) {
              delPass = passenger;
              break;
            }
          }
          if (delPass.getPassengerType().equals("儿童票")) {
            passengers.clear();
            selectedSeats.clear();
          } else {
            for (PassengerModel passengerModel : passengers) {
              if (passengerModel.getPassengerType().equals("儿童票")) {
                passengerModel.setPassportType(delPass.getPassportType());
                passengerModel.setPassportCode(delPass.getPassportCode());
                passengerModel.setIdentity_name(delPass.getPassengerName());
              }
            }
          }
        }
      }
    });
    // The adapter is attached once here; later passenger changes hand the whole list back through
    // passengerAdapter.add.
    passengerList.setAdapter(passengerAdapter);

    // Keeps the arrow icon beside the total in step with whether the price breakdown is open.
    priceDetailPopup.setPopupVisiableListener(new UIBottomPopupView.IPopupBottomVisiableListener() {
      @Override
      public void showState(boolean isSHow) {
        totalUpIcon.setSelect(isSHow);
      }
    });
  }


  /**
   * Sums only the package, charged per passenger, and the add-ons, P per passenger and O once,
   * leaving out tickets, delivery and coupon. It returns 0 when no package is selected, add-ons
   * included. Example: a package at 10 for 2 passengers plus an O add-on at 8 gives 28.
   * openInvoice uses this as the invoice amount.
   */
  private double computePackageTotal() {
    double serviceTotal = 0;
    if (selectedService != null) {
      int num = passengers.size();//客户数量
      serviceTotal += selectedService.getPackagePrice() * num;
      double appendTotal = 0;
      if (appendProducts != null && appendProducts.size() > 0) {
        for (TrainAppendProduct appProduct : appendProducts) {
          if (appProduct.getBookingType().equals("P")) {
            appendTotal += appProduct.getAppendPrice() * num;
          } else if (appProduct.getBookingType().equals("O")) {
            appendTotal += appProduct.getAppendPrice();
          }
        }
      }
      serviceTotal += appendTotal;
      if (serviceTotal < 0) {
        serviceTotal = 0;
      }
    }
    return serviceTotal;
  }


  //记住邮箱
  private void fillLastEmail() {
    emailEdit.setText(SharedPreferencesHelper.getString("lastBookEmail", ""));
  }


  //滚动到底部
  private void scrollToBottom() {
    scrollContainer.post(new Runnable() {
      @Override
      public void run() {
        scrollContainer.fullScroll(ScrollView.FOCUS_DOWN);
      }
    });
  }

  private TextWatcher emailWatcher = new TextWatcher() {
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      emailClearButton.setVisibility(View.GONE);
      if (emailEdit.isFocused()) {
        if (!s.toString().equals("")) {
          emailClearButton.setVisibility(View.VISIBLE);
        }
      }
    }
  };

  private TextWatcher phoneWatcher = new TextWatcher() {
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      phoneClearButton.setVisibility(View.GONE);
      if (phoneEdit.isFocused()) {
        if (!s.toString().equals("")) {
          phoneClearButton.setVisibility(View.VISIBLE);
        }
      }
    }
  };


  /**
   * Every clickable view on the page and in the seat popup comes here and is told apart by its id.
   */
  @Override
  public void onClick(View view) {
    int viewId = view.getId();
    if (viewId == R.id.centerImg) {
      addUmentEventWatch("TD_train_schedule");
      this.loadStopStations(0);
    } else if (viewId == R.id.btnBook) {
      // Rapid repeat taps are dropped, so one tap starts one submission; the event is recorded
      // only for accepted taps.
      if (!PubFun.isFastDoubleClick()) {
        submitOrder();
        addUmentEventWatch("DGOW_submit_pay");
      }
    } else if (viewId == R.id.layInsurance) {
      openInsurance();
    } else if (viewId == R.id.contact) {
      // A fresh list is created before opening the contact picker, because handleContactPick
      // appends to contactPhones.
      contactPhones = new ArrayList<HashMap<String, String>>();
      Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
      startActivityForResult(intent, 4114);
    } else if (viewId == R.id.layChit) {
      // Logged-in users go straight to the coupon chooser. Otherwise the flag is set, and the
      // login result in onActivityResult opens the chooser afterwards.
      if (CTLoginManager.getInstance().getUserInfoModel() != null) {
        BaseActivityHelper.ShowChooseCouponActivity(DGPersonalOrderInputActivity.this, coupon, getCouponRequestCode());
        addUmentEventWatch("DGOW_daijinquan");
      } else {
        needLoginForCoupon = true;
        BaseActivityHelper.switchToLoginTyActivity(context, phoneEdit.getText().toString());
      }
    } else if (viewId == R.id.lyPriceDetail) {
      // The breakdown toggles, and it is rebuilt each time it opens so it reflects current prices;
      // with no passengers the tap does nothing.
      if (passengers.size() > 0) {
        if (priceDetailPopup.isShow()) {
          priceDetailPopup.hiden();
        } else {
          buildPriceDetail();
          priceDetailPopup.show();
        }
      }
    } else if (viewId == R.id.layAddPassenger || viewId == R.id.txtAddPassenger) {
      if (CTLoginManager.getInstance().getUserInfoModel() == null) {
        needLoginForPassenger = true;
        BaseActivityHelper.switchToLoginTyActivity(context, phoneEdit.getText().toString());
      } else {
        TrainNavigator.openPassengerSelect(context, passengers, queryType, "P");
      }
      addUmentEventWatch("DGOW_add_passenger");
    } else if (viewId == R.id.txtAddChild) {
      // Adding a child needs at least one passenger already present and room under maxPassengers.
      // The child's document is copied from the first passenger when the add-passenger screen
      // returns.
      if (passengers.size() > 0) {
        if (passengers.size() == maxPassengers) {
          showToastMessage("最多只能选择" + maxPassengers + "位乘客");
        } else {
          TrainNavigator.openAddPassenger("儿童票", context, "P");
        }
        addUmentEventWatch("DGOW_add_child");
      } else {
        showToastMessage("请先增加成人票,儿童不能单独出行");
      }
    } else if (viewId == R.id.txtTailorplus) {
      // Plus stops at the passenger count and minus stops at 0; both refresh the colours and the
      // label, and with no passengers a toast is shown instead.
      passengerCount = passengers.size();
      if (passengerCount > 0) {
        if (tailorCount < passengerCount) {
          tailorCount++;
          refreshTailorCount();
        }
      } else {
        showToastMessage("您还没有选择乘客哦");
      }
    } else if (viewId == R.id.txtTailorSub) {
      passengerCount = passengers.size();
      if (passengerCount > 0) {
        if (tailorCount > 0) {
          tailorCount--;
          refreshTailorCount();
        }
      } else {
        showToastMessage("您还没有选择乘客哦");
      }
    } else if (viewId == R.id.btnCancel) {
      // Cancel only hides the popup. tempSeats is rebuilt from selectedSeats the next time the
      // popup opens, so unconfirmed ticks are discarded.
      seatSelectPopup.hiden();
    } else if (viewId == R.id.btnConfirm) {
      // Confirm accepts only exactly one seat per passenger, comparing passengerCount with
      // tempSeatCount as last stored. The clone means later edits to tempSeats leave the confirmed
      // list alone.
      if (passengerCount == tempSeatCount) {
        selectedSeats = (ArrayList<String>) tempSeats.clone();
        seatSelectPopup.hiden();
        refreshSelectedSeatText();
      } else {
        showToastMessage("还差" + (passengerCount - tempSeatCount) + "座席");
      }
    } else if (viewId == R.id.etPhoneNumber_clear) {
      phoneEdit.setText("");
    } else if (viewId == R.id.laySeat) {
      if (passengers.size() > 0) {
        // The popup edits a copy of the confirmed seats, and syncSeatChecks ticks the matching
        // boxes before the popup shows.
        tempSeats = (ArrayList<String>) selectedSeats.clone();
        syncSeatChecks();
        seatSelectPopup.show();
      } else {
        showToastMessage("您还没有选择乘客哦");
      }
    } else if (viewId == R.id.lay_ticket_add) {
      openDeliverSelect();
    } else if (viewId == R.id.lay_get_elec_invoice) {
      openInvoice();
    } else if (viewId == R.id.flay_view_right_title) {
      TrainNavigator.openWebView(context, "预订须知", "http://help.example/help/info_gpsm.html?type=ps");
    } else if (viewId == R.id.flayBackLayout) {
      confirmExit();
    }
  }

  /**
   * Reuses the existing invoice details if there are any and sets their amount to
   * computePackageTotal before opening the invoice screen.
   */
  private void openInvoice() {
    double serviceTotal = computePackageTotal();
    if (invoiceInfo == null) {
      invoiceInfo = new InvoiceInfoModel();
    }
    invoiceInfo.setInvoicePrice(serviceTotal);
    TrainNavigator.openInvoiceInput(this, invoiceInfo);
  }

  private void openDeliverSelect() {
    String name, city, detail;
    // Pre-fills the address screen from the stored receiver name, city, detail and area, and
    // re-reads area from preferences. With no stored name, the first passenger's name is offered.
    name = SharedPreferencesHelper.getString("delivery_receiver_name_train", "");
    city = SharedPreferencesHelper.getString("delivery_receiver_city_train", "");
    detail = SharedPreferencesHelper.getString("delivery_receiver_detail_train", "");
    area = JsonTools.getBean(SharedPreferencesHelper.getString("area_model_train", ""), AreaModel.class);

    if (StringUtil.strIsEmpty(name) && (passengers != null && passengers.size() > 0)) {
      name = passengers.get(0).getPassengerName();
    }
    TrainNavigator.openDeliverAddress(
        DGPersonalOrderInputActivity.this, name, city, detail,
        departureDateTime, area, "area.json"
    );
  }


  /**
   * 验证输入是否合法
   * 乘客人数、手机号、选座数量、证件、余票、收件信息、代金券
   *
   * @return true-可通过
   */
  private boolean validateOrder() {
    // Checks run in two stages. The first stage shows one toast for the first failure: no
    // passengers, too many, an empty or malformed phone, or, for type 5, fewer seats than
    // passengers. The second stage collects per-passenger problems into tips and then runs the
    // whole-order checks.
    boolean isSubmit = false;
    String tips;
    if (passengers == null || passengers.size() == 0) {
      showToastMessage("请选择乘客");
    } else if (passengers.size() > maxPassengers) {
      showToastMessage("最多只能选择" + maxPassengers + "位乘客");
    } else if (StringUtil.strIsEmpty(phoneEdit.getText().toString())) {
      showToastMessage("请输入联系手机号");
    } else if (!RegularUtil.isMobileNo(phoneEdit.getText().toString())) {
      showToastMessage("手机号格式输入不正确");
    } else if (queryType == 5 && passengers.size() > selectedSeats.size()) {
      showToastMessage("还有乘客没有选择座位哦");
    } else {
      IDCard idCard = new IDCard();
      tips = "";
      int passengerIndex = 0;
      for (PassengerModel passenger : passengers) {
        passengerIndex++;
        // Per-passenger messages are appended, each ending in a newline. The first message uses
        // the 1-based position because the name is what is missing, so an unnamed second passenger
        // adds 乘客2请输入乘客姓名.
        if (StringUtil.strIsEmpty(passenger.getPassengerName()))
          tips += "乘客" + passengerIndex + "请输入乘客姓名\n";
        if (StringUtil.strIsEmpty(passenger.getPassengerType()))
          tips += "乘客" + passenger.getPassengerName() + ",请选择乘客类型\n";
        if (!PubFun.checkUserName(passenger.getPassengerName()))
          tips += "乘客" + passenger.getPassengerName() + ",姓名输入不合法\n";
        if (StringUtil.strIsEmpty(passenger.getPassportType()))
          tips += "乘客" + passenger.getPassengerName() + ",请提供证件类型\n";
        if (StringUtil.strIsEmpty(passenger.getPassportCode()))
          tips += "乘客" + passenger.getPassengerName() + ",请提供证件号码\n";
        // Document numbers are checked by type: ID cards through IDCard.Verify, and passports and
        // the two travel-permit types through PubFun checkers. Other document types get no format
        // check.
        if (passenger.getPassportType().equals("身份证") && !idCard.Verify(passenger.getPassportCode())) {
          tips += "乘客" + passenger.getPassengerName() + ",请填写正确的身份证号码！\n";
        }
        if (passenger.getPassportType().equals("护照") && !PubFun.checkpassport(passenger.getPassportCode())) {
          tips += "乘客" + passenger.getPassengerName() + ",请填写正确的护照号码！\n";
        }
        if (passenger.getPassportType().equals("台湾通行证") && !PubFun.checkTWCard(passenger.getPassportCode())) {
          tips += "乘客" + passenger.getPassengerName() + ",请填写正确的台湾通行证号码！\n";
        }
        if (passenger.getPassportType().equals("港澳通行证") && !PubFun.checkHMCard(passenger.getPassportCode())) {
          tips += "乘客" + passenger.getPassengerName() + ",请填写正确的港澳通行证号码！\n";
        }
        if (StringUtil.strIsEmpty(passenger.getPassengerBirth()))
          tips += "乘客" + passenger.getPassengerName() + ",请填写出生年月！\n";

      }
      // The checks from here on assign tips instead of appending, so each later failure replaces
      // what came before, in the order stock, child-only, delivery info, coupon. Example: a bad ID
      // number together with a missing area leaves only 请填写收件信息!.
      if (passengers != null && passengers.size() > 0) {
        if (passengers.size() > seat.getAmount()) {
          tips = "余票不足，请更换其他座席或车次";
        } else {
          // childCount >= size holds only when every passenger is a child.
          int childCount = 0;
          for (PassengerModel pass : passengers) {
            if (StringUtil.strIsNotEmpty(pass.getPassengerType())) {
              if (pass.getPassengerType().equals("儿童票")) {
                childCount++;
              }
            }
          }
          if (childCount >= passengers.size()) {
            tips = "儿童不能单独出行，请添加同行成人";
          }
        }
      }

      String passengerNameStr = passengerNameText.getText().toString();
      // Delivery needs both an area and a receiver name; the name is the text refreshPrice last
      // loaded from preferences.
      if (area == null || StringUtil.strIsEmpty(passengerNameStr)) {
        //缺少配送信息
        tips = "请填写收件信息!";
      }
      // Because refreshPrice floors the total at 0, a coupon worth at least the rest of the order
      // shows up here as a total of 0.
      if (totalPrice <= 0 && coupon != null) {
        tips = "亲，票价大于代金券时才能使用哦";
      }
      // Login is checked only when tips is empty. A logged-out user is sent to login, and that
      // result resubmits through onActivityResult when no other login flag is pending.
      if (StringUtil.strIsNotEmpty(tips)) {
        showToastMessage(tips);
      } else if (CTLoginManager.getInstance().getUserInfoModel() == null) {
        showToastMessage("请先登录");
        BaseActivityHelper.switchToLoginTyActivity(context, phoneEdit.getText().toString());
      } else {
        isSubmit = true;
      }
    }
    return isSubmit;
  }


  /**
   * 验证邮箱是否合法
   *
   * @return true-合法
   */
  private boolean validateEmail() {
    boolean isEmail;
    if (StringUtil.strIsEmpty(emailEdit)) {
      isEmail = false;
      showToastMessage("请输入常用邮箱地址");
    } else if (!RegularUtil.isEmail(AppViewUtil.getText(emailEdit).toString())) {
      isEmail = false;
      showToastMessage("邮箱格式输入不正确");
    } else {
      isEmail = true;
    }
    return isEmail;
  }


  /**
   * Runs only with an area that has a tid and a non-empty departure string; otherwise the quote
   * stays as it was. A good reply is cached in preferences only when its price is positive. A
   * failed reply falls back to the cached quote, which may be absent. The total is refreshed
   * either way.
   */
  private void loadDeliverPrice() {
    if (area != null && !TextUtils.isEmpty(area.getTid())
        && !TextUtils.isEmpty(departureDateTime)) {
      DeliverApi api = new DeliverApi();
      api.getDeliverByAreaId(area.getTid(), departureDateTime, new BaseApiImpl.IPostListener<ApiReturnValue<DeliverByAreaIdModel>>() {
        @Override
        public void post(ApiReturnValue<DeliverByAreaIdModel> apiReturnValue) {
          if (apiReturnValue.isOk()) {
            deliverModel = apiReturnValue.getReturnValue();
            if (deliverModel != null && deliverModel.getDeliverPrice() > 0) {
              SharedPreferencesHelper.setString("deliverByAreaIdModel", JsonTools.getJsonString(deliverModel));
            }
          } else {
            deliverModel = JsonTools.getBean(SharedPreferencesHelper.getString("deliverByAreaIdModel", ""), DeliverByAreaIdModel.class);
          }
          refreshPrice();
        }
      });
    }
  }


  /**
   * 提交前验证是否可配送，通过后提交订单
   */
  private void verifyDeliverAndSubmit() {
    // Fetches a fresh delivery quote right before booking and replaces deliverModel with it.
    BaseBusinessUtil.showLoadingDialog(this, "正在验证能否配送...");
    DeliverApi api = new DeliverApi();
    api.getDeliverByAreaId(area.getTid(), departureDateTime, new BaseApiImpl.IPostListener<ApiReturnValue<DeliverByAreaIdModel>>() {
      @Override
      public void post(ApiReturnValue<DeliverByAreaIdModel> apiReturnValue) {
        dissmissDialog();
        if (apiReturnValue.isOk()) {
          deliverModel = apiReturnValue.getReturnValue();
          double price = (deliverModel != null ? deliverModel.getDeliverPrice() : 0);
          // A quote of 0 or less ends the page without submitting: the description is shown and
          // finish runs on its click, or finish runs at once when there is no quote.
          if (price <= 0) {
            if (deliverModel != null) {
              BaseBusinessUtil.showWaringDialog(DGPersonalOrderInputActivity.this,
                  deliverModel.getDeliverDescription(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      finish();
                    }
                  });
            } else {
              finish();
            }
          } else if (queryType == 2 && !acceptOtherSwitch.isChecked()) {
            // Lower-berth type with accept-other switched off: the user is asked first, and
            // promptDeliverChoice submits after either answer.
            dissmissDialog();
            promptDeliverChoice();
          } else {
            // The submit dialog stays up until the callback in createOrder dismisses it.
            BaseBusinessUtil.showLoadingDialog(DGPersonalOrderInputActivity.this, "正在提交订单...");
            SubmitWeltarexOrderModel submitWeltarexOrderModel = createOrderModel();
            createOrder(submitWeltarexOrderModel);
          }
        } else {
          // A failed check only shows a toast, so the user can tap book again.
          showToastMessage("验证失败请重试！");
        }
      }
    });
  }


  /**
   * The fourth label, 接受其他, reports sure and turns on acceptOtherSwitch before submitting; 只要下铺
   * submits unchanged. The switch must be set before createOrderModel runs, because the type 2
   * remark reads it.
   */
  protected void promptDeliverChoice() {
    BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {
      @Override
      public void onSelect(boolean sure) {
        if (sure) {
          acceptOtherSwitch.setChecked(true);
        }
        //提交订单
        BaseBusinessUtil.showLoadingDialog(DGPersonalOrderInputActivity.this, "正在提交订单...");
        SubmitWeltarexOrderModel submitWeltarexOrderModel = createOrderModel();
        createOrder(submitWeltarexOrderModel);
      }
    }, "温馨提示", "下铺在票量紧张时容易卖完，没有下铺时接受其他铺位可提高购票成功率，建议试试哦", "只要下铺", "接受其他");
  }


  /**
   * 在基础订单信息上补充配送地址和订单类型
   */
  public SubmitWeltarexOrderModel createOrderModel() {
    // Adds the delivery part to the base model: the area id, address as last set by refreshPrice
    // or the address screen, order type P and the customization flag 1.
    SubmitWeltarexOrderModel submitWeltarexOrderModel = buildBaseOrderModel();
    submitWeltarexOrderModel.setUserAreaId(area.getTid());
    submitWeltarexOrderModel.setUserAddress(address);
    submitWeltarexOrderModel.setOrderType("P");
    submitWeltarexOrderModel.setPrivateCustomization("1");
    return submitWeltarexOrderModel;
  }


  public SubmitWeltarexOrderModel buildBaseOrderModel() {
    // Reads the phone field, the receiver-name label as the contact, and the train, seat, coupon,
    // add-ons and switches. It also sorts the passengers field in place with PassengerComparator
    // before building the identity string.
    String userTel = phoneEdit.getText().toString();
    String contact = passengerNameText.getText().toString();
    Collections.sort(passengers, new PassengerComparator());
    String userIdentity = "";
    String str = "";
    // Builds one record per passenger: name, document type, document number, passenger type,
    // birth, and a final flag of 1 when a package is selected, else 0, with records joined by |.
    // Example with two passengers: N1,身份证,X1,成人票,B1,1|N2,身份证,X2,儿童票,B2,1.
    for (int i = 0; i < passengers.size(); i++) {
      PassengerModel pModel = passengers.get(i);
      if (selectedService == null || selectedService.equals("")) {
        userIdentity += str + pModel.getPassengerName() + "," + pModel.getPassportType() + "," + pModel.getPassportCode() + "," + pModel.getPassengerType() + "," + pModel.getPassengerBirth() + ",0";
      } else {
        userIdentity += str + pModel.getPassengerName() + "," + pModel.getPassportType() + "," + pModel.getPassportCode() + "," + pModel.getPassengerType() + "," + pModel.getPassengerBirth() + ",1";
      }
      str = "|";
    }
    String couponNo = coupon == null ? "" : coupon.getCouponCode();
    String source = AppUtil.getUMChannel(context);
    String mediaSource = AppUtil.getMediaClientDesc(context);
    SubmitWeltarexOrderModel submitWeltarexOrderModel = new SubmitWeltarexOrderModel();
    submitWeltarexOrderModel.setTrainNumber(train.getCode());
    submitWeltarexOrderModel.setFromDate(DateUtil.formatDate(departureCalendar, "yyyyMMdd"));
    submitWeltarexOrderModel.setFromTime(train.getDeparture_time());
    submitWeltarexOrderModel.setFromName(train.getFrom_name());
    submitWeltarexOrderModel.setToName(train.getTo_name());
    submitWeltarexOrderModel.setSeatName(seat.getName());
    String num = passengers.size() + "";
    submitWeltarexOrderModel.setTicketNum(num);
    submitWeltarexOrderModel.setUserIdentity(userIdentity);
    submitWeltarexOrderModel.setContacts(contact);
    submitWeltarexOrderModel.setUserMobile(userTel);
    submitWeltarexOrderModel.setOrderChannel(source);
    submitWeltarexOrderModel.setClientIp(PubFun.getLocalIpAddress());
    submitWeltarexOrderModel.setPartnerName(ZTConfig.PARTNER);
    // Pre-sale days default to 59. When getTrainPeriod returns text, the first comma-separated
    // field minus one is used instead, so a period starting with 30 gives 29.
    String[] dateStr = null;
    if (!StringUtil.strIsEmpty(BaseBusinessUtil.getTrainPeriod())) {
      dateStr = BaseBusinessUtil.getTrainPeriod().split(",");
    }
    String preSaleDay = "59";
    if (dateStr != null) {
      preSaleDay = (Integer.parseInt(dateStr[0]) - 1) + "";
    }
    submitWeltarexOrderModel.setPreSaleDay(preSaleDay);
    submitWeltarexOrderModel.setPreSaleTime(train.getSale_at());
    submitWeltarexOrderModel.setInventory(String.valueOf(seat.getAmount()));
    if (addressee != null) {
      submitWeltarexOrderModel.setReceiver(addressee.getName());
      submitWeltarexOrderModel.setReceiveMobile(addressee.getMobile());
      submitWeltarexOrderModel.setReceiveAddress(addressee.getAddress());
      submitWeltarexOrderModel.setReceiveZipcode(addressee.getZipCode());
    }
    submitWeltarexOrderModel.setCouponNo(couponNo);
    // The query's source, when present, is appended to the media description after a |.
    mediaSource = StringUtil.strIsNotEmpty(trainQuery.getSource()) ? mediaSource + String.format("|%s", trainQuery.getSource()) : mediaSource;
    submitWeltarexOrderModel.setMediaClientDesc(mediaSource);
    submitWeltarexOrderModel.setPackageId("");
    // The package id travels inside the add-on product model, while the order's own package id is
    // left empty; the ids of switched-on add-ons are listed there too.
    SubmitAppendProductModel product = new SubmitAppendProductModel();
    if (selectedService == null || selectedService.equals("")) {
      product.setPackageId("");
    } else {
      product.setPackageId(String.valueOf(selectedService.getPackageID()));
    }
    submitWeltarexOrderModel.setAppendProduct(product);
    if (appendProducts != null && !appendProducts.isEmpty()) {
      List<String> productList = new ArrayList<String>();
      Iterator<TrainAppendProduct> iter = appendProducts.iterator();
      while (iter.hasNext()) {
        TrainAppendProduct appProduct = iter.next();
        productList.add(String.valueOf(appProduct.getAppendID()));
      }
      submitWeltarexOrderModel.getAppendProduct().setProductId(productList);
    }
    String remark = "";
    String selectedSeatName = seat.getName();

    //预订类型：1-景点票 2-下铺 3-中上铺 4-连坐 5-预留座 6-靠窗 7-团体票
    switch (queryType) {
      // Each remark is soft when accept-other is on and strict otherwise. The strict wording for
      // types 2, 3 and 6 embeds the counter label, giving for example 必须至少保证2张下铺… for two lower
      // berths.
      case 2:
        remark = acceptOtherSwitch.isChecked() ? "优先下铺，可接受中上铺" :
            "必须至少保证" + AppViewUtil.getText(tailorNumText) + "下铺，否则无票，出错会造成赔款！";
        break;
      case 3:
        remark = acceptOtherSwitch.isChecked() ? "优先中上铺，可接受下铺" :
            "必须至少保证" + AppViewUtil.getText(tailorNumText) + "中铺或上铺，否则无票，出错会造成赔款！";
        break;
      case 6:
        remark = acceptOtherSwitch.isChecked() ? "尽量靠窗" :
            "必须至少保证" + AppViewUtil.getText(tailorNumText) + "靠窗，否则无票，出错会造成赔款！";
        break;
      // The strict wording for type 4 depends on whether the seat name contains 卧: sleeper classes
      // ask for the same compartment and other classes for consecutive numbers.
      case 4:
        remark = acceptOtherSwitch.isChecked() ? "尽量安排在一起" :
            selectedSeatName.contains("卧") ? "必须同房，上中下无所谓，出错会造成赔款！" : "必须连号，否则无票，出错会造成赔款！";
        break;
      // Splits seatText back on the full-width comma; codes containing 1 go to the other row with
      // the 1 removed. Example: A，A1，D gives same row AD and other row A, so the strict remark
      // reads 必须保证同排AD号，另一排A号…. With no second-row seats, the other-row part is left out.
      case 5:
        String selectedSeatsName = AppViewUtil.getText(seatText).toString();
        String sameSeats = "", diffSeats = "";
        if (StringUtil.strIsNotEmpty(selectedSeatsName)) {
          String[] seatName = selectedSeatsName.split("，");
          for (String s : seatName) {
            if (s.contains("1")) {
              diffSeats += s.replace("1", "");
            } else {
              sameSeats += s;
            }
          }
        }
        remark = acceptOtherSwitch.isChecked() ? (StringUtil.strIsEmpty(diffSeats) ? "优先出同排" + sameSeats + "号，无法满足可随意" :
            "优先出同排" + sameSeats + "号，另一排" + diffSeats + "号，无法满足可随意") :
            (StringUtil.strIsEmpty(diffSeats) ? "必须保证同排" + sameSeats + "号，否则无票，出错会造成赔款！" :
                "必须保证同排" + sameSeats + "号，另一排" + diffSeats + "号，否则无票，出错会造成赔款！");
        break;
      default:
        break;
    }
    submitWeltarexOrderModel.setRemark(remark);
    // Fast pass is sent as 1 or 0, and the invoice details go in as held, possibly null.
    submitWeltarexOrderModel.setFastPassFlag(train.isFastpass() ? 1 : 0);
    submitWeltarexOrderModel.setInvoiceInfo(invoiceInfo);
    return submitWeltarexOrderModel;
  }


  /**
   * 提交订单：校验输入后验证是否可配送
   */
  private void submitOrder() {
    // Records the last booking type, validates, and only then runs the delivery check that leads
    // to createOrder; a failed validation has already shown its own message.
    ZTSharePrefs.getInstance().putString("last_book_type", "DG");
    boolean isSubmit = validateOrder();
    if (isSubmit) {
      verifyDeliverAndSubmit();
    }
  }


  /**
   * 根据预订订单model创建新订单
   *
   * @param submitWeltarexOrderModel 预订信息：乘客、服务、联系人信息
   */
  private void createOrder(SubmitWeltarexOrderModel submitWeltarexOrderModel) {
    // Sends the order model and the train as JSON to the rule method creat_order through
    // MonitorService. Both success and error dismiss the loading dialog that the caller opened.
    org.json.JSONObject json4MQT = new org.json.JSONObject();
    try {
      json4MQT.put("submitOrder", JsonUtil.toJsonObject(submitWeltarexOrderModel));
      json4MQT.put("train", JsonUtil.toJsonObject(train));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    MonitorService.getInstance().callRuleMethod("creat_order", json4MQT, new ZTCallbackBase<JSONObject>() {
      @Override
      public void onSuccess(JSONObject responseBean) {
        super.onSuccess(responseBean);
        int code = responseBean.optInt("code");
        String message = responseBean.optString("message");
        final JSONObject returnValue = responseBean.optJSONObject("returnValue");
        dissmissDialog();
        // A positive code means the order was created: passengers and phone are saved for next
        // time, the onBookSuccess hook runs, the detail page opens with the returned order number,
        // and this page finishes. Code -96 sends the user to login, -99 offers a choice about the
        // returned risk order, and any other code just shows the message.
        if (code > 0) {
          saveLastBookInfo();
          onBookSuccess();
          String orderNumber = returnValue.optString("orderNumber");
          TrainNavigator.openOrderDetail(context, orderNumber, 100001001);
          addUmentEventWatch("DGOW_peisong_success");
          if (queryType == 1) {
            addUmentEventWatch("JINGDIAN_tijiao_success");
          }
          finish();
        } else {
          if (code == -96) {
            showToastMessage(message);
            BaseActivityHelper.switchToLoginTyActivity(context, phoneEdit.getText().toString());
          } else if (code == -99) {
            // In this dialog the fourth label, 查看订单, reports sure and opens the risk order; 取消订单
            // cancels that order through cancelOrder.
            BaseBusinessUtil.selectDialog(DGPersonalOrderInputActivity.this, new OnSelectDialogListener() {
              @Override
              public void onSelect(boolean sure) {
                String riskOrder = returnValue.optString("riskOrderNumber");
                if (sure) {
                  TrainNavigator.openRiskOrder(context, riskOrder);
                } else {
                  cancelOrder(riskOrder);
                }
              }
            }, "温馨提示", message, "取消订单", "查看订单");
          } else {
            showToastMessage(message);
          }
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
   * On success the order is unbound locally and true is posted on UPDATE_ORDER_LIST so order lists
   * can refresh. The returned message is shown whatever the outcome.
   */
  private void cancelOrder(final String orderId) {
    BaseBusinessUtil.showLoadingDialog(this, "正在取消订单");
    CancelOrderApi api = new CancelOrderApi();
    api.cancelOrder(orderId, new BaseApiImpl.IPostListener<ApiReturnValue<String>>() {
      @Override
      public void post(ApiReturnValue<String> apiReturnValue) {
        dissmissDialog();
        if (apiReturnValue.isOk()) {
          TransferDataSource.unBindOrder(orderId);
          EventBus.getDefault().post(true, "UPDATE_ORDER_LIST");
        }
        ToastView.showToast(apiReturnValue.getMessage(), DGPersonalOrderInputActivity.this);
      }
    });
  }


  /**
   * Hook that runs after a successful booking, before the detail page opens; it is empty here and
   * can be overridden by subclasses.
   */
  protected void onBookSuccess() {
  }


  //记住某些信息
  protected void saveLastBookInfo() {
    // initPassengers reads these two keys back, so the next booking starts with the same
    // passengers and phone.
    SharedPreferencesHelper.setString("lastBookPassenger", JsonTools.getJsonString(passengers));
    SharedPreferencesHelper.setString("lastBookPhone", phoneEdit.getText().toString());
  }


  /**
   * 初始化乘客列表
   * <p/>
   * 获取乘客列表
   */
  private void initPassengers() {
    // Passengers come from the query when it has any, and otherwise from the last booking saved in
    // preferences.
    if (trainQuery.getPassengers() != null && !trainQuery.getPassengers().isEmpty()) {
      for (Passenger p : trainQuery.getPassengers()) {
        passengers.add(p.convert2TyPassenger());
      }
    } else {
      String passe = SharedPreferencesHelper.getString("lastBookPassenger", "");
      if (StringUtil.strIsNotEmpty(passe)) {
        passengers = (ArrayList<PassengerModel>) JsonTools.getBeanList(passe, PassengerModel.class);
      }
    }

    if (passengers != null) {
      for (PassengerModel passengerModel : passengers) {
        // Restored student entries are re-typed as adult tickets.
        if (passengerModel.getPassengerType().equals("学生票")) {
          passengerModel.setPassengerType("成人票");
        }
      }
    }

    int passengerSize = passengers == null ? 0 : passengers.size();
    // Outside the group type, the list is cut to its first 5 entries by removing from the end;
    // passengerSize keeps the count from before the cut.
    if ((queryType != 7) && passengerSize > 5) {
      for (int i = passengerSize - 1; i >= 5; i--) {
        passengers.remove(i);
      }
    }
    if (queryType == 5) {
      updateSeatVisibility();
    }
    if (passengerSize > 0) {
      passengerAdapter.add(passengers);
    }
    updatePassengerVisibility();
    updateInvoiceVisibility();

    // The phone field is filled with the last booking's phone, or else with the logged-in user's
    // bound mobile when that is a valid number, or else left empty.
    String phone = SharedPreferencesHelper.getString("lastBookPhone", "");
    if (StringUtil.strIsEmpty(phone) && CTLoginManager.getInstance().getUserInfoModel() != null) {
      phone = CTLoginManager.getInstance().getUserInfoModel().bindedMobilePhone;
      if (!RegularUtil.isMobileNo(phone)) {
        phone = "";
      }
    }
    phoneEdit.setText(phone);
  }


  /**
   * 根据是否有乘客，更新乘客列表
   */
  private void updatePassengerVisibility() {
    // With passengers, the edit area replaces the add prompt, and the coupon row shows only if the
    // package allows coupons. With none, the add prompt returns and the coupon row is hidden.
    if (passengers.size() > 0) {
      passengerLine.setVisibility(View.VISIBLE);
      addPassengerLayout.setVisibility(View.GONE);
      editPassengerLayout.setVisibility(View.VISIBLE);
      if (servicePackage.isIsUseCoupon()) {
        chitLayout.setVisibility(View.VISIBLE);
      }
    } else {
      passengerLine.setVisibility(View.GONE);
      addPassengerLayout.setVisibility(View.VISIBLE);
      editPassengerLayout.setVisibility(View.GONE);
      chitLayout.setVisibility(View.GONE);
    }
  }


  /**
   * Rebuilds the breakdown rows in this order: tickets, the package (only when priced above 0),
   * the delivery quote once, 铁路客票代购费 per passenger, the coupon as a negative line, then each
   * add-on. Each row reads unit * count = amount, so two tickets at 100 show 100 * 2 = 200.
   */
  private void buildPriceDetail() {
    int passengerSize = passengers.size();
    priceDetailPopup.removeAllViews();
    if (passengerSize == 0) {
      return;
    }
    LayoutInflater inflater = LayoutInflater.from(this);
    LinearLayout detailLayout = new LinearLayout(context);
    detailLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    detailLayout.setOrientation(LinearLayout.VERTICAL);

    View ticketView = inflater.inflate(R.layout.layout_order_input_bottom_item, null);
    TextView tText = (TextView) ticketView.findViewById(R.id.txtName);
    TextView pText = (TextView) ticketView.findViewById(R.id.txtPrice);
    tText.setText("车票");
    Double price = seat.getPrice();
    pText.setText(String.format("%s * %s = %s", PubFun.subZeroAndDot(price), String.valueOf(passengerSize),
        PubFun.subZeroAndDot(price * passengerSize)));
    detailLayout.addView(ticketView);

    if (selectedService != null) {
      if (selectedService.getPackagePrice() > 0) {
        View supportView = inflater.inflate(R.layout.layout_order_input_bottom_item, null);
        tText = (TextView) supportView.findViewById(R.id.txtName);
        pText = (TextView) supportView.findViewById(R.id.txtPrice);
        tText.setText("套餐");
        pText.setText(String.format("%s * %s = %s", PubFun.subZeroAndDot(selectedService.getPackagePrice()), String.valueOf(passengerSize),
            PubFun.subZeroAndDot(selectedService.getPackagePrice() * passengerSize)));
        detailLayout.addView(supportView);
      }
    }
    View distView = inflater.inflate(R.layout.layout_order_input_bottom_item, null);
    tText = (TextView) distView.findViewById(R.id.txtName);
    pText = (TextView) distView.findViewById(R.id.txtPrice);

    tText.setText("配送费");
    // The delivery quote is listed as a single unit, matching how refreshPrice adds it once.
    double fee = deliverModel == null ? 0 : deliverModel.getDeliverPrice();
    pText.setText(String.format("%s * 1 = %s", PubFun.subZeroAndDot(fee), PubFun.subZeroAndDot(fee * 1)));
    detailLayout.addView(distView);

    View deliverFeeView = inflater.inflate(R.layout.layout_order_input_bottom_item, null);
    tText = (TextView) deliverFeeView.findViewById(R.id.txtName);
    pText = (TextView) deliverFeeView.findViewById(R.id.txtPrice);

    tText.setText("铁路客票代购费");
    pText.setText(String.format("%s * %s = %s", PubFun.subZeroAndDot(deliverFee), String.valueOf(passengerSize),
        PubFun.subZeroAndDot(deliverFee * passengerSize)));
    detailLayout.addView(deliverFeeView);

    if (coupon != null) {
      View couponView = inflater.inflate(R.layout.layout_order_input_bottom_item, null);
      tText = (TextView) couponView.findViewById(R.id.txtName);
      pText = (TextView) couponView.findViewById(R.id.txtPrice);

      tText.setText("优惠券");
      pText.setText(String.format("-%s * 1 = -%s", PubFun.subZeroAndDot(coupon.getCouponPrice()),
          PubFun.subZeroAndDot(coupon.getCouponPrice())));
      detailLayout.addView(couponView);
    }

    if (appendProducts != null && appendProducts.size() > 0) {
      Iterator<TrainAppendProduct> iter = appendProducts.iterator();
      while (iter.hasNext()) {
        TrainAppendProduct tap = iter.next();
        View appendView = inflater.inflate(R.layout.layout_order_input_bottom_item, null);
        tText = (TextView) appendView.findViewById(R.id.txtName);
        pText = (TextView) appendView.findViewById(R.id.txtPrice);
        tText.setText(tap.getAppendTitle());
        // Add-ons show the passenger count for P and 1 for O; any other booking type gets an empty
        // price.
        pText.setText(tap.getBookingType().equals("P") ? String.format("%s * %s = %s", PubFun.subZeroAndDot(tap.getAppendPrice()), passengerSize,
            PubFun.subZeroAndDot(tap.getAppendPrice() * passengerSize))
            : tap.getBookingType().equals("O") ? String.format("%s * %s = %s", PubFun.subZeroAndDot(tap.getAppendPrice()), 1,
            PubFun.subZeroAndDot(tap.getAppendPrice())) : "");
        detailLayout.addView(appendView);
      }
    }
    priceDetailPopup.setContentView(detailLayout);
  }


  private void updateInvoiceVisibility() {
    // The invoice row needs the show_invoice_input switch, which is true by default, and at least
    // one passenger.
    boolean showEleInvoice = ZTConfig.getBoolean("show_invoice_input", true);
    if (showEleInvoice && passengers != null && passengers.size() != 0) {
      electInvoiceLayout.setVisibility(View.VISIBLE);
    } else {
      electInvoiceLayout.setVisibility(View.GONE);
    }
  }


  /**
   * 绑定附加产品
   */
  private void buildAppendProducts() {
    // Rebuilds every add-on row from the package's list on each passenger change, so the P price
    // label shows the current count, as in ¥3 X 2. An empty or missing list hides the section.
    ArrayList<TrainAppendProduct> appendList = servicePackage.getTrainAppendProductList();
    if (appendList != null && !appendList.isEmpty()) {
      appendProductLayout.setVisibility(View.VISIBLE);
      final LayoutInflater inflater = LayoutInflater.from(this);
      appendProductLayout.removeAllViews();
      // While no add-on is selected, each switch is set from the product's default flag; otherwise
      // the switches are restored from appendProducts.
      final boolean applyDefaults = appendProducts == null || appendProducts.isEmpty();
      for (int i = 0; i < appendList.size(); i++) {
        final TrainAppendProduct appendProduct = appendList.get(i);
        View view = inflater.inflate(R.layout.list_item_append_product, null);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        TextView name = (TextView) view.findViewById(R.id.txt_service_name);
        ImageView packageInfo = (ImageView) view.findViewById(R.id.img_desc);
        TextView price = (TextView) view.findViewById(R.id.txt_service_price);
        TextView describe = (TextView) view.findViewById(R.id.txt_desc);
        TextView tagTV = (TextView) view.findViewById(R.id.txtTag);
        SwitchButton chooseBtn = (SwitchButton) view.findViewById(R.id.sbtnAppend);
        AppViewUtil.displayImage(imgIcon, appendProduct.getAppendIcon());
        name.setText(appendProduct.getAppendTitle());
        if (appendProduct.getBookingType().equals("P")) {
          int num = 0;
          if (passengers != null) {
            num = passengers.size();
          }
          price.setText(String.format("¥%s X %s", PubFun.subZeroAndDot(appendProduct.getAppendPrice()), num));
        } else if (appendProduct.getBookingType().equals("O")) {
          price.setText(appendProduct.getAppendRightTitle());
        }

        describe.setText(appendProduct.getAppendSubTitle());

        String tag = appendProduct.getAppendTag();
        if (StringUtil.strIsNotEmpty(tag)) {
          tagTV.setText(tag);
          tagTV.setVisibility(View.VISIBLE);
        } else {
          tagTV.setVisibility(View.GONE);
        }

        if (StringUtil.strIsNotEmpty(appendProduct.getAppendInfoUrl())) {
          packageInfo.setVisibility(View.VISIBLE);
          packageInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              TrainNavigator.openWebView(context, appendProduct.getAppendInfoTitle(), appendProduct.getAppendInfoUrl());
            }
          });
        } else {
          packageInfo.setVisibility(View.GONE);
        }
        // The listener is attached before the switch is set below, so any callback that setChecked
        // raises updates appendProducts and the price.
        chooseBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (isChecked) {
              appendProducts.add(appendProduct);
            } else {
              appendProducts.remove(appendProduct);
            }
            refreshPrice();
          }
        });
        // A divider view is added above each product row.
        View divider = new View(this);
        divider.setBackgroundColor(getResources().getColor(R.color.line_color));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ((int) AppViewUtil.getPxDimenById(this, 1)));
        divider.setLayoutParams(layoutParams);

        appendProductLayout.addView(divider);
        appendProductLayout.addView(view);

        if (applyDefaults) {
          chooseBtn.setChecked(appendProduct.isIsDefault());
        } else {
          if (appendProducts.contains(appendProduct)) {
            chooseBtn.setChecked(true, false);
          } else {
            chooseBtn.setChecked(false, false);
          }
        }
      }
    } else {
      appendProductLayout.setVisibility(View.GONE);
    }
  }


  /**
   * Opens the service selection with the current package and addressee, in the mode selected by
   * the final true argument.
   */
  private void openInsurance() {
    TrainNavigator.openServiceSelect(this, servicePackage, addressee, true);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The delivery result updates address, area and, when one is sent, the quote. The price is
    // refreshed even when the screen was cancelled.
    if (requestCode == 4105) {//配送
      if (resultCode == RESULT_OK) {
        address = data.getExtras().getString("address_detail");
        area = (AreaModel) data.getSerializableExtra("areaModel");
        if (data.getSerializableExtra("deliverByAreaIdModel") != null) {
          deliverModel = (DeliverByAreaIdModel) data.getSerializableExtra("deliverByAreaIdModel");
        }
      }
      refreshPrice();
    } else if (requestCode == 4097) {//登录
      // After login, the phone is filled if it is still empty, then one pending action resumes:
      // the coupon chooser, the passenger picker, or, with neither flag set, a fresh submitOrder.
      if (resultCode == RESULT_OK) {
        if (StringUtil.strIsEmpty(phoneEdit.getText().toString())
            && CTLoginManager.getInstance().getUserInfoModel() != null) {
          phoneEdit.setText(CTLoginManager.getInstance().getUserInfoModel().bindedMobilePhone);
        }
        if (needLoginForCoupon) {
          needLoginForCoupon = false;
          BaseActivityHelper.ShowChooseCouponActivity(DGPersonalOrderInputActivity.this, coupon, getCouponRequestCode());
        } else if (needLoginForPassenger) {
          needLoginForPassenger = false;
          TrainNavigator.openPassengerPicker(this, passengers, trainQuery.getOrderType());
        } else {
          submitOrder();
        }
      } else if (needLoginForCoupon) {
        needLoginForCoupon = false;
      }
    } else {
      // Every other request is handled only on RESULT_OK.
      if (resultCode == RESULT_OK) {
        if (requestCode == 4100) {//选择乘客
          // The returned list replaces passengers outright, and a counter at 0 is reset to 1. The
          // adapter, seat sync, add-on labels, price and invoice row are then refreshed for the
          // new count.
          passengers = (ArrayList<PassengerModel>) data.getSerializableExtra("selectedPassengers");
          if (passengers != null && passengers.size() > 0 && tailorCount == 0) {
            tailorCount = 1;
            refreshTailorCount();
          }
          updatePassengerVisibility();
          passengerAdapter.add(passengers);
          syncSeatsAfterPassengerChange();
          buildAppendProducts();
          refreshPrice();
          updateInvoiceVisibility();
        } else if (requestCode == 4101) {//选择服务
          // The package item and the package are replaced only when the result sends them, but the
          // addressee is cleared when the result has none.
          Serializable serObj = data.getSerializableExtra("Select_insurance");
          if (serObj != null) {
            selectedService = (ServiceItemModel) serObj;
          }
          serObj = data.getSerializableExtra("ServiceModel");
          if (serObj != null) {
            servicePackage = (ServicePackageModel) serObj;
          }
          serObj = data.getSerializableExtra("Selected_address");
          if (serObj != null) {
            addressee = (AddresseeModel) serObj;
          } else {
            addressee = null;
          }
          refreshPrice();
        } else if (requestCode == 4104) {//选择代金券
          // The coupon is replaced with whatever came back, which may be null, and the price is
          // recomputed.
          coupon = (CouponModelV2) data.getSerializableExtra("selectedCoupon");
          refreshPrice();
        } else if (requestCode == 4114) {//选择联系人
          handleContactPick(data);
        } else if (requestCode == 4099) {//添加乘客
          if (data != null && data.getSerializableExtra("passengerModel") != null) {
            // New passengers are accepted only below maxPassengers. A child copies the first
            // passenger's document type and number and takes that passenger's name as identity
            // name; the add-child button ensures a first passenger exists.
            if (maxPassengers > passengers.size()) {
              PassengerModel item = (PassengerModel) data.getSerializableExtra("passengerModel");
              if (item.getPassengerType().equals("儿童票")) {
                PassengerModel _item = passengers.get(0);
                item.setPassportType(_item.getPassportType());
                item.setPassportCode(_item.getPassportCode());
                item.setIdentity_name(_item.getPassengerName());
              }
              passengers.add(item);
              passengerAdapter.add(passengers);
              refreshPrice();
              syncSeatsAfterPassengerChange();
              buildAppendProducts();
            } else {
              showToastMessage(String.format("最多只能选择%s位乘客", maxPassengers));
            }
          }
        } else if (requestCode == 4128) {//选择地址
          addressee = (AddresseeModel) data.getSerializableExtra("selectAddress");
        } else if (requestCode == 4130) {//发票
          // The invoice label shows 电子发票 or 不需要, and the returned details replace invoiceInfo.
          boolean needInvoice = data.getBooleanExtra("needInvoice", false);
          setInvoiceText(needInvoice);
          invoiceInfo = (InvoiceInfoModel) data.getSerializableExtra("invoiceInfoModel");
        }
      }
    }
  }

  private void setInvoiceText(boolean needInvoice) {
    if (needInvoice) {
      needInvoiceText.setText("电子发票");
    } else {
      needInvoiceText.setText("不需要");
    }
  }


  /**
   * 添加、删除乘客：重新同步座位选择数量
   * <p/>
   * 若已选座位数大于乘客数，则移除多余座位
   */
  private void syncSeatsAfterPassengerChange() {
    // For type 5, surplus confirmed seats are removed one at a time in removeFirstSeat order, so
    // [A, B, A1] with 2 passengers loses A1 and keeps A and B. The seat rows are then recomputed.
    // For types 2, 3 and 6 the counter is clamped to the passenger count.
    passengerCount = passengers.size();
    if (queryType == 5) {//预留座
      chosenSeatCount = selectedSeats.size();
      int temp = chosenSeatCount - passengerCount;
      if (temp > 0) {
        for (int i = 0; i < temp; i++) {
          removeFirstSeat();
        }
        refreshSelectedSeatText();
      }
      updateSeatVisibility();
    } else if (queryType == 2 || queryType == 3 || queryType == 6) {
      if (tailorCount > passengerCount) {
        tailorCount = passengerCount;
      }
      refreshTailorCount();
    }
  }


  @Override
  public boolean onKeyBack(int keyCode, KeyEvent event) {
    // Each back press closes one open popup, checking the seat popup, then the price breakdown,
    // then the notes popup. Only with none open does it ask to leave, and returning true marks the
    // key as handled.
    if (seatSelectPopup != null && seatSelectPopup.isShow()) {
      seatSelectPopup.hiden();
    } else if (priceDetailPopup != null && priceDetailPopup.isShow()) {
      priceDetailPopup.hiden();
    } else if (contentPopup.isShow()) {
      contentPopup.hiden();
    } else {
      confirmExit();
    }
    return true;
  }

  private void handleContactPick(Intent data) {
    String name = null;
    // Reads the picked contact's id, display name and has-phone flag from the first row, then
    // queries every phone row for that id into contactPhones.
    Cursor cursor = managedQuery(data.getData(), null, null, null, null);

    if (cursor.moveToFirst()) {
      String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
      name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
      String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
      String id = contactId;
      boolean isHasPhone = hasPhone.equalsIgnoreCase("1") ? true : false;
      if (isHasPhone) {
        Cursor phones = getContentResolver()
            .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
        if (phones == null) return;
        while (phones.moveToNext()) {
          String phoneNumber = phones.getString(phones
              .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
          HashMap<String, String> map = new HashMap<String, String>();
          map.put("phoneNumber", phoneNumber);
          contactPhones.add(map);
        }
        phones.close();
      }
    }
    // With no numbers the field is left unchanged, and a single number is filled in directly.
    // Several numbers open a single-choice list titled with the contact's name, with the first
    // entry preselected, and the tapped number is filled in.
    if (contactPhones.size() == 0) return;
    if (contactPhones.size() == 1) {
      phoneEdit.setText(PubFun.convertPhoneNumber(contactPhones.get(0).get("phoneNumber")));
    } else {
      final String[] labels = new String[contactPhones.size()];
      for (int i = 0; i < contactPhones.size(); i++) {
        labels[i] = contactPhones.get(i).get("phoneNumber");
      }

      new AlertDialog.Builder(this).setTitle(name).setSingleChoiceItems(labels, 0, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          String phoneNumber = PubFun.convertPhoneNumber(labels[which]);
          phoneEdit.setText(phoneNumber);
          dialog.dismiss();
        }
      }).show();
    }
  }

  /**
   * Request code passed to the coupon chooser from both the direct tap and the post-login path.
   */
  private int getCouponRequestCode() {
    return 100;
  }

  @Override
  protected String zxGeneratePageId() {
    return "10320660193";
  }

  @Override
  protected String tyGeneratePageId() {
    return "10320660213";
  }
}

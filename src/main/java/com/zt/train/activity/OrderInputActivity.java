/*
 * Runs the booking form for one train and seat. `readIntent` loads the train, seat, query,
 * passengers and seat-choice model from the launching Intent. `setupAdapter` shows the train
 * header and the passenger rows and, when enabled, refreshes the sign/captcha view. The activity
 * handles clicks by view id and keeps two parallel pairs of seat-choice lists: popup checkboxes
 * edit a working copy that is copied into the committed lists only on confirm. Any change to the
 * passenger list clears the committed choices. Submitting writes the seat code into each
 * passenger, sends the order with the sign and the committed values, and then opens the order
 * detail screen.
 */
package com.zt.train.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.ZTBaseActivity;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.datasource.TransferDataSource;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.dialog.CommonDialogFactory;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.Note;
import com.zt.base.model.NoteList;
import com.zt.base.model.Passenger;
import com.zt.base.model.User;
import com.zt.base.model.train6.ChooseItemModel;
import com.zt.base.model.train6.ChooseModel;
import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.OrderRequestResult;
import com.zt.base.model.train6.Seat;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.uc.SwipeLayout;
import com.zt.base.uc.UIBottomPopupView;
import com.zt.base.uc.UITitleBarView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.ExecutorTool;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.base.utils.UserUtil;
import com.zt.train.R;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.widget.PassengerListAdapter;
import com.zt.train.widget.PassengerListLayout;
import com.zt.train.widget.dama.ZTSignTouchView;
import com.zt.train6.service.MonitorService;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subcriber;

public class OrderInputActivity extends ZTBaseActivity {
    /**
     * Ticket-type notes are read from config when the activity is constructed. Their labels fill
     * the ticket-type dialog, so a list index `which` from that dialog maps straight back to a
     * note through `tickTypes.get(which)`.
     */
    final NoteList tickTypes = ZTConfig.getNoteList("tickTypes");

    protected Train train;
    protected TrainQuery trainQuery;
    protected Seat seat;
    protected ZTSignTouchView signView;
    protected PassengerListLayout passengerListLayout;
    protected PassengerListAdapter passengerAdapter;
    /**
     * This list is handed to the adapter at construction. Every change made here is followed by
     * `passengerAdapter.refresh()` so the rows match it.
     */
    protected final ArrayList<Passenger> passengers = new ArrayList<>(5);
    private LinearLayout chooseItemLayout;
    private TextView chooseTitleView;
    private TextView chooseTagView;
    private TextView chooseMsgView;
    private TextView chooseTextView;
    private View choosePopupView;
    protected ChooseModel chooseModel;
    /**
     * These are the committed seat-choice values passed to `submitOrder`. `chosenDescriptions`
     * runs parallel to it, index for index.
     */
    protected final List<String> chosenValues = new ArrayList<String>();
    /**
     * This is the working copy that popup checkboxes edit. It is seeded from `chosenValues` when
     * the popup opens and copied back only on confirm, so cancel discards it.
     */
    private final List<String> popChosenValues = new ArrayList<String>();
    private final List<String> chosenDescriptions = new ArrayList<String>();
    /**
     * This holds descriptions parallel to `popChosenValues`. Both lists are always added to and
     * removed from at the same index so their pairs stay aligned.
     */
    private final List<String> popChosenDescriptions = new ArrayList<String>();
    private UIBottomPopupView choosePopup;
    private LinearLayout popChooseLayout;
    private TextView popChooseTitleView;
    private TextView popMessageView;

    /**
     * `readIntent` overwrites this flag, and it reads true when the "show_captcha" extra is
     * absent. The false initializer therefore only holds before `onCreate` reads the Intent.
     */
    protected boolean showCaptcha = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // `readIntent` must run before `initViews`, which reads `showCaptcha`. `setupAdapter`
        // needs both the views and the train, seat and choose model from the Intent. `updateTips`
        // comes last because it asks the adapter for a student passenger.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zl_book);
        addUmentEventWatch("zl_orderedit");
        readIntent(getIntent());
        initTitleBar();
        initViews();
        setupAdapter();
        updateTips();
    }

    protected void initTitleBar() {
        // The title bar's left button goes through `handleBack`, so it behaves the same as the
        // hardware back key handled in `onKeyBack`. The right button logs an event and opens the
        // booking notes page.
        UITitleBarView titleBarView = initTitleSetColor("车票预订", "预订说明", ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue));
        setStatusBarColor(ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue), 0);
        AppViewUtil.setVisibility(this, R.id.titleLine, View.GONE);
        titleBarView.setButtonClickListener(new IButtonClickListener() {
            @Override
            public boolean left(View v) {
                handleBack();
                return true;
            }

            @Override
            public void right(View v) {
                super.right(v);
                addUmentEventWatch("zl_ordernote");
                TrainNavigator.openWebPage(context, "预订须知", "http://help.example/help/info_gpsm.html?type=zl");
            }
        });
    }

    protected void initViews() {
        // The activity itself is the click listener for the passenger list buttons, the submit
        // button, the account row and the choose row. `onClick` tells these apart by view id. The
        // sign view is shown only when `showCaptcha` is set.
        signView = (ZTSignTouchView) AppViewUtil.findViewById(this, R.id.zl_book_sign);
        signView.setMethod("order");
        if (showCaptcha) {
            signView.setVisibility(View.VISIBLE);
        } else {
            signView.setVisibility(View.GONE);
        }
        passengerListLayout = (PassengerListLayout) AppViewUtil.findViewById(this, R.id.zl_book_passenger_layout);
        passengerListLayout.setLeftTextClickListener(this);
        passengerListLayout.setRightTextClickListener(this);
        passengerListLayout.setEmptyClickListener(this);

        AppViewUtil.setClickListener(this, R.id.zl_book_submit, this);
        AppViewUtil.setClickListener(this, R.id.t6_account_layout, this);
        chooseItemLayout = (LinearLayout) findViewById(R.id.layChooseItem);
        chooseMsgView = (TextView) findViewById(R.id.txtChooseMsg);
        chooseTitleView = (TextView) findViewById(R.id.txtChooseTitle);
        chooseTagView = (TextView) findViewById(R.id.txtChooseTag);
        chooseTextView = (TextView) findViewById(R.id.txtChoose);
        chooseItemLayout.setOnClickListener(this);
        choosePopup = (UIBottomPopupView) findViewById(R.id.popChoose);
    }

    protected void readIntent(Intent intent) {
        // Intent passengers are appended to the list rather than replacing it. A missing train,
        // query, seat or choose extra leaves that field null.
        @SuppressWarnings("unchecked")
        ArrayList<Passenger> ps = (ArrayList<Passenger>) intent.getSerializableExtra("passengers");
        if (ps != null)
            this.passengers.addAll(ps);
        train = (Train) intent.getSerializableExtra("train");
        trainQuery = (TrainQuery) intent.getSerializableExtra("cq");
        seat = (Seat) intent.getSerializableExtra("seat");
        chooseModel = (ChooseModel)intent.getSerializableExtra("chooseItem");
        showCaptcha = intent.getBooleanExtra("show_captcha", true);
    }

    protected void setupAdapter() {
        // The adapter gets the shared passenger list and the booking row layout. The header and
        // choose row are then filled, and the captcha is fetched only when the sign view is
        // visible.
        passengerAdapter = new PassengerAdapter(this, passengers, R.layout.item_passenger_book);
        passengerListLayout.setAdapter(passengerAdapter);
        showTrainInfo(train, seat);
        showChooseItem();
        if (showCaptcha) {
            signView.refreshCaptcha();
        }
    }

    protected void showChooseItem(){
        // The choose row is shown only for a non-null model that reports `isValid()`. The tag view
        // is shown only for a non-empty tag. Otherwise both keep the visibility set in the layout.
        if(this.chooseModel != null && chooseModel.isValid()){
            chooseItemLayout.setVisibility(View.VISIBLE);
            chooseTitleView.setText(chooseModel.getTitle());
            if(!TextUtils.isEmpty(chooseModel.getTag())){
                chooseTagView.setVisibility(View.VISIBLE);
                chooseTagView.setText(chooseModel.getTag());
            }
        }
    }

    /**
     * 提示信息
     */
    private void updateTips() {
        // `hasPassenger` is true when the adapter finds a student passenger. A seat code counts as
        // a berth code when it is a substring of "34AF", so "A", "F" or "34" all match. A berth
        // code together with a student gives a fixed combined text. A berth code alone uses the
        // "book_sleep_seat_tip" config value. A student alone uses "book_common_seat_tip". Any
        // other case leaves `msg` empty, which hides the tips view.
        boolean hasPassenger = passengerAdapter != null && passengerAdapter.findStudentPassenger() != null;
        String msg = "";
        if (seat != null && !TextUtils.isEmpty(seat.getZtcode())) {
            if ("34AF".contains(seat.getZtcode()) && hasPassenger) {
                msg = "卧铺铺位随机出票，显示上铺票价，学生票暂显示预估价格，实际以占座成功后票价为准";
            } else if ("34AF".contains(seat.getZtcode())) {
                msg = ZTConfig.getString("book_sleep_seat_tip", "卧铺铺位随机出票，显示上铺票价，实际以占座成功后票价为准");
            } else if (hasPassenger) {
                msg = ZTConfig.getString("book_common_seat_tip", "学生票暂显示预估价格，实际以占座成功后票价为准");
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            View v = AppViewUtil.setText(this, R.id.zl_book_tips, msg);
            if (v != null) {
                v.setVisibility(View.VISIBLE);
            }
        } else {
            AppViewUtil.setVisibility(this, R.id.zl_book_tips, View.GONE);
        }
    }

    /**
     * This is an event-bus subscriber for the tag "passegner_clear_on_account_change". It acts
     * only when the posted int is 1: it empties the passenger list, refreshes the rows and
     * requests the order data again.
     */
    @Subcriber(tag = "passegner_clear_on_account_change")
    private void clearPassengersOnAccountChange(int ignore) {
        if (ignore == 1) {
            passengers.clear();
            passengerAdapter.refresh();
            queryOrder();
        }
    }

    private void queryOrder() {
        // This asks `MonitorService` for order data for the current query, train and seat.
        MonitorService.getInstance().requestOrder(trainQuery, train, seat, new ZTCallbackBase<OrderRequestResult>() {
            @Override
            public void onSuccess(OrderRequestResult orderRequestResult) {
                handleResult(orderRequestResult);
            }

            public void handleResult(final OrderRequestResult result) {
                final User user = UserUtil.getUserInfo().getT6User();
                // Passengers returned by the service are saved to the local database on a
                // background executor, under the current account's login. This happens only when
                // both the passengers and the account are non-null.
                if (result.getPassengers() != null && user != null) {
                    ExecutorTool.execute(new Runnable() {
                        @Override
                        public void run() {
                            TrainDBUtil.getInstance().saveT6Passenger(result.getPassengers(), user.getLogin());
                        }
                    });
                }
                if (showCaptcha) {
                    signView.refreshCaptcha();
                }
            }

            @Override
            public void onError(TZError error) {
                super.onError(error);
                dissmissDialog();
            }
        });
    }

    protected void showTrainInfo(Train train, Seat seat) {
        // The guard checks the field `this.train`, while the text comes from the `train`
        // parameter. The departure reminder is made INVISIBLE rather than GONE when empty, so its
        // space in the layout is kept.
        if (this.train != null) {
            AppViewUtil.setText(this, R.id.txtDate, train.getDeparture_date());
            AppViewUtil.setText(this, R.id.txtStartStation, train.getFrom_name());
            AppViewUtil.setText(this, R.id.txtStartTime, train.getDeparture_time());
            AppViewUtil.setText(this, R.id.txtDesStation, train.getTo_name());
            AppViewUtil.setText(this, R.id.txtDepartureTimeRemind, train.getDeparture_time_remind());
            if (TextUtils.isEmpty(train.getDeparture_time_remind())) {
                AppViewUtil.setVisibility(this, R.id.txtDepartureTimeRemind, View.INVISIBLE);
            } else {
                AppViewUtil.setVisibility(this, R.id.txtDepartureTimeRemind, View.VISIBLE);
            }
            AppViewUtil.setText(this, R.id.txtDesTime, train.getArrival_time());
            AppViewUtil.setText(this, R.id.txtTrainNo, train.getCode());
        }
        if (seat != null) {
            AppViewUtil.setText(this, R.id.txtSeatType, seat.getName());
            // For example, a price string of "55.5" is shown as "¥ 55.5".
            AppViewUtil.setText(this, R.id.txtSeatPrice, "¥ " + seat.getPriceStr());
        }
    }

    private void addPassenger() {
        // The cap comes from `ZTConfig.getT6OrderMaxPassengerCount()`. For example, with a cap of
        // 5 and five passengers, the toast reads "最多只能添加5位乘客" and nothing is added.
        if (passengers.size() >= ZTConfig.getT6OrderMaxPassengerCount()) {
            showToastMessage(String.format(maxPassengerTip, ZTConfig.getT6OrderMaxPassengerCount()));
        } else {
            // This clones the selected passenger, marks the copy with ticket type "2" and inserts
            // it just after the original. For example, with [A, B] and A selected, the result is
            // [A, A', B]. If `indexOf` finds no equal entry it returns -1, so the copy goes to
            // index 0. The choices are cleared because their count must match the new passenger
            // count.
            Passenger p = passengerAdapter.getSelectedPassenger().clone();
            int idx = passengers.indexOf(p);
            p.setTicket_type("2");
            passengers.add(idx + 1, p);
            passengerAdapter.refresh();
            clearChoose();
        }
    }

    private void applySeatType() {
        // This writes the chosen seat's code into every passenger. `submit` calls it right before
        // sending, so the order carries the seat that was picked.
        for (Passenger p : passengers) {
            p.setSeat_type(seat.getCode());
        }
    }

    protected void submitOrder(String sign, List<Passenger> passenger) {
        // The origin falls back to an empty string when there is no query or its source is empty.
        String origin = "";
        if (trainQuery != null && !TextUtils.isEmpty(trainQuery.getSource())) {
            origin = trainQuery.getSource();
        }
        // The call returned by `submitOrder` is handed to `showProgressDialog`, which ties the
        // "submitting order" dialog to this request. Both callbacks dismiss the dialog.
        showProgressDialog("正在提交订单", MonitorService.getInstance().submitOrder(sign, passenger, origin, chosenValues, new ZTCallbackBase<Order>() {
            @Override
            public void onSuccess(Order order) {
                handleOrder(order);
            }

            public void handleOrder(Order order) {
                dissmissDialog();
                if (order != null) {
                    // The order is stored in the service's JS context under "order". A transfer
                    // booking also binds the order to its leg at `trainQuery.getIndex()` and opens
                    // the detail screen for a result with code 29572. Any other booking opens the
                    // detail screen directly.
                    MonitorService.getInstance().setJsContext("order", order);
                    if (trainQuery.isFromTransfer()) {
                        TransferDataSource.bindTrainOrderInLastTransfer(order, trainQuery.getIndex());
                        TrainNavigator.openOrderDetailForResult(OrderInputActivity.this, order, 29572);
                    } else {
                        TrainNavigator.openOrderDetail(OrderInputActivity.this, order);
                    }
                }
            }

            @Override
            public void onError(TZError error) {
                super.onError(error);
                dissmissDialog();
                // After a failed submit the captcha is fetched again when it is shown, so the next
                // attempt has a fresh sign.
                if (showCaptcha) {
                    signView.refreshCaptcha();
                }
            }
        }));
    }

    private void submit() {
        if (canSubmit()) {
            // The seat code must be written before the list is sent. The last booking type "ZL"
            // and the passenger list are saved to preferences as soon as the request starts,
            // before any reply arrives.
            applySeatType();

            submitOrder(signView.getSign(), passengers);
            ZTSharePrefs.getInstance().putString("last_book_type", "ZL");
            ZTSharePrefs.getInstance().commitData("zl_last_book_passengers", passengers);
        }
    }

    private boolean canSubmit() {
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The account row is refreshed on every resume, so a login made on the screen opened from
        // this row shows when the user returns. Without an account, the description line is
        // hidden.
        User t6User = UserUtil.getUserInfo().getT6User();
        if (t6User != null) {
            AppViewUtil.setText(this, R.id.t6_account_name, t6User.getLogin());
            AppViewUtil.setText(this, R.id.t6_account_des, "您已登录,将用此账号为您出票");
            AppViewUtil.setVisibility(this, R.id.t6_account_des, View.VISIBLE);
        } else {
            AppViewUtil.setText(this, R.id.t6_account_name, "请登录12306账号");
            AppViewUtil.setVisibility(this, R.id.t6_account_des, View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The left button and the empty-list button both open the passenger picker with the
        // current list. The right button duplicates the selected passenger instead.
        if (id == R.id.list_linear_layout_left_button) {  //添加乘客
            addUmentEventWatch("ZLOW_add_passenger");
            TrainNavigator.selectPassengers(this, passengers, true);
        } else if (id == R.id.list_linear_layout_right_button) {  //添加
            addUmentEventWatch("ZLOW_add_passenger");
            addPassenger();
        } else if (id == R.id.list_linear_layout_empty_button) {
            addUmentEventWatch("ZLOW_add_passenger");
            TrainNavigator.selectPassengers(this, passengers, true);
        } else if (id == R.id.zl_book_submit) {
            submit();
            addUmentEventWatch("ZLOW_submit_pay");
        } else if (id == R.id.t6_account_layout) {
            TrainNavigator.openT6Login(this);
            addUmentEventWatch("DGOW_login12306");
        } else if (id == R.id.layChooseItem) {
            // The popup needs passengers because the number of choices must match them. Opening it
            // copies the committed lists into the working lists, builds the popup view once and
            // then redraws its checkboxes.
            if (passengers.isEmpty()) {
                showToastMessage("请先选择乘客");
            } else {
                addUmentEventWatch("ZL_XZ");
                // 填充popup
                popChosenValues.clear();
                popChosenValues.addAll(chosenValues);
                popChosenDescriptions.clear();
                popChosenDescriptions.addAll(chosenDescriptions);
                ensureChoosePopView();
                fillChoosePopup();
                choosePopup.show();
            }
            addUmentEventWatch("ZLOW_zaixianxuanzuo");
        } else if (id == R.id.btnPopChooseConfirm) {
            // Confirm accepts either exactly one choice per passenger or none, and an empty
            // selection clears the choices. For example, with 3 passengers and 1 choice, the toast
            // reads "还差2位乘客没有选择" and the popup stays open.
            if (passengers.size() == popChosenValues.size() || popChosenValues.size() == 0) {
                chosenValues.clear();
                chosenValues.addAll(popChosenValues);
                chosenDescriptions.clear();
                chosenDescriptions.addAll(popChosenDescriptions);
                updateChosenText();
                choosePopup.hiden();
            } else {
                showToastMessage(String.format(lackPassengerTip,passengers.size() - popChosenValues.size()));
            }
        } else if (id == R.id.btnPopChooseCancel) {
            // Cancel only hides the popup. The working lists are thrown away the next time the
            // popup is seeded.
            choosePopup.hiden();
        } else {
            super.onClick(v);
        }
    }

    private void updateChosenText() {
        // This joins the descriptions with commas, so ["d1", "d2"] becomes "d1,d2" and an empty
        // list gives "". It reads the working list, which equals the committed list right after
        // confirm copies it.
        String s = "";
        String splitter = "";
        for (String description : popChosenDescriptions) {
            s += splitter + description;
            splitter = ",";
        }
        chooseTextView.setText(s);
    }

    protected void showTicketTypeDialog(final Passenger passenger) {
        // The dialog is a single-choice list (limit 1) with the passenger's current ticket type
        // preselected through its code.
        String[] types = tickTypes.getLabels();
        Note note = tickTypes.getByCode(passenger.getTicket_type());
        List<Note> selectedList = new ArrayList<Note>(4);
        selectedList.add(note);

        boolean[] fuckArray = tickTypes.getSelectArray(selectedList);
        CommonDialogFactory builder = new CommonDialogFactory(this);
        builder.setTitle("选择购票类型")
                .setContentType(3)
                .setListLimit(1)
                .setContentData(types)
                .setListSelected(fuckArray)
                .setListener(new CommonDialogFactory.OnDialogClickListener() {
                    @Override
                    public void onClick(Bundle data, DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Note n = tickTypes.get(which);
                        // Code "3" needs a second confirmation, and the type is set only on a
                        // positive answer. The tips and rows are refreshed either way, since the
                        // student tip depends on ticket types. Every other code is applied at
                        // once.
                        if ("3".equals(n.getCode())) {
                            String message = context.getResources().getString(R.string.passenger_select_student_remark);
                            BaseBusinessUtil.selectDialog(OrderInputActivity.this, new OnSelectDialogListener() {
                                @Override
                                public void onSelect(boolean isPositive) {
                                    if (isPositive) {
                                        passenger.setTicket_type("3");
                                    }
                                    updateTips();
                                    passengerAdapter.refresh();
                                }
                            }, "确定购买学生票吗？", message, passenger.getTicket_type_name(), "学生票");
                        } else {
                            passenger.setTicket_type(n.getCode());
                            updateTips();
                            passengerAdapter.refresh();
                        }
                    }
                }).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 4100 is handled. That result's "result" extra
        // replaces the whole passenger list, and a null extra leaves it empty. The choices are
        // cleared because the passenger count may have changed. The superclass is called in every
        // case.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 4100) {
                @SuppressWarnings("unchecked")
                ArrayList<Passenger> ps = (ArrayList<Passenger>) data.getSerializableExtra("result");
                passengers.clear();
                if (ps != null)
                    passengers.addAll(ps);
                passengerAdapter.refresh();
                updateTips();
                clearChoose();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void ensureChoosePopView() {
        // The popup content is inflated only once and cached. Its confirm and cancel buttons route
        // to this activity's `onClick`. Until this runs, `popChooseLayout` is null, and
        // `fillChoosePopup` returns early.
        if (choosePopupView == null) {
            choosePopupView = LayoutInflater.from(this).inflate(R.layout.layout_zl_choose_pop, null);
            popMessageView = (TextView) choosePopupView.findViewById(R.id.txtPopMessage);
            popChooseTitleView = (TextView) choosePopupView.findViewById(R.id.txtPopChooseTitle);
            TextView btnPopChooseCancel = (TextView) choosePopupView.findViewById(R.id.btnPopChooseCancel);
            TextView btnPopChooseConfirm = (TextView) choosePopupView.findViewById(R.id.btnPopChooseConfirm);
            popChooseLayout = (LinearLayout) choosePopupView.findViewById(R.id.layPopChoose);
            btnPopChooseCancel.setOnClickListener(this);
            btnPopChooseConfirm.setOnClickListener(this);
            choosePopup.setContentView(choosePopupView);
        }
    }

    private void clearChoose() {
        // This clears only the committed choices and their text. The working lists are re-seeded
        // from these the next time the popup opens.
        chooseTextView.setText("");
        chosenValues.clear();
        chosenDescriptions.clear();
    }

    private void fillChoosePopup() {
        // The whole grid is rebuilt on each call. The item set depends on the passenger count: 1
        // and 2 use their own sets. 3, 4 and 5 use their own set, or the two-passenger set when
        // theirs is null. Counts above 5 use the two-passenger set. Each inner list becomes one
        // centred row of equally weighted checkboxes.
        if (popChooseLayout == null || chooseModel == null || passengers.isEmpty()) {
            return;
        }
        popChooseTitleView.setText(chooseModel.getTitle());
        if (TextUtils.isEmpty(chooseModel.getTip())) {
            popMessageView.setVisibility(View.GONE);
        } else {
            popMessageView.setVisibility(View.VISIBLE);
            popMessageView.setText(chooseModel.getTip());
        }
        popChooseLayout.removeAllViews();

        List<List<ChooseItemModel>> items = null;
        int count = passengers.size();
        if (count == 1) {
            items = chooseModel.getOne();
        } else if (count == 2) {
            items = chooseModel.getTwo();
        } else if (count == 3) {
            items = chooseModel.getThree();
            if (items == null) {
                items = chooseModel.getTwo();
            }
        } else if (count == 4) {
            items = chooseModel.getFour();
            if (items == null) {
                items = chooseModel.getTwo();
            }
        } else if (count == 5) {
            items = chooseModel.getFive();
            if (items == null) {
                items = chooseModel.getTwo();
            }
        } else if (count == 0) {
            items = null;
        } else {
            items = chooseModel.getTwo();
        }
        if (items != null) {
            for (List<ChooseItemModel> it : items) {
                LinearLayout row = new LinearLayout(OrderInputActivity.this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                row.setLayoutParams(rowLayoutParams);
                row.setPadding(getResources().getDimensionPixelSize(R.dimen.px_20), 0, getResources().getDimensionPixelSize(R.dimen.px_20), 0);
                row.setGravity(Gravity.CENTER);
                for (final ChooseItemModel item : it) {
                    CheckBox checkBox = new CheckBox(context);
                    LinearLayout.LayoutParams cboxLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    cboxLayoutParams.weight = 1;
                    checkBox.setGravity(Gravity.CENTER);
                    checkBox.setLayoutParams(cboxLayoutParams);
                    checkBox.setTextColor(getResources().getColor(R.color.gray_9));
                    checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    // 把checkbox默认的小图标给过滤掉，只显示自定义的背景
                    checkBox.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
                    checkBox.setPadding(0, getResources().getDimensionPixelSize(R.dimen.px_44), 0, getResources().getDimensionPixelSize(R.dimen.px_44));
                    checkBox.setEnabled(item.isEnable());
                    // The details "A", "B", "C", "D", "F" and "X" each get a themed drawable. Any
                    // other detail shows the item's text instead.
                    if ("A".equals(item.getDetail())) {
                        checkBox.setButtonDrawable(getResources().getDrawable(ThemeUtil.getAttrsId(context, R.attr.btn_seat_a)));
                    } else if ("B".equals(item.getDetail())) {
                        checkBox.setButtonDrawable(getResources().getDrawable(ThemeUtil.getAttrsId(context, R.attr.btn_seat_b)));
                    } else if ("C".equals(item.getDetail())) {
                        checkBox.setButtonDrawable(getResources().getDrawable(ThemeUtil.getAttrsId(context, R.attr.btn_seat_c)));
                    } else if ("D".equals(item.getDetail())) {
                        checkBox.setButtonDrawable(getResources().getDrawable(ThemeUtil.getAttrsId(context, R.attr.btn_seat_d)));
                    } else if ("F".equals(item.getDetail())) {
                        checkBox.setButtonDrawable(getResources().getDrawable(ThemeUtil.getAttrsId(context, R.attr.btn_seat_f)));
                    } else if ("X".equals(item.getDetail())) {
                        checkBox.setButtonDrawable(getResources().getDrawable(ThemeUtil.getAttrsId(context, R.attr.btn_wupu)));
                    } else {
                        checkBox.setText(item.getText());
                    }
                    // The title is recomputed from the working list, so it shows the remaining
                    // count or "已选择完成" whenever the grid is redrawn.
                    int diff = passengers.size() - popChosenValues.size();
                    if (diff > 0) {
                        popChooseTitleView.setText(String.format(lackPassengerTip,passengers.size() - popChosenValues.size()));
                    } else {
                        popChooseTitleView.setText("已选择完成");
                    }
                    // The checked state is set before the listener is attached, so restoring it
                    // does not change the working lists.
                    if (popChosenValues.contains(item.getValue())) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // A tap on an unchosen item appends it while slots remain. When all
                            // slots are full, the oldest choice at index 0 is dropped and the new
                            // item appended. For example, with 2 passengers, [A, B] plus a tap on
                            // C gives [B, C]. The grid is then rebuilt so the dropped box shows
                            // unchecked.
                            final int passengersSize = passengers.size();
                            int diff = passengersSize - popChosenValues.size();
                            // 直接选择
                            if (!popChosenValues.contains(item.getValue())) {
                                if (diff > 0) {
                                    popChosenValues.add(item.getValue());
                                    popChosenDescriptions.add(item.getDescription());
                                } else {
                                    // 移除第一个选中的对象
                                    popChosenValues.remove(0);
                                    popChosenDescriptions.remove(0);
                                    // 添加新选择的
                                    popChosenValues.add(item.getValue());
                                    popChosenDescriptions.add(item.getDescription());
                                    fillChoosePopup();
                                }
                            } else {
                                // A tap on a chosen item removes it at the same index from both
                                // lists, which keeps each value paired with its description.
                                int index = popChosenValues.indexOf(item.getValue());
                                popChosenValues.remove(index);
                                popChosenDescriptions.remove(index);
                            }
                            final int chosenSize = popChosenValues.size();
                            if (passengersSize > chosenSize) {
                                popChooseTitleView.setText(String.format(lackPassengerTip,passengersSize - chosenSize));
                            } else if (passengersSize == chosenSize) {
                                popChooseTitleView.setText("已选择完成");
                            }
                        }
                    });
                    row.addView(checkBox);
                }
                popChooseLayout.addView(row);
            }
        }
    }

    private void handleBack() {
        // Back first closes an open choose popup. With passengers entered, it asks for
        // confirmation and finishes only on a positive answer. With an empty list it finishes at
        // once.
        if(choosePopup != null && choosePopup.isShow()){
            choosePopup.hiden();
        } else if (passengers.size() > 0) {
            BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {
                @Override
                public void onSelect(boolean isPositive) {
                    if (isPositive) {
                        OrderInputActivity.this.finish();
                    }
                }
            }, "温馨提示", "订单尚未完成，确定要退出吗", "取消", "确定");
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so `handleBack` alone decides whether the screen
        // closes.
        handleBack();
        return true;
    }

    /**
     * Each passenger row shows the passenger's details, opens the ticket-type dialog from its
     * "more" button, and offers swipe-to-delete.
     */
    protected class PassengerAdapter extends PassengerListAdapter {

        private int itemWidth;

        public PassengerAdapter(Context context, List<Passenger> passengers, int itemLayout) {
            super(context, passengers, itemLayout);
            // This width is the swipe distance that maps to a 90 degree turn of the delete icon.
            itemWidth = context.getResources().getDimensionPixelSize(R.dimen.width_90);
        }


        @Override
        public View getView(ViewGroup parent, final int position) {
            View view = inflater.inflate(layoutId, parent, false);

            final Passenger passenger = getPassenger(position);
            final String name = passenger.getName();
            final String type = passenger.getTicket_type_name();
            final String id = passenger.getId_no();
            view.setTag(passenger);

            final SwipeLayout swipeLayout = (SwipeLayout) AppViewUtil.findViewById(view, R.id.passenger_book_swipe);
            final View delView = AppViewUtil.findViewById(view,R.id.passenger_book_del);
            final View delIconView = AppViewUtil.findViewById(view,R.id.passenger_book_del_icon);
            AppViewUtil.setText(view, R.id.item_passenger_name, name);
            AppViewUtil.setText(view, R.id.item_passenger_type, type);
            AppViewUtil.setText(view, R.id.item_passenger_id, id);
            // The seat name goes into the ticket column, so every row shows the same seat.
            AppViewUtil.setText(view, R.id.item_passenger_ticket_type, seat.getName());

            // ID type "1" hides the document-type label. Other types show their stored name, or
            // the name looked up by code in the "cardTypes" config list when that is empty.
            if (!"1".equals(passenger.getId_type())) {
                AppViewUtil.setVisibility(view, R.id.txtPassportType, View.VISIBLE);
                String idTypeName = passenger.getId_type_name();
                if (StringUtil.strIsEmpty(idTypeName)) {
                    Note note = ZTConfig.getNoteList("cardTypes").getByCode(passenger.getId_type());
                    idTypeName = note.getName();
                }
                AppViewUtil.setText(view, R.id.txtPassportType, idTypeName);
            } else {
                AppViewUtil.setVisibility(view, R.id.txtPassportType, View.GONE);
            }
            AppViewUtil.setClickListener(view, R.id.item_passenger_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTicketTypeDialog(passenger);
                }
            });

            delIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon toggles the swipe, closing it when the delete view is on screen and
                    // opening it otherwise.
                    if (delView.isShown()) {
                        swipeLayout.close();
                    } else {
                        swipeLayout.open();
                    }
                }
            });

            swipeLayout.addSwipeListener(new AppViewUtil.BaseSwipeListener() {
                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                    // Integer arithmetic turns the offset into degrees. For example, an offset of
                    // -45 with `itemWidth` 90 gives a rotation of 45.
                    delIconView.setRotation(-leftOffset * 90 / itemWidth);
                }
            });

            delView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For ticket type "1", the loop removes every entry equal to this passenger,
                    // refreshing after each removal. Other types remove only the entry at this
                    // row's position. Both paths then clear the choices and recompute the tips,
                    // because the count and the student status may have changed.
                    if ("1".equals(passenger.getTicket_type())) {
                        while (dataList.remove(passenger)) {
                            refresh();
                        }
                    } else {
                        if (dataList.remove(position) != null) {
                            refresh();
                        }
                    }
                    clearChoose();
                    updateTips();
                }
            });

            return view;
        }
    }

    /**
     * These are format templates whose %s takes a count, used for the passenger cap and for the
     * number of choices still missing.
     */
    private final String maxPassengerTip = "最多只能添加%s位乘客";

    private final String lackPassengerTip = "还差%s位乘客没有选择";

    @Override
    protected String zxGeneratePageId() {
        return "10320660191";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320660211";
    }
}

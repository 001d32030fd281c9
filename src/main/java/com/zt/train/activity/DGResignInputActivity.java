/*
 * Confirmation screen for changing tickets to a chosen train and seat. It reads the query, order,
 * train, seat and tickets from the intent extras, shows the train, seat price and passengers, and
 * submits the change. A tap on submit runs submitResign, which first writes agreement and price
 * flags into the order's data. It then calls MonitorService.submitDGResign under a progress dialog
 * and, on success, opens the result page. Back hides the seat popup if it is showing before
 * closing the screen.
 */
package com.zt.train.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zt.base.ZTBaseActivity;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.model.Passenger;
import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.Seat;
import com.zt.base.model.train6.Ticket;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.uc.UIBottomPopupView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.ThemeUtil;
import com.zt.train.R;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.widget2.ProtocolView;
import com.zt.train.widget.PassengerListAdapter;
import com.zt.train.widget.PassengerListLayout;
import com.zt.train6.service.MonitorService;

import java.util.ArrayList;
import java.util.List;

public class DGResignInputActivity extends ZTBaseActivity {

    /**
     * These fields are filled once by readArguments from the intent extras and are read by the
     * display and submit steps.
     */
    protected TrainQuery tripQuery;
    protected Order order;
    protected ArrayList<Ticket> tickets;
    protected Train train;
    protected Seat seat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dg_resign_input);
        setStatusBarColor(ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue), 0);
        // Arguments are read before initViews, because the view steps read these fields.
        readArguments(getIntent().getExtras());
        initViews();
        addUmentEventWatch("dggq_ow");
    }

    protected void readArguments(Bundle arguments){
        tripQuery = (TrainQuery) arguments.getSerializable("tq");
        order = (Order) arguments.getSerializable("order");
        train = (Train) arguments.getSerializable("train");
        seat = (Seat) arguments.getSerializable("seat");
        tickets = (ArrayList<Ticket>) arguments.getSerializable("tickets");
    }

    protected void initViews(){
        initTitleBar();
        initSubmitButton();
        showTrainInfo(train,seat);
        showPassengers(tickets);
        initProtocolView();
        showBookHint();
    }

    /**
     * 座位 ztcode 为 3 或 4 且配置了 BookHint 时显示预订提示
     */
    private void showBookHint() {
        // Both the seat check and a non-empty config text are required. Otherwise txt_tips keeps
        // whatever visibility the layout gives it.
        if(seat!=null && (TextUtils.equals(seat.getZtcode(), "3") ||TextUtils.equals(seat.getZtcode(), "4"))) {
            String text = ZTConfig.getString("BookHint");
            if (!TextUtils.isEmpty(text)) {
                AppViewUtil.setText(this,R.id.txt_tips,text).setVisibility(View.VISIBLE);
            }
        }
    }

    protected void initTitleBar(){
        AppViewUtil.setVisibility(this, R.id.titleLine, View.GONE);
        // The left button returns true after handleBack, so back from the title bar goes through
        // the same popup check. The right button opens the booking-notice page.
        initTitleSetColor("车票改签", "预订说明",
                ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue))
                .setButtonClickListener(new IButtonClickListener() {

                    @Override
                    public boolean left(View view) {
                        handleBack();
                        return true;
                    }

                    @Override
                    public void right(View view) {
                        super.right(view);
                        TrainNavigator.openWebPage(context, "预订须知", "http://help.example/info_gpsm.html?type=dg");
                    }
                });
    }

    protected void initSubmitButton(){
        AppViewUtil.setClickListener(this, R.id.submit, this);
    }

    protected void initProtocolView() {
        ProtocolView protocolView = AppViewUtil.findViewById(this, R.id.bind_card_protocol);
        // The same check decides showBindCardFlag in attachBindCardFlags, so the flag sent matches
        // what the user saw. The protocol name falls back to the built-in title when the config
        // has no value.
        if (isCardProtocolShown()) {
            protocolView.setProtocolName(ZTConfig.getString("key_card_protocol_name", "《火车票购票服务协议》"));
            protocolView.setProtocolUrl(ZTConfig.getString("key_card_protocol_url"));
            protocolView.setVisibility(View.VISIBLE);
        } else {
            protocolView.setVisibility(View.GONE);
        }
    }

    protected boolean isCardProtocolShown() {
        return ZTConfig.showCreateCardProtocol();
    }

    protected void showTrainInfo(Train o, Seat seat) {
        if (train != null) {
            AppViewUtil.setText(this, R.id.txtDate, o.getDeparture_date());
            AppViewUtil.setText(this, R.id.txtStartStation, o.getFrom_name());
            AppViewUtil.setText(this, R.id.txtStartTime, o.getDeparture_time());
            AppViewUtil.setText(this, R.id.txtDesStation, o.getTo_name());
            AppViewUtil.setText(this, R.id.txtDepartureTimeRemind, o.getDeparture_time_remind());//提示
            if(TextUtils.isEmpty(o.getDeparture_time_remind())){
                // INVISIBLE rather than GONE keeps the reminder's space in the layout when there
                // is no reminder text.
                AppViewUtil.setVisibility(this, R.id.txtDepartureTimeRemind, View.INVISIBLE);
            }else{
                AppViewUtil.setVisibility(this, R.id.txtDepartureTimeRemind, View.VISIBLE);
            }
            AppViewUtil.setText(this, R.id.txtDesTime, o.getArrival_time());
            AppViewUtil.setText(this, R.id.txtTrainNo, o.getCode());
        }
        if (seat != null) {
            AppViewUtil.setText(this, R.id.txtSeatType, seat.getName());
            // The price shows as the yen sign, a space and getPriceStr; for example, a price
            // string of 120.5 shows as ¥ 120.5.
            AppViewUtil.setText(this, R.id.txtSeatPrice, "¥ " + seat.getPriceStr());
        }
    }

    protected void showPassengers(List<Ticket> tickets){
        PassengerListLayout layout = AppViewUtil.findViewById(this, R.id.passenger_layout);
        PassengerAdapter adapter = new PassengerAdapter(this, collectPassengers(tickets), R.layout.item_passenger_resign_book);
        layout.setAdapter(adapter);
        layout.buttonLayout.setVisibility(View.GONE);
    }

    protected List<Passenger> collectPassengers(List<Ticket> tickets){
        List<Passenger> passengers = new ArrayList<>();
        // Each ticket adds one passenger, in ticket order, with no de-duplication. When
        // PubFun.isEmpty reports the tickets empty, an empty list is returned, never null.
        if(!PubFun.isEmpty(tickets)){
            for(Ticket tkt : tickets){
                passengers.add(tkt.getPassenger());
            }
        }
        return passengers;
    }

    protected void attachBindCardFlags() {
        // This is skipped when the order or its data is missing, and the submission then goes out
        // without these flags.
        if(order != null && order.getData() != null) {
            ProtocolView protocolView = AppViewUtil.findViewById(this, R.id.bind_card_protocol);
            // Each flag is 1 or 0. acceptBindCardFlag follows the checkbox, showBindCardFlag
            // follows whether the protocol is offered, and resignMorePrice follows whether
            // TrainBookActivity.isHighPriceSeat returns true for these tickets and seat. Any
            // exception from put is swallowed, so the submit still proceeds.
            try {
                order.getData().put("acceptBindCardFlag", protocolView.isChecked() ? 1 : 0);
                order.getData().put("showBindCardFlag", isCardProtocolShown() ? 1 : 0);
                order.getData().put("resignMorePrice", TrainBookActivity.isHighPriceSeat(tickets, seat) ? 1 : 0);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    protected void submitResign(){
        // The flags must be written before the call below, since that call sends the order that
        // carries them.
        attachBindCardFlags();
        showProgressDialog("正在改签， 请稍后...");

        MonitorService.getInstance().submitDGResign(order, tickets, train, seat,new ZTCallbackBase<String>() {
            @Override
            public void onSuccess(String result) {
                handleSubmitResult(result);
            }

            public void handleSubmitResult(String result){
                dissmissDialog();
                TrainNavigator.showResignResult(DGResignInputActivity.this, result);
            }

            @Override
            public void onError(TZError error) {
                // The base callback handles the error first. This path then dismisses the same
                // dialog the success path dismisses, so the dialog is closed after either reply.
                super.onError(error);
                dissmissDialog();
            }
        });
    }

    protected void handleBack(){
        UIBottomPopupView popupView = AppViewUtil.findViewById(this, R.id.seat_choose_pop);
        // The first back hides an open seat popup, and only a back with no popup showing finishes
        // the screen.
        if (popupView != null && popupView.isShow()) {
            // hide popup view;
            popupView.hiden();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is handled; other ids do nothing.
        switch (v.getId()) {
            case R.id.submit:
                submitResign();
                break;
        }
    }

    @Override
    protected String zxGeneratePageId() {
        return "10320671021";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320671022";
    }

    /**
     * Passenger row adapter that shows the name, ticket type and displayed id number for each
     * passenger.
     */
    protected static class PassengerAdapter extends PassengerListAdapter {

        public PassengerAdapter(Context context, List<Passenger> objs, int id){
            super(context, objs, id);
        }

        @Override
        public View getView(ViewGroup parent, int position) {
            // A new row is inflated on every call rather than reused, and the passenger is kept as
            // the row's tag.
            View rtn = inflater.inflate(layoutId, parent, false);
            Passenger p = getItem(position);
            String name = p.getName();
            String type = p.getTicket_type_name();
            String number = p.getId_no_display();
            rtn.setTag(p);

            AppViewUtil.setText(rtn, R.id.item_passenger_name, name);
            AppViewUtil.setText(rtn, R.id.item_passenger_type, type);
            AppViewUtil.setText(rtn, R.id.item_passenger_id, number);
            // Clears the extra text and its padding for this row layout.
            AppViewUtil.setText(rtn, R.id.item_passenger_more, "");
            AppViewUtil.findViewById(rtn, R.id.item_passenger_more).setPadding(0, 0, 0, 0);
            return rtn;
        }

    }

}

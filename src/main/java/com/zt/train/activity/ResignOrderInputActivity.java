/*
 * Specializes the generic order input screen for rebooking. It reuses the parent's train, seat,
 * passengers, captcha view and chosen values. Passenger rows become read-only summaries that show
 * the already chosen seat, adding passengers is hidden and the ticket-type dialog does nothing.
 * Submission goes to submitResignOrder instead of a normal booking, and a returned order opens its
 * detail page.
 */
package com.zt.train.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.Passenger;
import com.zt.base.model.train6.Order;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.train.R;
import com.zt.train.helper.TrainNavigator;
import com.zt.train6.service.MonitorService;

import java.util.List;

public class ResignOrderInputActivity extends OrderInputActivity {
    @Override
    protected void setupAdapter() {
        passengerAdapter = new ResignPassengerAdapter(this, passengers, R.layout.item_passenger_resign_book);
        passengerListLayout.setAdapter(passengerAdapter);
        // Train and seat come from the parent, so the header shows the trip being rebooked.
        showTrainInfo(train, seat);
        if (showCaptcha) {
            signView.refresh();
        }
        // Rebooking keeps the original passengers, so the add-passenger control is hidden.
        passengerListLayout.addPassengerView.setVisibility(View.GONE);
        showChooseItem();
    }

    @Override
    protected void initViews() {
        super.initViews();
        AppViewUtil.setText(this, R.id.zl_book_submit, getResources().getString(R.string.resign_submit));
        if (train != null) {
            // The title shows the train's departure date plus its weekday; without a train a fixed
            // rebooking title is used.
            initTitleSetColor(DateUtil.getChangeCalendarEx(train.getDeparture_date()) + " " +
                    DateUtil.getShowWeekByCalendar2(DateUtil.strToCalendar(train.getDeparture_date())), "预订说明", ThemeUtil.
                    getAttrsColor(context, R.attr.ty_night_blue_zx_blue));
        } else {
            initTitleSetColor("车票改签", "预订说明", ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue));
        }
    }


    @Override
    protected void showTicketTypeDialog(Passenger passenger) {

    }

    protected class ResignPassengerAdapter extends PassengerAdapter {

        public ResignPassengerAdapter(Context context, List<Passenger> passengers, int layoutId) {
            super(context, passengers, layoutId);
        }

        @Override
        public View getView(ViewGroup parent, int position) {
            // Inflates a new row for every call, so rows are never recycled.
            View convertView = inflater.inflate(layoutRes, parent, false);
            Passenger passenger = getItem(position);
            String name = passenger.getName();
            String ticketType = passenger.getTicket_type_name();
            String idNo = passenger.getId_no();
            // The passenger is stored as the row tag so click handlers can recover it from the
            // view.
            convertView.setTag(passenger);
            AppViewUtil.setText(convertView, R.id.item_passenger_name, name);
            AppViewUtil.setText(convertView, R.id.item_passenger_type, ticketType);
            AppViewUtil.setText(convertView, R.id.item_passenger_id, idNo);
            // Every row shows the same seat name, the seat selected for the whole rebooking.
            AppViewUtil.setText(convertView, R.id.item_passenger_ticket_type, seat.getName());
            AppViewUtil.setText(convertView, R.id.item_passenger_more, "");
            // The "more" slot is blanked and its padding removed so it takes no space.
            AppViewUtil.findViewById(convertView, R.id.item_passenger_more).setPadding(0, 0, 0, 0);
            return convertView;
        }
    }

    @Override
    protected void submitOrder(final String token, final List<Passenger> passengerList) {
        showProgressDialog("正在提交订单");
        MonitorService.getInstance().submitResignOrder(token, passengerList, chosenValues, new ZTCallbackBase<Order>() {
            @Override
            public void onSuccess(final Order order) {
                handleOrder(order);
            }

            public void handleOrder(final Order order) {
                dissmissDialog();
                // A null order just closes the progress dialog and leaves the user on the form.
                if (order != null) {
                    TrainNavigator.openOrderDetail(ResignOrderInputActivity.this, order);
                }
            }

            @Override
            public void onError(TZError e) {
                super.onError(e);
                dissmissDialog();
                // After a failed submit the captcha view is refreshed if it is in use, before the
                // user retries.
                if (showCaptcha) {
                    signView.refresh();
                }
            }
        });
    }

    @Override
    protected String zxGeneratePageId() {
        return "10320671015";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320671016";
    }
}

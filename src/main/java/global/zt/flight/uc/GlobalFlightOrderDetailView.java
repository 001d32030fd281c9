/*
 * Rebuilds the page as a vertical stack of TextViews each time an order is bound. For a payable
 * order with a last-pay time it also runs a countdown once a second. The countdown is the tick
 * Runnable: it computes the seconds left against the server clock, writes them as mm:ss and posts
 * itself again. At zero it shows the timeout text and calls the listener once. Binding again, or
 * leaving the window, removes any pending tick, so only one countdown is scheduled at a time.
 */
package global.zt.flight.uc;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.model.flight.FlightPassengerTicketModel;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.flight.R;

import java.util.Date;

import global.zt.flight.model.GlobalFlightOrderDetail;
import global.zt.flight.model.GlobalFlightOrderDetailSegment;

/**
 * The content of an order's detail page: its state (with the time left to pay an unpaid order,
 * counted down), the top message, the flights, the passengers, the contact and the price.
 */
public class GlobalFlightOrderDetailView extends LinearLayout {

    public interface CountdownEndListener {
        void onCountdownEnd(GlobalFlightOrderDetail orderDetail);
    }

    private CountdownEndListener countdownEndListener;
    private GlobalFlightOrderDetail order;
    private TextView countdownView;
    /**
     * Deadline in epoch milliseconds, taken from the order's last-pay time and read by tick on
     * each run.
     */
    private long payDeadline;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Integer division drops the remainder: 1999 ms left counts as 1 second, and anything
            // under 1000 ms counts as 0 and ends the countdown.
            long left = (payDeadline - PubFun.getServerTime().getTime()) / 1000;
            if (left <= 0) {
                countdownView.setText("支付已超时");
                if (countdownEndListener != null) {
                    countdownEndListener.onCountdownEnd(order);
                }
                return;
            }
            // Example: 125 seconds left prints 02:05; minutes are not capped at 59, so 3700
            // seconds prints 61:40.
            countdownView.setText(String.format("剩余支付时间 %02d:%02d", left / 60, left % 60));
            postDelayed(this, 1000);
        }
    };

    public GlobalFlightOrderDetailView(Context context) {
        this(context, null);
    }

    public GlobalFlightOrderDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCountdownEndListener(CountdownEndListener listener) {
        countdownEndListener = listener;
    }

    public void setGlobalFlightOrderDetail(GlobalFlightOrderDetail orderDetail) {
        order = orderDetail;
        // Removing the pending tick before rebuilding stops an old countdown from writing into a
        // TextView that is about to be dropped.
        removeCallbacks(tick);
        removeAllViews();
        addView(line(orderDetail.getOrderStateDesc(), R.color.fl_blue, 18));
        // The countdown row exists only for a payable order whose last-pay time is set and
        // converts to a Date.
        Date deadline = orderDetail.isPayFlag() && orderDetail.getLastPayTime() != null
                ? DateUtil.StrToDate(orderDetail.getLastPayTime()) : null;
        if (deadline != null) {
            payDeadline = deadline.getTime();
            countdownView = line("", R.color.fl_orange, 13);
            addView(countdownView);
            // Running tick directly fills the text at once, rather than a second later, and
            // schedules the ticks that follow.
            tick.run();
        }
        if (!TextUtils.isEmpty(orderDetail.getTopMessage())) {
            addView(line(orderDetail.getTopMessage(), R.color.gray_6, 12));
        }
        addView(line("订单号 " + orderDetail.getOrderNumber(), R.color.gray_9, 12));
        // The segment list must be non-null, as it is iterated without a check; passengers and
        // contact info are optional.
        for (GlobalFlightOrderDetailSegment segment : orderDetail.getFlightSegmentInfo()) {
            addView(line(segment.getDepartCityName() + " — " + segment.getArriveCityName() + "  "
                    + part(segment.getDepartDateTime(), 5, 16), R.color.gray_3, 16));
            addView(line(part(segment.getDepartDateTime(), 11, 16) + " " + text(segment.getDepartAirportName()) + " — "
                    + part(segment.getArriveDateTime(), 11, 16) + " " + text(segment.getArriveAirportName()), R.color.gray_3, 14));
            addView(line(text(segment.getAirCompanyName()) + " " + segment.getFlightNumber() + " " + text(segment.getCabinName()),
                    R.color.gray_9, 12));
        }
        if (orderDetail.getPassengers() != null) {
            for (FlightPassengerTicketModel passenger : orderDetail.getPassengers()) {
                addView(line("乘机人 " + passenger.getPassengerName(), R.color.gray_3, 14));
            }
        }
        if (orderDetail.getContactInfo() != null) {
            addView(line("联系人 " + text(orderDetail.getContactInfo().getContactName()) + " "
                    + text(orderDetail.getContactInfo().getContactPhone()), R.color.gray_6, 13));
        }
        addView(line("订单总额 " + getResources().getString(R.string.rmb) + PubFun.subZeroAndDot(orderDetail.getOrderPrice()),
                R.color.fl_orange, 15));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the tick here stops the countdown from running on after the view has left the
        // window.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private TextView line(String text, int colorRes, int sizeSp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(getResources().getColor(colorRes));
        view.setTextSize(sizeSp);
        view.setPadding(AppViewUtil.dp2px(12), AppViewUtil.dp2px(4), AppViewUtil.dp2px(12), AppViewUtil.dp2px(4));
        return view;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static String part(String dateTime, int from, int to) {
        return dateTime == null || dateTime.length() < to ? "" : dateTime.substring(from, to);
    }
}

/*
 * Builds one banner page per unpaid order. makeView inflates the layout that getItemLayoutId
 * picks, so subclasses change only the look, and fills it from the order. When a last pay time is
 * present, it starts a one-second countdown that writes its formatted text into the time-left
 * view. Each timer is handed to UnpaidOrderManager, whose reset cancels and forgets all of them,
 * so stopping the timers is left to that reset rather than to the view.
 */
package com.zt.union.unpaid;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.base.log.ZTUBTLogUtil;
import com.zt.base.utils.CountDownTimerUtils;
import com.zt.base.utils.ImageLoader;
import com.zt.base.utils.uri.URIUtil;
import com.zt.base.widget.banner.ViewMaker;
import com.zt.common.R;
import com.zt.union.unpaid.model.UnpaidOrder;

/**
 * The page of one unpaid order: icon, title, description, the time left to pay (counting down
 * until the order lapses) and the pay button; a tap opens the order.
 */
public class PaidOrderViewMaker implements ViewMaker<UnpaidOrder> {
    protected final Context context;

    public PaidOrderViewMaker(Context context) {
        this.context = context;
    }

    /**
     * Subclasses override this to swap the layout; every layout must still hold the ids that
     * makeView looks up.
     */
    protected int getItemLayoutId() {
        return R.layout.item_unpaid_order;
    }

    @Override
    public View makeView(ViewGroup parent, final UnpaidOrder order, int position) {
        View view = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        ImageLoader.getInstance().display((ImageView) view.findViewById(R.id.ivUnpaidIcon), order.icon);
        ((TextView) view.findViewById(R.id.tvUnpaidTitle)).setText(order.title);
        ((TextView) view.findViewById(R.id.tvUnpaidDesc)).setText(order.desc);
        ((TextView) view.findViewById(R.id.tvUnpaidPay)).setText(order.btnText);
        final TextView timeLeft = view.findViewById(R.id.tvUnpaidTimeLeft);
        // An empty or null pay time hides the countdown instead of starting a timer.
        if (TextUtils.isEmpty(order.lastPayTime)) {
            timeLeft.setVisibility(View.GONE);
        } else {
            CountDownTimerUtils timer = CountDownTimerUtils.create()
                    .setMillisInFuture(order.lastPayTime)
                    .setCountDownInterval(1000L)
                    .setTickCallback((millisUntilFinished, formatTime) -> timeLeft.setText(formatTime));
            UnpaidOrderManager.register(timer);
            timer.start();
        }
        view.setOnClickListener(v -> {
            ZTUBTLogUtil.logTrace(order.ubtClickName);
            URIUtil.openURI(context, order.jumpUrl);
        });
        return view;
    }
}

package com.zt.flight.inland.uc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The floating coupon gift of a flight list: the coupon's amount and a close mark. It slides
 * aside while the list scrolls, and when the coupon expires it goes and tells the listener.
 */
public class FlightCouponGiftView extends LinearLayout {

    public interface FlightCouponGiftListener {
        void onClick(View v);

        void onClose();

        /** The coupon has expired. */
        void onComplete();
    }

    private final TextView priceText;
    private FlightCouponGiftListener listener;
    private final Runnable expire = () -> {
        hide();
        if (listener != null) {
            listener.onComplete();
        }
    };

    public FlightCouponGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView close = new TextView(context);
        close.setText("×");
        close.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClose();
            }
        });
        addView(close);
        priceText = new TextView(context);
        priceText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        });
        addView(priceText);
    }

    public FlightCouponGiftView setPrice(int amount) {
        priceText.setText("¥" + amount + "红包");
        return this;
    }

    /** Shows the gift until the coupon expires, expiresIn milliseconds from now. */
    public void show(long expiresIn) {
        setVisibility(VISIBLE);
        removeCallbacks(expire);
        postDelayed(expire, expiresIn);
    }

    public void hide() {
        removeCallbacks(expire);
        setVisibility(GONE);
    }

    public void setClickListener(FlightCouponGiftListener listener) {
        this.listener = listener;
    }

    public void animOut() {
        animate().translationX(getWidth() / 2f).alpha(0.5f).setDuration(200).start();
    }

    public void animIn() {
        animate().translationX(0).alpha(1f).setDuration(200).start();
    }
}

/*
 * A text view that counts down to a given end time. start parses the time string and replaces any
 * running timer. Each tick writes the remaining time with an "ends in" or "starts in" prefix,
 * chosen by the begin flag. On finish it posts 0 on the default EventBus under the tag
 * "UPDATE_HOTEL_HOME_MARKET". If the string does not parse, the view is set to GONE.
 */
package com.zt.hotel.uc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.zt.base.utils.DateUtil;
import com.zt.base.utils.ZTCountDownTimer;
import com.zt.base.widget.ZTTextView;

import java.util.Date;

import org.simple.eventbus.EventBus;

public class HotelMarketCountDownView extends ZTTextView {

    private ZTCountDownTimer countDownTimer;
    private boolean begin;

    public HotelMarketCountDownView(Context context) {
        this(context, null);
    }

    public HotelMarketCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotelMarketCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBegin(boolean begin) {
        this.begin = begin;
    }

    public void start(String endTime) {
        // Stopping first means that calling start twice never leaves two timers writing text into
        // this view.
        stop();
        Date date = DateUtil.StrToDate(endTime);
        if (date != null) {
            // The second argument, 1000, is the tick interval in milliseconds, so the text changes
            // once a second.
            countDownTimer = new ZTCountDownTimer(date, 1000l, new ZTCountDownTimer.CountDownCallback() {
                @Override
                public void onFinish() {
                    // 倒计时结束
                    EventBus.getDefault().post(0,"UPDATE_HOTEL_HOME_MARKET");
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onTick(long millisUntilFinished, String formatTime) {
                    // The begin flag is read on every tick, so a setBegin call while counting
                    // takes effect on the next tick.
                    if (begin) {
                        setText("距结束 " + formatTime);
                    } else {
                        setText("距开始 " + formatTime);
                    }
                }
            });
            countDownTimer.setHideHourTime(-1);
            countDownTimer.start();
        } else {
            setVisibility(GONE);
        }
    }

    public void stop() {
        if (countDownTimer != null) {
            // Setting the timer to null makes stop safe to call repeatedly and lets start tell
            // that nothing is running.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}

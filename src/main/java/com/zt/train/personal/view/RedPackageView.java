/*
 * Shows a red packet banner with its amount and a live countdown to its expiry. It hides itself
 * when no packet is given, when the expiry has passed, when the countdown finishes or when the
 * close icon is tapped. setRedPacketInfo stores the packet, shows the view and starts the
 * countdown through startCountDown, and startTimer restarts it later only while the view is still
 * visible. startCountDown cancels any previous RedPacketCountDown before creating another, and the
 * owner calls cancelRedPacketTimer to stop ticks. Each method first hands the call to a
 * PatchRouter handler registered for its index and then skips its own body.
 */
package com.zt.train.personal.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zt.base.utils.StringUtil;
import com.zt.base.utils.UmengEventUtil;
import com.zt.base.utils.ZTClickHelper;
import com.zt.base.utils.uri.URIUtil;
import com.zt.train.R;
import com.zt.train.personal.model.UserRedPacketInfo;

import hotfix.patch.dispatch.PatchRouter;

import java.util.Locale;

public class RedPackageView extends FrameLayout {


    private TextView numberText;
    private TextView overTimeText;
    private UserRedPacketInfo redPacketInfo;
    /**
     * The countdown currently ticking, or null; it is replaced only after cancelRedPacketTimer has
     * run.
     */
    private RedPacketCountDown countDownTimer;

    public RedPackageView(@NonNull Context context) {
        this(context, null);
    }

    public RedPackageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RedPackageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot true, so the layout's children become children of this
        // FrameLayout and initViews finds them through contentView.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_user_red_package, this, true);
        initViews(contentView);
    }

    private void initViews(View contentView) {
        if (PatchRouter.getHandler("", 1) != null) {
            PatchRouter.getHandler("", 1).accessDispatch(1, new Object[]{contentView}, this);
            return;
        }
        numberText = contentView.findViewById(R.id.red_packet_number_tv);
        overTimeText = contentView.findViewById(R.id.red_packet_over_timestamp_tv);
        contentView.findViewById(R.id.red_package_close_iv).setOnClickListener(v -> {
            if (PatchRouter.getHandler("", 7) != null) {
                PatchRouter.getHandler("", 7).accessDispatch(7, new Object[]{v}, this);
                return;
            }
            // Closing only hides the banner; the countdown keeps ticking until
            // cancelRedPacketTimer or onFinish stops it, and startTimer will not revive a hidden
            // banner.
            setVisibility(GONE);
            UmengEventUtil.addUmentEventWatch("");
        });
    }

    public void cancelRedPacketTimer() {
        if (PatchRouter.getHandler("", 5) != null) {
            PatchRouter.getHandler("", 5).accessDispatch(5, new Object[0], this);
            return;
        }
        // Nulling the field after cancelling turns repeated calls into no-ops.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void setRedPacketInfo(UserRedPacketInfo redPacketInfo) {
        if (PatchRouter.getHandler("", 2) != null) {
            PatchRouter.getHandler("", 2).accessDispatch(2, new Object[]{redPacketInfo}, this);
            return;
        }
        // A null packet hides the view but keeps the previously stored packet and leaves any
        // running countdown as it was.
        if (redPacketInfo != null) {
            this.redPacketInfo = redPacketInfo;
            setVisibility(VISIBLE);
            numberText.setText(this.redPacketInfo.amount);
            // startCountDown reads the field, so the assignment above must come first.
            startCountDown();
            final UserRedPacketInfo finalRedPacketInfo = redPacketInfo;
            // Each call replaces the earlier click listener, so a tap only opens the latest
            // packet's link; a rejected tap from ZTClickHelper or an empty jumpUrl does nothing.
            setOnClickListener(v -> {
                if (PatchRouter.getHandler("", 6) != null) {
                    PatchRouter.getHandler("", 6).accessDispatch(6, new Object[]{finalRedPacketInfo, v}, this);
                    return;
                }
                if (ZTClickHelper.isValidClick(v) && StringUtil.strIsNotEmpty(finalRedPacketInfo.jumpUrl)) {
                    URIUtil.openURI(getContext(), this.redPacketInfo.jumpUrl);
                    UmengEventUtil.addUmentEventWatch("");
                }
            });
        } else {
            setVisibility(GONE);
        }
    }

    public void startTimer() {
        if (PatchRouter.getHandler("", 3) != null) {
            PatchRouter.getHandler("", 3).accessDispatch(3, new Object[0], this);
            return;
        }
        // Only a banner currently shown is restarted; one that was closed, expired or never filled
        // stays hidden.
        if (getVisibility() != VISIBLE) {
            return;
        }
        if (redPacketInfo == null) {
            setVisibility(GONE);
            cancelRedPacketTimer();
        } else {
            startCountDown();
        }
    }

    private void startCountDown() {
        if (PatchRouter.getHandler("", 4) != null) {
            PatchRouter.getHandler("", 4).accessDispatch(4, new Object[0], this);
            return;
        }
        // expiredTime is compared with System.currentTimeMillis, so it is epoch milliseconds; an
        // expiry 90000 ms ahead gives a 90-second countdown ticking every 150 ms.
        long millisInFuture = redPacketInfo.expiredTime - System.currentTimeMillis();
        if (millisInFuture > 0) {
            // Cancelling first keeps a single timer writing into overTimeText.
            cancelRedPacketTimer();
            countDownTimer = new RedPacketCountDown(millisInFuture, 150);
            countDownTimer.start();
            UmengEventUtil.addUmentEventWatch("");
        } else {
            // Zero or negative remaining time means already expired, so the banner hides without
            // starting a timer.
            cancelRedPacketTimer();
            setVisibility(GONE);
        }
    }

    /**
     * Non-static so its callbacks can update the outer view's text and visibility.
     */
    private class RedPacketCountDown extends CountDownTimer {

        RedPacketCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (PatchRouter.getHandler("", 2) != null) {
                PatchRouter.getHandler("", 2).accessDispatch(2, new Object[0], this);
                return;
            }
            setVisibility(GONE);
            // The timer has already stopped here; this call only clears the field.
            cancelRedPacketTimer();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchRouter.getHandler("", 1) != null) {
                PatchRouter.getHandler("", 1).accessDispatch(1, new Object[]{millisUntilFinished}, this);
                return;
            }
            // Splits into whole seconds, minutes and hours: 93784999 ms gives 93784 s, second 4,
            // then 1563 minutes, minute 3, hour 26.
            millisUntilFinished /= 1000;
            String overTimeStr;
            int mSecond = (int) (millisUntilFinished % 60);
            millisUntilFinished /= 60;
            int mMinute = (int) (millisUntilFinished % 60);
            int mHour = (int) (millisUntilFinished / 60);
            // beyond 24 hours only the number of days is shown
            if (mHour > 24) {
                // Integer division truncates, so 26 hours shows 1, while exactly 24 hours still
                // goes to the formatted branch.
                mHour /= 24;
                overTimeStr = mHour + "";
            } else {
                // Locale.CHINA fixes number formatting regardless of the device locale.
                overTimeStr = String.format(Locale.CHINA, "", mHour, mMinute, mSecond);
            }
            overTimeText.setText(overTimeStr);

        }
    }
}

/*
 * Banner offering a grab action that shows at most once per process run and hides itself after
 * five seconds. The static MonitorToastState.monitorToastShown flag gates showOnceOnAppRunning
 * across all instances. The inflated button forwards taps to the listener given to
 * addOnGrabClickListener.
 */
package com.zt.flight.common.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zt.base.utils.AppViewUtil;
import com.zt.flight.R;
import com.zt.flight.monitor.state.MonitorToastState;

public class FlightMonitorRecommendToastView extends FrameLayout {
    private View.OnClickListener grabClickListener;

    public FlightMonitorRecommendToastView(@NonNull Context context) {
        this(context, null);
    }

    public FlightMonitorRecommendToastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlightMonitorRecommendToastView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_monitor_recommend_toast, this);
        // The banner hides only when a listener is registered; without one, button taps do
        // nothing.
        AppViewUtil.setClickListener(this, R.id.flight_monitor_toast_button, view -> {
            if (grabClickListener != null) {
                grabClickListener.onClick(this);
                setVisibility(GONE);
            }
        });
    }

    public void addOnGrabClickListener(View.OnClickListener listener) {
        grabClickListener = listener;
    }

    public void showOnceOnAppRunning() {
        if (!MonitorToastState.monitorToastShown) {
            setVisibility(VISIBLE);
            // The Handler binds to the calling thread's looper, normally the main thread. The flag
            // is set immediately, so a second call within the five seconds is ignored.
            new Handler().postDelayed(() -> setVisibility(GONE), 5000);
            MonitorToastState.monitorToastShown = true;
        }
    }


}

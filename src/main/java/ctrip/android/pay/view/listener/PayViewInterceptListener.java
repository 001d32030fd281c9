package ctrip.android.pay.view.listener;

/** A pay view that stops touches from reaching its content (while it loads). */
public interface PayViewInterceptListener {

    void setIsInterceptTouchEvent(boolean isIntercept);
}

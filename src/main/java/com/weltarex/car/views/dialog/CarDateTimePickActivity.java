/*
 * Shows a bottom date-time picker dialog for choosing a car usage time and reports the outcome
 * through the event center instead of an activity result. onCreate finds the picker and confirm
 * button, initViews reads the intent flags and wires the close and confirm clicks, then bindEvents
 * sets the picker range and starting value, so this order matters. Each exit path (tap outside,
 * close icon, back key, confirm) calls sendResult with a cancel or OK code. When checking is
 * requested, a pick that is too late shows a warning once, and the next confirm goes through.
 */
package com.weltarex.car.views.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.BaseActivity;
import com.zt.base.crn.view.picker.DateTimePicker;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.StatusBarUtil;
import com.zt.ztcar.R;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;

import app.core.ui.text.StyledTextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CarDateTimePickActivity extends BaseActivity {

    private static final long MILLIS_PER_MINUTE = 60 * 1000;
    private static final long MILLIS_PER_HOUR = 60 * 60 * 1000;
    private static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;
    private DateTimePicker datePicker;
    /**
     * Set by the warning dialog's click so that the next confirm skips the date check.
     */
    private boolean warningConfirmed = false;
    private View bgMainView;
    private TextView sureButton;
    private String sourceTag = "";
    private boolean isReturn;
    private boolean isDropOff = false;

    /**
     * Zero means the picker's change listener has not fired yet; the confirm click then reads the
     * picker directly.
     */
    private long selectedTime = 0;

    private void bindEvents() {
        datePicker.setType(DateTimePicker.Type.DATE_TIME);
        datePicker.setOnDateChangeListener(new DateTimePicker.OnDateChangeListener() {
            @Override
            public void onDateChange(long date) {
                selectedTime = date;
            }
        });

        // An empty extra parses to -1, which always loses the comparison against the default
        // below, so the default time is used.
        long currentTime = parseDateToMillis(getIntent().getStringExtra(""));//用车时间

        // Pick-up times are shifted: a non-return trip starts two hours earlier and a return trip
        // twenty minutes later; drop-off times are used as given.
        if (!isDropOff) {
            if (!isReturn) {
                currentTime -= 2 * 60 * MILLIS_PER_MINUTE;
            } else {
                currentTime += 2 * 10 * MILLIS_PER_MINUTE;
            }
        }


        // Truncates to the whole minute before adding the ten-minute lead; for example, 10:03:45
        // becomes 10:03:00 and then 10:13.
        long now = (System.currentTimeMillis() / MILLIS_PER_MINUTE * MILLIS_PER_MINUTE);//当前时间+10分钟

        now += 10 * MILLIS_PER_MINUTE;

        long defaultTime = now + 30 * MILLIS_PER_MINUTE;
        //设置最小可选时间为现在
        long minTime = now;
        // The upper bound is the truncated current minute plus 89 days; with now at 10:13, the
        // range runs from 10:13 to 10:03 eighty-nine days later, and the default is 10:43.
        long maxTime = minTime - 10 * MILLIS_PER_MINUTE + 89 * MILLIS_PER_DAY;
        datePicker.setMinDate(minTime);
        datePicker.setMaxDate(maxTime);
        //如果当前设置的时间比默认时间晚，则使用当前设置的时间
        if (currentTime - defaultTime > 0) {
            datePicker.setCurrentDate(currentTime);
        } else {
            datePicker.setCurrentDate(defaultTime);
        }
        datePicker.show();
    }

    private void initViews() {
        String notice = getIntent().getStringExtra("");//中间提示
        boolean isVendor = getIntent().getBooleanExtra("", false);
        isReturn = getIntent().getBooleanExtra("", true);
        boolean needCheck = getIntent().getBooleanExtra("", false);
        String latestDate = getIntent().getStringExtra("");//用车时常限制的允许最小时间
        sourceTag = getIntent().getStringExtra("");
        isDropOff = getIntent().getBooleanExtra("", false);

        final boolean isLongRange = isVendor;

        TextView noticeView = (TextView) findViewById(R.id.notice);
        noticeView.setText(StyledTextUtil.format(this, notice));
        bgMainView = findViewById(R.id.bg_main);
        //点击灰色区域关闭
        bgMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendResult(Activity.RESULT_CANCELED, 0);
                finish();
            }
        });

        findViewById(R.id.date_select_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendResult(Activity.RESULT_CANCELED, 0);
                finish();
            }
        });


        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Falls back to the picker's value when the user confirmed without changing the
                // date.
                if (selectedTime == 0) {
                    selectedTime = datePicker.getSelectDate();
                }

                // The warning shows only while it is unconfirmed; the dialog click sets
                // warningConfirmed, so the next tap sends the result even if the date is still too
                // late.
                if (needCheck && !warningConfirmed && !isDateAllowed(isLongRange, latestDate)) {
                    String msg;
                    if(isLongRange) {
                        msg = "";
                    }else {
                        msg = "";
                    }
                    BaseBusinessUtil.showWaringDialog(CarDateTimePickActivity.this, "", msg, "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            warningConfirmed = true;
                        }
                    }, true);
                } else {
                    sendResult(Activity.RESULT_OK, selectedTime);
                    finish();
                }
            }
        });
    }

    //需要在布局都显示出来之后才能进行顶部的灰色区域的位移，不然拿到的高度为0
    private void animateSelectContainer() {
        final LinearLayout container = (LinearLayout) findViewById(R.id.select_container);
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so that the upward move runs only once and not on every later
                // layout pass.
                container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = container.getMeasuredHeight();
                // Moves the container up by its own measured height.
                container.animate().translationYBy(0 - height).start();
            }
        });
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both down and up, and onBackPressed runs only on up, so one press
        // cancels once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        animateSelectContainer();
    }

    @Override
    public void onBackPressed() {
        // Finishes through the superclass, then reports a cancel with time zero.
        super.onBackPressed();
        sendResult(Activity.RESULT_CANCELED, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_dialog_date_time_pick);
        datePicker = (DateTimePicker) findViewById(R.id.date_time_picker);
        sureButton = (TextView) findViewById(R.id.btn_car_date_picker_sure);

        StatusBarUtil.setColor(this, 0xFFFFFFFF);
        StatusBarUtil.setTransparent(this);
        // initViews must run first: it sets sureButton's listener and the isReturn and isDropOff
        // flags that bindEvents reads.
        initViews();
        bindEvents();

    }


    private boolean isDateAllowed(boolean isLongRange, String latestDate) {
        // This is the required gap between the selected time and the limit: one hour, or two hours
        // for the long-range case.
        long limitTime = 60 * 60 * 1000;
        if (isLongRange) {
            limitTime = 2 * 60 * 60 * 1000;
        }

        // Reads the picker's current value, not the selectedTime field, which this local shadows.
        long selectedTime = datePicker.getSelectDate();

        long maxTime = parseDateToMillis(latestDate);
        // An empty limit string parses to -1, so no limit applies.
        if (maxTime < 0) {
            return true;
        }

        // Example: with a limit of 12:00 and a one-hour gap, a pick of 10:30 gives 11:30 and is
        // allowed, while a pick of 11:15 gives 12:15 and is rejected.
        return selectedTime + limitTime <= maxTime;
    }

    /**
     * 日期格式字符串转换成时间戳
     *
     */
    private long parseDateToMillis(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return -1;
        }
        return DateUtil.StrToDate(dateStr, "").getTime();
    }

    /**
     * 发送事件结果
     *
     */
    private void sendResult(int code, long selectedTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The payload carries the caller's request code (-1 if absent), the result code, the
            // chosen time and the source tag.
            jsonObject.put("", getIntent().getIntExtra("", -1));
            jsonObject.put("", code);
            jsonObject.put("", selectedTime);
            jsonObject.put("", sourceTag);
        } catch (JSONException e) {
            // A put failure is only logged; the message is still sent with whatever fields were
            // already added.
            e.printStackTrace();
        }
        CtripEventCenter.getInstance().sendMessage("", jsonObject);
    }

    @Override
    protected String zxGeneratePageId(){
        return "";
    }
    @Override
    protected String tyGeneratePageId(){
        return "";
    }
}

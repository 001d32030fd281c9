/*
 * Inflates bus_yellow_box into itself and shows one line of scrolling text with an icon chosen by
 * a TYPE. setText hides the box on empty text; otherwise it scrolls the text, sets the icon and
 * makes the box visible. A tap on the box calls the callback method for the last TYPE, and a tap
 * on the delete area calls onClose and hides the box. Only NEWER_PROTECT also sends a show log on
 * display and a click log on tap through BusLogUtils.HomeLog, both tagged with utmSource.
 */
package com.zt.bus.view.travel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.bus.util.BusLogUtils;
import com.zt.main.R;

import hotfix.patch.dispatch.PatchDispatcher;

public class YellowBox extends LinearLayout {
    private Context context;
    private TextView marqueeView;
    private ImageView iconView;
    private View deleteView;
    private TYPE type;
    private String utmSource;
    private YellowBoxCallback callback;

    /**
     * Every constructor ends in initView, so the child views and listeners exist whether the box
     * is built in code or from XML.
     */
    public YellowBox(Context context) {
        super(context);
        initView(context);
    }

    public YellowBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YellowBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public YellowBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void setupListeners() {
        if (PatchDispatcher.getPatch("", 3) != null) {
            PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this);
            return;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{v}, this);
                    return;
                }
                // With no callback a tap does nothing. type stays null until setText runs, so an
                // earlier tap matches no branch. Only the NEWER_PROTECT branch logs the click, and
                // it does so after the callback returns.
                if (callback != null) {
                    if (type == TYPE.NOTICE) {
                        callback.onNotice();
                    } else if (type == TYPE.COUPON) {
                        callback.onCoupon();
                    } else if (type == TYPE.NEWER_PROTECT) {
                        callback.onNewerProtect();

                        BusLogUtils.HomeLog.clickHuangpiaoUse(utmSource);
                    }
                }
            }
        });
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{view}, this);
                    return;
                }
                // onClose runs before the box hides, and the box hides even when no callback is
                // set.
                if (callback != null) {
                    callback.onClose();
                }
                setVisibility(GONE);
            }
        });
    }

    private void hide() {
        if (PatchDispatcher.getPatch("", 7) != null) {
            PatchDispatcher.getPatch("", 7).dispatch(7, new Object[0], this);
            return;
        }
        setVisibility(View.GONE);
    }

    /**
     * The layout must be inflated before findViewById can find the children. setupListeners must
     * come after deleteView is found, or its setOnClickListener call fails on null.
     */
    private void initView(Context context) {
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{context}, this);
            return;
        }
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.bus_yellow_box, this);
        marqueeView = (TextView) findViewById(R.id.home_zxty_tv_marquee);
        iconView = (ImageView) findViewById(R.id.bus_home_notice_img);
        deleteView = findViewById(R.id.home_zxty_delete_marquee_wrapper);
        setupListeners();
    }

    /**
     * A TextView marquee only scrolls when it is single-line and selected, and -1 repeats the
     * scroll indefinitely. A null view is ignored.
     */
    private static void setTextMarquee(TextView tvMarquee) {
        if (PatchDispatcher.getPatch("", 6) != null) {
            PatchDispatcher.getPatch("", 6).dispatch(6, new Object[]{tvMarquee}, null);
            return;
        }
        if (tvMarquee != null) {
            tvMarquee.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tvMarquee.setSingleLine(true);
            tvMarquee.setSelected(true);
            tvMarquee.setFocusable(true);
            tvMarquee.setFocusableInTouchMode(true);
            tvMarquee.setMarqueeRepeatLimit(-1);
        }
    }

    public void setCallback(YellowBoxCallback callback) {
        if (PatchDispatcher.getPatch("", 1) != null) {
            PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{callback}, this);
            return;
        }
        this.callback = callback;
    }

    public void setText(TYPE type, String text) {
        if (PatchDispatcher.getPatch("", 5) != null) {
            PatchDispatcher.getPatch("", 5).dispatch(5, new Object[]{type, text}, this);
            return;
        }
        // type is stored before the empty check, so it changes even when the text is empty and the
        // box is hidden.
        this.type = type;
        if (TextUtils.isEmpty(text)) {
            hide();
            return;
        }
        marqueeView.setText(text);
        setTextMarquee(marqueeView);
        // A null type leaves the previous icon in place.
        if (this.type == TYPE.NOTICE) {
            iconView.setImageResource(R.drawable.bus_home_marqune_notice);
        } else if (this.type == TYPE.COUPON || this.type == TYPE.NEWER_PROTECT) {
            iconView.setImageResource(R.drawable.bus_coupon_small);
        }
        // The show log reads utmSource as it is at this moment, so setUtmSource must be called
        // before setText for the log to carry the source. The log is sent on every setText call
        // with NEWER_PROTECT and non-empty text.
        setVisibility(View.VISIBLE);
        //黄票可用提示黄条曝光
        if (type == TYPE.NEWER_PROTECT) {
            BusLogUtils.HomeLog.showHuangpiaoUse(utmSource);
        }
    }

    public void setUtmSource(String utmSource) {
        if (PatchDispatcher.getPatch("", 4) != null) {
            PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{utmSource}, this);
            return;
        }
        this.utmSource = utmSource;
    }

    public enum TYPE {
        NOTICE,
        COUPON,
        NEWER_PROTECT
    }

    /**
     * One method per TYPE for taps on the box, plus onClose for taps on the delete area.
     */
    public interface YellowBoxCallback {
        void onNotice();

        void onCoupon();

        void onNewerProtect();

        void onClose();
    }
}

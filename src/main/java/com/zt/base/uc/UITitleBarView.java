package com.zt.base.uc;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.R;

/**
 * Title bar: a back button on the left, the title in the middle and an optional right button
 * (text, icon or a view the caller gives). Clicks go to the {@link IButtonClickListener}; a back
 * click that the listener does not handle finishes the activity.
 */
public class UITitleBarView extends LinearLayout {
    private final FrameLayout leftLayout;
    private final FrameLayout rightLayout;
    private final TextView titleText;
    private TextView rightText;
    private final ImageView rightImage;
    private IButtonClickListener buttonClickListener;

    public UITitleBarView(Context context) {
        this(context, null);
    }

    public UITitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        inflate(context, R.layout.layout_ui_title_bar, this);
        leftLayout = findViewById(R.id.flayBackLayout);
        rightLayout = findViewById(R.id.flay_title_right);
        titleText = findViewById(R.id.tvTitleName);
        rightText = findViewById(R.id.txt_title_right);
        rightImage = findViewById(R.id.img_title_right);
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick(v);
            }
        });
        rightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.right(v);
                }
            }
        });
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UITitleBarView);
            setTitleText(a.getString(R.styleable.UITitleBarView_titleBarTitle));
            setRightText(a.getString(R.styleable.UITitleBarView_titleBarRightText));
            a.recycle();
        }
    }

    private void onLeftClick(View v) {
        if (buttonClickListener != null && buttonClickListener.left(v)) {
            return;
        }
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /** The back button's area; a caller may give it its own click listener. */
    public View getButtonLeft() {
        return leftLayout;
    }

    /** The right button's area; a caller may give it its own click listener. */
    public View getButtonRight() {
        return rightLayout;
    }

    public void setButtonClickListener(IButtonClickListener listener) {
        buttonClickListener = listener;
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setTitleBold() {
        titleText.getPaint().setFakeBoldText(true);
    }

    public void setTitleTextColor(String color) {
        setColor(titleText, color);
    }

    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setRightTextColor(String color) {
        setColor(rightText, color);
    }

    /** Shows an icon as the right button instead of text. */
    public void setRightImage(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(VISIBLE);
        rightText.setVisibility(GONE);
    }

    /**
     * Puts the caller's view in place of the right button. textView, when given, is the view that
     * later {@link #setRightText} calls write to.
     */
    public void setRightView(View view, TextView textView) {
        rightLayout.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        rightLayout.addView(view);
        if (textView != null) {
            rightText = textView;
        }
        rightLayout.setVisibility(VISIBLE);
    }

    /**
     * Puts the caller's view in place of the back button; clickView (or the view itself) then
     * acts as the back button.
     */
    public void setLeftView(View view, View clickView) {
        leftLayout.removeAllViews();
        leftLayout.setOnClickListener(null);
        leftLayout.setClickable(false);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        leftLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        leftLayout.addView(view);
        (clickView != null ? clickView : view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick(v);
            }
        });
    }

    /** Right margin of the right button, in dp. */
    public void setRightMargin(int dp) {
        MarginLayoutParams params = (MarginLayoutParams) rightLayout.getLayoutParams();
        params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
        rightLayout.setLayoutParams(params);
    }

    public void hidenRightButton() {
        rightLayout.setVisibility(INVISIBLE);
    }

    public void showRightButton() {
        rightLayout.setVisibility(VISIBLE);
    }

    static void setColor(TextView view, String color) {
        try {
            view.setTextColor(Color.parseColor(color));
        } catch (RuntimeException e) {
            // an empty or malformed colour keeps the current one
        }
    }
}

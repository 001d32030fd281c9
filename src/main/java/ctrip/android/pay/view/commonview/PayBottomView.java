/*
 * Clickable LinearLayout that serves as a payment submit bar. Every constructor ends in one of two
 * setup paths: one reads styleable attributes and one takes ids directly. Both apply the
 * background and height first and then build the children. initView picks one of three layouts: a
 * centered icon plus text when an icon id is given, otherwise full-size centered text for
 * HORIZONTAL, or a row holding a loading spinner, the text and a hook icon for VERTICAL. The
 * setters and animation methods check their views for null, because each view exists only in some
 * of the layouts.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.basebusiness.utils.ResoucesUtils;
import ctrip.android.pay.R;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.view.PayInfoLoadingView;
import ctrip.android.pay.view.PayHookIcon;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.business.util.CheckDoubleClick;

import hotfix.patch.dispatch.PatchDispatcher;

/**
 * 支付页面底部提交按钮
 */

public class PayBottomView extends LinearLayout {

    /**
     * Holds the last LayoutParams built in initView; it is reused for several children.
     */
    public LinearLayout.LayoutParams mParams = null;
    public SVGImageView mSvgImageView = null;
    public TextView mTextView = null;
    public PayHookIcon mPayHookIcon;
    public PayInfoLoadingView mPayLoadingView;

    public PayBottomView(Context context, int layoutType) {
        // With null attributes, the four-argument constructor skips all setup, so no background,
        // height or children are applied.
        this(context, (AttributeSet) null, layoutType);
    }

    public PayBottomView(Context context, @Nullable AttributeSet attrs, int layoutType) {
        this(context, attrs, 0, layoutType);
    }

    public PayBottomView(Context context, int bgResId, String content, int layoutType) {
        // Icon 0 selects a text-only layout; height 0 and style 0 later fall back to 48dp and
        // pay_text_20_ffffff.
        this(context, bgResId, 0, content, layoutType);
    }

    public PayBottomView(Context context, int bgResId, int iconSvgResId, String content, int layoutType) {
        this(context, bgResId, iconSvgResId, content, 0, 0, layoutType);
    }

    public PayBottomView(Context context, int bgResId, String content, int height, int textStyleId, int layoutType) {
        this(context, bgResId, 0, content, height, textStyleId, layoutType);
    }

    public PayBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int layoutType) {
        super(context, attrs, defStyleAttr);
        // Each attribute is read as a resource id, so height must name a dimension resource; a
        // missing attribute gives 0 and the same defaults.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PayBottomView);
            int bgResId = ta.getResourceId(R.styleable.PayBottomView_bottomViewbgResId, 0);
            int iconSvgResId = ta.getResourceId(R.styleable.PayBottomView_bottomViewiconSvgResId, 0);
            int height = ta.getResourceId(R.styleable.PayBottomView_bottomHeightResId, 0);
            int textStyleId = ta.getResourceId(R.styleable.PayBottomView_bottomTextStyleId, 0);
            String content = ta.getString(R.styleable.PayBottomView_bottomViewContent);
            initPayBottomView(bgResId,height);
            initView(iconSvgResId, content,textStyleId,layoutType);
            ta.recycle();
        }
    }

    /**
     * @param context
     * @param bgResId        背景
     * @param iconSvgResId   svg 图标
     * @param content        内容
     * @param height         高度
     * @param textStyleId    字体
     * @param layoutType     layout类型 0:只有文本 1：带执行动画的文本
     */
    public PayBottomView(Context context, int bgResId, int iconSvgResId, String content, int height, int textStyleId, int layoutType) {
        super(context);
        // The bar's background and height are set before any child is added.
        initPayBottomView(bgResId,height);
        initView(iconSvgResId, content,textStyleId,layoutType);
    }

    /**
     * 背景
     * @param bgResId
     * @param height
     */
    private void initPayBottomView(int bgResId, int height) {
        if(PatchDispatcher.getInterface("",1) != null ) {
            PatchDispatcher.getInterface("",1).accessFunc(1, new Object[]{bgResId, height}, this);
            return;
        }
        // A bgResId of 0 removes the background.
        setBackgroundResource(bgResId);
        // height is a dimension resource id, not pixels: 0 gives DP_48, any other id is looked up
        // with getDimensionPixelOffset.
        ViewGroup.LayoutParams layoutParams
                = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height == 0 ? getResources().getDimensionPixelOffset(R.dimen.DP_48) :
                        getResources().getDimensionPixelOffset(height));
        setLayoutParams(layoutParams);
        // Makes the whole bar take clicks and pressed states, not only its children.
        setClickable(true);
    }

    /**
     *
     * @param iconSvgResId 图标
     * @param content      文本
     * @param textStyleId  文本样式
     * @param layoutType   layout类型
     */
    private void initView(int iconSvgResId, String content, int textStyleId,int layoutType) {
        if(PatchDispatcher.getInterface("",2) != null ) {
            PatchDispatcher.getInterface("",2).accessFunc(2, new Object[]{iconSvgResId, content,textStyleId,layoutType}, this);
            return;
        }
        // The icon branch ignores layoutType; an inner horizontal row holds an 18x20dp icon with a
        // 6dp right margin, followed by the text.
        if (iconSvgResId != 0) {
            setGravity(Gravity.CENTER);
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            mParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(linearLayout, mParams);
            mSvgImageView = new SVGImageView(getContext());
            mSvgImageView.setSvgPaintColor(getResources().getColor(R.color.color_fefefe));
            mSvgImageView.setSvgSrc(iconSvgResId, getContext());
            mParams = new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.DP_18), getResources().getDimensionPixelOffset(R.dimen.DP_20));
            mParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.DP_6);
            mParams.gravity = Gravity.CENTER_VERTICAL;
            linearLayout.addView(mSvgImageView, mParams);
            mTextView = initTextView(content,textStyleId);
            // The text view is null when content is empty, so the row may hold only the icon.
            if (mTextView != null) {
                linearLayout.addView(mTextView);
            }
        }else {
            // LinearLayout.HORIZONTAL is 0 and VERTICAL is 1; any other layoutType adds no
            // children.
            if(layoutType == LinearLayout.HORIZONTAL) {
                mTextView = initTextView(content,textStyleId);
                if (mTextView != null) {
                    mTextView.setGravity(Gravity.CENTER);
                    // The text fills the whole bar and is centered inside it.
                    mParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    addView(mTextView,mParams);
                }
            }else if(layoutType == LinearLayout.VERTICAL){
                // The bar becomes vertical with centered children; the inner row is as wide as its
                // content and as tall as the bar, so spinner, text and hook icon are centered
                // vertically.
                setOrientation(LinearLayout.VERTICAL); // 设置垂直线性布局
                setGravity(Gravity.CENTER_HORIZONTAL);
                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                addView(linearLayout,layoutParams);
                // Children are added in the order spinner, text, hook icon; both the spinner and
                // the hook icon start hidden.
                mPayLoadingView = initPayInfoLoadingView();
                if(mPayLoadingView != null) {
                    linearLayout.addView(mPayLoadingView);
                }
                mTextView = initTextView(content,textStyleId);
                if (mTextView != null) {
                    linearLayout.addView(mTextView);
                }
                mPayHookIcon = initPayHookView();
                if(mPayHookIcon != null) {
                    linearLayout.addView(mPayHookIcon);
                }
            }
        }
    }

    /**
     * 文字
     * @param content
     * @param textStyleId
     * @return
     */
    private TextView initTextView(String content,int textStyleId) {
        if(PatchDispatcher.getInterface("",3) != null ) {
            return (TextView) PatchDispatcher.getInterface("",3).accessFunc(3, new Object[]{content,textStyleId}, this);
        }
        TextView textView = null;
        // Null or empty content gives no view, and every caller checks for that; style 0 falls
        // back to pay_text_20_ffffff.
        if (!TextUtils.isEmpty(content)) {
            textView = new TextView(getContext());
            textView.setText(content);
            textView.setTextAppearance(getContext(), textStyleId == 0 ? R.style.pay_text_20_ffffff : textStyleId);
        }
        return textView;
    }

    /**
     * 按钮BottomView 设置点击事件
     * @param clickListener
     */
    public void setBottomClickListener(final View.OnClickListener clickListener) {
        if(PatchDispatcher.getInterface("",7) != null ) {
            PatchDispatcher.getInterface("",7).accessFunc(7, new Object[]{clickListener}, this);
            return;
        }
        // Wraps the listener and replaces any click listener set earlier on the bar.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PatchDispatcher.getInterface("",1) != null ) {
                    PatchDispatcher.getInterface("",1).accessFunc(1, new Object[]{v}, this);
                    return;
                }
                // Rapid repeat taps are dropped by CheckDoubleClick; with a null listener the tap
                // is taken and nothing runs.
                if (CheckDoubleClick.isFastDoubleClick()) return;
                if (clickListener != null) clickListener.onClick(v);
            }
        });
    }

    /**
     * 设置Svg
     */
    public void setSvgImageView(int iconSvgResId) {
        if(PatchDispatcher.getInterface("",4) != null ) {
            PatchDispatcher.getInterface("",4).accessFunc(4, new Object[]{iconSvgResId}, this);
            return;
        }
        // Has effect only in the icon layout, where mSvgImageView exists; an id of 0 is ignored.
        if (mSvgImageView != null && iconSvgResId != 0) {
            mSvgImageView.setSvgSrc(iconSvgResId, getContext());
        }
    }


    /**
     * 设置文字
     */
    public void setTextView(String content) {
        if(PatchDispatcher.getInterface("",5) != null ) {
            PatchDispatcher.getInterface("",5).accessFunc(5, new Object[]{content}, this);
            return;
        }
        // Empty content keeps the old text; if the bar was built without text, there is no view to
        // update.
        if (mTextView != null && !TextUtils.isEmpty(content)) {
            mTextView.setText(content);
        }
    }

    /**
     * 设置文字颜色
     */
    public void setTextViewColor(int colorResId) {
        if(PatchDispatcher.getInterface("",6) != null ) {
            PatchDispatcher.getInterface("",6).accessFunc(6, new Object[]{colorResId}, this);
            return;
        }
        if (mTextView != null) {
            // The value goes to TextView.setTextColor, which takes a packed ARGB color.
            mTextView.setTextColor(colorResId);
        }
    }

    /**
     * 初始化kbHook
     * @return
     */
    private PayHookIcon initPayHookView() {
        if(PatchDispatcher.getInterface("",8) != null ) {
            return (PayHookIcon) PatchDispatcher.getInterface("",8).accessFunc(8, new Object[]{}, this);
        }
        // Sets the field as well as returning it; the 44dp square icon stays hidden until
        // showPayHookIconAndStartAnim.
        mPayHookIcon = new PayHookIcon(getContext());
        LayoutParams params = new LayoutParams(
                ResoucesUtils.getPixelFromDip(44), ResoucesUtils.getPixelFromDip(44)
        );
        mPayHookIcon.setLayoutParams(params);
        mPayHookIcon.setVisibility(View.GONE);
        return mPayHookIcon;
    }


    /**
     * 设置HookIcon 的回掉事件
     * @param finishCallback
     */
    public void setHookIconCallBack(CtripDialogHandleEvent finishCallback) {
        if(PatchDispatcher.getInterface("",9) != null ) {
            PatchDispatcher.getInterface("",9).accessFunc(9, new Object[]{finishCallback}, this);
            return;
        }
        if(mPayHookIcon != null) {
            // Does nothing outside the VERTICAL layout, because only that layout creates the hook
            // icon.
            mPayHookIcon.setPayFinishCallback(finishCallback);
        }
    }

    /**
     * get HookIcon 的回掉事件
     * @return
     */
    public CtripDialogHandleEvent getHookIconCallBack() {
        if(PatchDispatcher.getInterface("",10) != null ) {
            return (CtripDialogHandleEvent) PatchDispatcher.getInterface("",10).accessFunc(10, new Object[]{}, this);
        }
        if(mPayHookIcon != null) {
            // Returns null when the bar has no hook icon.
            return mPayHookIcon.getPayFinishCallback();
        }
        return null;
    }

    /**
     * init Loading View
     * @return
     */
    private PayInfoLoadingView initPayInfoLoadingView() {
        if(PatchDispatcher.getInterface("",11) != null ) {
            return (PayInfoLoadingView) PatchDispatcher.getInterface("",11).accessFunc(11, new Object[]{}, this);
        }
        mPayLoadingView = new PayInfoLoadingView(getContext());
        mPayLoadingView.setResource(PayResourcesUtilKt.getColor(R.color.pay_color_e6ffffff), R.raw.pay_take_spend_stage_loading,
                PayResourcesUtilKt.getColor(R.color.pay_color_e6ffffff),R.raw.pay_take_spend_stage_loading);
        // A 14dp square spinner with a 6dp gap before the text, hidden until
        // showPayInfoLoadingViewAndStartAnim.
        LayoutParams loadingLayoutParams
                = new LayoutParams(
                ResoucesUtils.getPixelFromDip(14),
                ResoucesUtils.getPixelFromDip(14)
        );
        loadingLayoutParams.rightMargin = ResoucesUtils.getPixelFromDip(6);
        mPayLoadingView.setLayoutParams(loadingLayoutParams);
        mPayLoadingView.setVisibility(View.GONE);
        return mPayLoadingView;
    }


    /**
     * 展示hook动画
     */
    public void showPayHookIconAndStartAnim() {
        if(PatchDispatcher.getInterface("",12) != null ) {
            PatchDispatcher.getInterface("",12).accessFunc(12, new Object[]{}, this);
            return;
        }
        // Bars without a hook icon ignore the call.
        if(mPayHookIcon == null) {
            return;
        }
        mPayHookIcon.setVisibility(View.VISIBLE);
        // Hides and stops the spinner and hides the text before the hook animation starts; nothing
        // here shows the text again.
        hidePayInfoLoadingViewAndStopAnim();
        if (mTextView != null) {
            mTextView.setVisibility(View.GONE);
        }
        mPayHookIcon.startAnim();
    }

    /**
     * 展示loading动画
     */
    public void showPayInfoLoadingViewAndStartAnim() {
        if(PatchDispatcher.getInterface("",13) != null ) {
            PatchDispatcher.getInterface("",13).accessFunc(13, new Object[]{}, this);
            return;
        }
        // Shows the spinner and hides the hook icon, but leaves the text as it is.
        if(mPayLoadingView != null) {
            mPayLoadingView.setVisibility(View.VISIBLE);
        }
        if(mPayHookIcon != null) {
            mPayHookIcon.setVisibility(View.GONE);
        }
        if(mPayLoadingView != null) {
            mPayLoadingView.startLoading();
        }
    }

    /**
     * 隐藏loading动画
     */
    public void hidePayInfoLoadingViewAndStopAnim() {
        if(PatchDispatcher.getInterface("",14) != null ) {
            PatchDispatcher.getInterface("",14).accessFunc(14, new Object[]{}, this);
            return;
        }
        // Hides and stops only the spinner; the hook icon and text are left untouched.
        if(mPayLoadingView != null) {
            mPayLoadingView.setVisibility(View.GONE);
            mPayLoadingView.stopLoading();
        }
    }
}

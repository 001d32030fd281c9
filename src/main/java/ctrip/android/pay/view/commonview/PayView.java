/*
 * Builds a payment panel: a full-size backdrop, a white RelativeLayout whose top margin sets where
 * the panel starts, a title bar, and a vertical LinearLayout holding the caller's content and an
 * optional bottom button. That LinearLayout is wrapped in a scroll view when the content carries
 * the scroll tag. The constructor's init steps must run in order, since each reads fields the
 * earlier ones set. Callers later move the panel by changing the top margin, swap content, and
 * block touches while loading. Every non-constructor method first asks PatchDispatcher for a patch
 * by number and, if found, forwards its arguments to it and skips its own body.
 */
package ctrip.android.pay.view.commonview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ctrip.android.pay.R;
import ctrip.android.pay.business.anim.ViewActor;
import ctrip.android.pay.foundation.animation.QuickPayAnimInfo;
import ctrip.android.pay.foundation.animation.QuickPayAnimManager;
import ctrip.android.pay.foundation.listener.OnAnimationEndListener;
import ctrip.android.pay.view.PayConstant;
import ctrip.android.pay.view.listener.PayViewInterceptListener;
import ctrip.android.pay.view.listener.UpdateHeightListener;
import ctrip.android.pay.view.orderdetail.PayTypeContentScrollView;
import ctrip.android.pay.view.utils.PayCommonUtilKt;
import ctrip.android.pay.view.utils.TempUtilKt;
import ctrip.foundation.imm.CtripInputMethodManager;

import hotfix.patch.dispatch.PatchDispatcher;

/**
 * 共用View
 */

public class PayView extends RelativeLayout implements PayViewInterceptListener {
    /**
     * Title bar, always the first child of mRelativeLayout; later views use its id for their BELOW
     * rule.
     */
    public PayTitleView mTitleView = null;
    /**
     * Created lazily by the first setBottomButton call and appended to mLinearLayout after the
     * content.
     */
    public PayBottomView mBottomView = null;
    /**
     * Scratch layout params that each init step overwrites before adding its view; it holds no
     * lasting state.
     */
    public RelativeLayout.LayoutParams mParams = null;
    /**
     * Full-size backdrop behind the panel: dimmed when not half screen, transparent when half
     * screen; setAnimation also animates it.
     */
    public View mTransparentView = null;
    /**
     * The white panel itself; its topMargin is the distance from the top that updateHeight and the
     * animations change.
     */
    public RelativeLayout mRelativeLayout = null;
    /**
     * Vertical container for the content view and then the bottom button; it sits inside
     * mScrollView when one exists.
     */
    public LinearLayout mLinearLayout = null;
    /**
     * Only created when the content view's tag equals R.id.pay_scroll_view_id; stays null
     * otherwise, and most scroll helpers then do nothing.
     */
    public PayTypeContentScrollView mScrollView = null;
    /**
     * Shadow strip under the title, hidden until setShowShadow(true); updateContentView hides it
     * again.
     */
    public View mShadow;
    /**
     * While true, onInterceptTouchEvent swallows every touch so the children get none.
     */
    public boolean mIsLoading = false;


    /**
     * Same as the full constructor with no icon (0) and an empty title.
     */
    public PayView(Context context, View releaseFrontContentView, int topHeight, boolean isHalfScreen) {
        this(context, 0, "",
                releaseFrontContentView, topHeight, isHalfScreen);
    }

    /**
     * Same as the full constructor with no icon (0).
     */
    public PayView(Context context, String title, View releaseFrontContentView, int topHeight, boolean isHalfScreen) {
        this(context, 0, title,
                releaseFrontContentView, topHeight, isHalfScreen);
    }

    /**
     * Builds the whole view tree; with a null content view it returns right after super, leaving
     * every child field null.
     */
    public PayView(Context context, int iconResId, String title, View releaseFrontContentView, int topHeight, boolean isHalfScreen) {
        super(context);

        if (releaseFrontContentView == null) {
            return;
        }
        // The order matters: the backdrop must exist before initParentLayout, the title before the
        // scroll view and containers that sit BELOW it, and the shadow is added last so it is
        // drawn over the content.
        initTopHeight(isHalfScreen);
        initParentLayout(topHeight);
        initTitle(iconResId, title);
        initScrollView(releaseFrontContentView);
        initContentBottomParent();
        initContentView(releaseFrontContentView);
        initShadow();
    }


    /**
     * Adds the backdrop as the first, bottom-most child so everything added later draws on top of
     * it.
     */
    private void initTopHeight(boolean isHalfScreen) {
        if (PatchDispatcher.getPatch("", 8) != null) {
            PatchDispatcher.getPatch("", 8).dispatch(8, new Object[]{new Byte(isHalfScreen ? (byte) 1 : (byte) 0)}, this);
            return;
        }

        mTransparentView = new View(getContext());
        mTransparentView.setId(R.id.pay_front_Transparent_view_id);
        mTransparentView.setBackgroundColor(!isHalfScreen ?
                getResources().getColor(R.color.pay_color_66000000) :
                Color.TRANSPARENT);

        mParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mTransparentView, mParams);
    }

    /**
     * When a backdrop exists, the panel is a separate child RelativeLayout pushed down by the
     * clamped topHeight; otherwise the PayView itself serves as the panel. For example, a
     * topHeight of 200 gives a 200 px top margin, and -30 gives 0.
     */
    private void initParentLayout(int topHeight) {
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{topHeight}, this);
            return;
        }

        if (mTransparentView != null) {
            mRelativeLayout = new RelativeLayout(getContext());
            mParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mParams.topMargin = calculateHeight(topHeight);
            // ALIGN_PARENT_BOTTOM keeps the panel anchored to the bottom edge while the top margin
            // shrinks or grows it from above.
            mParams.addRule(ALIGN_PARENT_BOTTOM);
            addView(mRelativeLayout, mParams);
        } else {
            mRelativeLayout = this;
        }
        mRelativeLayout.setBackgroundColor(Color.WHITE);
    }

    /**
     * Adds the title bar first in the panel; its default icon click acts like the back key of the
     * hosting Activity.
     */
    private void initTitle(int iconResId, String title) {
        if (PatchDispatcher.getPatch("", 10) != null) {
            PatchDispatcher.getPatch("", 10).dispatch(10, new Object[]{iconResId, title}, this);
            return;
        }

        mTitleView = new PayTitleView(getContext(), iconResId, title);
        mTitleView.setId(R.id.pay_front_top_title_id);
        mParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mRelativeLayout.addView(mTitleView);
        mTitleView.setIconClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{v}, this);
                    return;
                }

                ((Activity) getContext()).onBackPressed();
            }
        });
    }

    /**
     * Does nothing unless the content is tagged for scrolling. The scroll view fills the space
     * below the title, and its own shadow strip, hidden at first, shows as soon as the content
     * scrolls down. updateContentView also calls this later, when scrollable content replaces
     * plain content.
     */
    private void initScrollView(View releaseFrontContentView) {
        if (PatchDispatcher.getPatch("", 3) != null) {
            PatchDispatcher.getPatch("", 3).dispatch(3, new Object[]{releaseFrontContentView}, this);
            return;
        }

        if (releaseFrontContentView == null) {
            return;
        }
        if (isAddScrollView(releaseFrontContentView)) {
            mParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            if (mTitleView != null) {
                mParams.addRule(BELOW, mTitleView.getId());
            }
            mScrollView = new PayTypeContentScrollView(getContext());
            mRelativeLayout.addView(mScrollView, mParams);

            final View shadow = new View(getContext());
            shadow.setBackgroundResource(R.drawable.pay_shadow);
            mParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dimen_6dp));
            if (mTitleView != null) {
                mParams.addRule(BELOW, mTitleView.getId());
            }
            mRelativeLayout.addView(shadow, mParams);
            shadow.setVisibility(GONE);
            mScrollView.setOnScrollListener(new PayTypeContentScrollView.OnScrollListener() {
                @Override
                public void onScroll(int y) {
                    if (PatchDispatcher.getPatch("", 1) != null) {
                        PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{y}, this);
                        return;
                    }

                    // Any scroll offset above 0 shows the shadow, and returning to the top (y = 0)
                    // hides it again.
                    if (y > 0) {
                        shadow.setVisibility(VISIBLE);
                    } else {
                        shadow.setVisibility(GONE);
                    }
                }
            });
            setOnTouchListener();
        }
    }

    /**
     * Hides the soft keyboard when the user presses or drags inside the scroll view, unless the
     * touched view is the one holding focus.
     */
    private void setOnTouchListener() {
        if (PatchDispatcher.getPatch("", 5) != null) {
            PatchDispatcher.getPatch("", 5).dispatch(5, new Object[0], this);
            return;
        }

        if (mScrollView == null
                || getContext() == null) return;
        //键盘消失
        mScrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    return (boolean) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{v, event}, this);
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (v != ((Activity) getContext()).getCurrentFocus()) {
                        CtripInputMethodManager.hideSoftInput(((Activity) getContext()));
                    }
                }
                // Returning false leaves the event unconsumed, so the scroll view still scrolls
                // normally.
                return false;
            }
        });
    }

    /**
     * True only when the view's tag equals R.id.pay_scroll_view_id; a tag that is set must be an
     * Integer, because it is cast before the comparison.
     */
    private boolean isAddScrollView(View view) {
        if (PatchDispatcher.getPatch("", 4) != null) {
            return (boolean) PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{view}, this);
        }

        if (view != null) {
            if (view.getTag() != null
                    && (Integer) view.getTag() == R.id.pay_scroll_view_id) {
                return true;
            }
        }
        return false;
    }


    /**
     * Must run after initScrollView: if a scroll view exists, the LinearLayout becomes its single
     * child; otherwise it goes straight into the panel below the title.
     */
    private void initContentBottomParent() {
        if (PatchDispatcher.getPatch("", 6) != null) {
            PatchDispatcher.getPatch("", 6).dispatch(6, new Object[0], this);
            return;
        }

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mLinearLayout = new LinearLayout(getContext());
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        if (mScrollView != null) {
            mScrollView.addView(mLinearLayout, lp);
        } else {
            mParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            if (mTitleView != null) {
                mParams.addRule(BELOW, mTitleView.getId());
            }
            mRelativeLayout.addView(mLinearLayout, mParams);
        }
    }


    /**
     * Tags the content with R.id.pay_front_content_id so updateContentView can find and replace it
     * later. Content without layout params gets full width and its natural height.
     */
    private void initContentView(View releaseFrontContentView) {
        if (PatchDispatcher.getPatch("", 7) != null) {
            PatchDispatcher.getPatch("", 7).dispatch(7, new Object[]{releaseFrontContentView}, this);
            return;
        }

        if (releaseFrontContentView == null) {
            return;
        }
        releaseFrontContentView.setId(R.id.pay_front_content_id);
        if (releaseFrontContentView.getLayoutParams() == null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mLinearLayout.addView(releaseFrontContentView, lp);
        } else {
            mLinearLayout.addView(releaseFrontContentView);
        }
    }

    /**
     * Adds the title shadow last, so it draws above the content and scroll view added earlier in
     * the same RelativeLayout.
     */
    private void initShadow() {
        if (PatchDispatcher.getPatch("", 1) != null) {
            PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);
            return;
        }

        mShadow = new View(getContext());
        mShadow.setBackgroundResource(R.drawable.pay_shadow);
        mParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dimen_6dp));
        if (mTitleView != null)
            mParams.addRule(BELOW, mTitleView.getId());
        mRelativeLayout.addView(mShadow, mParams);
        mShadow.setVisibility(GONE);
    }


    /**
     * 计算出距离顶部的真实高度
     */
    private int calculateHeight(int top) {
        if (PatchDispatcher.getPatch("", 9) != null) {
            return (int) PatchDispatcher.getPatch("", 9).dispatch(9, new Object[]{top}, this);
        }

        return top >= 0 ? top : 0;
    }


    public void setTopTitle(String title) {
        if (PatchDispatcher.getPatch("", 12) != null) {
            PatchDispatcher.getPatch("", 12).dispatch(12, new Object[]{title}, this);
            return;
        }

        // Delegates with icon 0.
        setTopTitle(0, title);
    }

    public void setTopTitle(SpannableString title) {
        if (PatchDispatcher.getPatch("", 13) != null) {
            PatchDispatcher.getPatch("", 13).dispatch(13, new Object[]{title}, this);
            return;
        }

        // Unlike the other title setters, this one calls mTitleView without checking for null
        // first.
        mTitleView.setTitle(title);
    }

    public void setTopTitle(int iconResId, String title) {
        if (PatchDispatcher.getPatch("", 11) != null) {
            PatchDispatcher.getPatch("", 11).dispatch(11, new Object[]{iconResId, title}, this);
            return;
        }

        if (mTitleView != null) {
            mTitleView.setTitle(iconResId, title);
        }
    }

    public void setTopTitleIconClickListener(OnClickListener onClickListener) {
        if (PatchDispatcher.getPatch("", 15) != null) {
            PatchDispatcher.getPatch("", 15).dispatch(15, new Object[]{onClickListener}, this);
            return;
        }

        if (mTitleView != null) {
            mTitleView.setIconClickListener(onClickListener);
        }
    }

    public void setSubTitle(String title) {
        if (PatchDispatcher.getPatch("", 16) != null) {
            PatchDispatcher.getPatch("", 16).dispatch(16, new Object[]{title}, this);
            return;
        }

        if (mTitleView != null) {
            mTitleView.setSubTitle(title);
        }
    }

    public void setShowShadow(boolean showShadow) {
        if (PatchDispatcher.getPatch("", 38) != null) {
            PatchDispatcher.getPatch("", 38).dispatch(38, new Object[]{new Byte(showShadow ? (byte) 1 : (byte) 0)}, this);
            return;
        }

        if (showShadow) {
            mShadow.setVisibility(VISIBLE);
        } else {
            mShadow.setVisibility(GONE);
        }
    }

    public void setOrderTitle(String title) {
        if (PatchDispatcher.getPatch("", 17) != null) {
            PatchDispatcher.getPatch("", 17).dispatch(17, new Object[]{title}, this);
            return;
        }

        if (mTitleView != null) {
            mTitleView.setOrderTitle(title);
        }

    }

    public void setTitleTvMargin(int start, int end) {
        if (PatchDispatcher.getPatch("", 18) != null) {
            PatchDispatcher.getPatch("", 18).dispatch(18, new Object[]{start, end}, this);
            return;
        }

        if (mTitleView != null) {
            mTitleView.setTitleTvMargin(start, end);
        }
    }

    /**
     * Same as the three-argument version with icon 0.
     */
    public void setBottomButton(int bottomType, String content) {
        if (PatchDispatcher.getPatch("", 20) != null) {
            PatchDispatcher.getPatch("", 20).dispatch(20, new Object[]{bottomType, content}, this);
            return;
        }

        setBottomButton(bottomType, 0, content);
    }

    /**
     * The first call creates the bottom button with the given type and adds it below the content
     * with a DP_15 margin on the left, right and bottom. Later calls only change its icon and
     * text, and bottomType is then ignored.
     */
    public void setBottomButton(int bottomType, int iconResId, String content) {
        if (PatchDispatcher.getPatch("", 19) != null) {
            PatchDispatcher.getPatch("", 19).dispatch(19, new Object[]{bottomType, iconResId, content}, this);
            return;
        }

        if (mBottomView == null) {
            mBottomView = new PayBottomView(getContext(), bottomType, iconResId, content, 0);
            int leftMargin, rightMargin, bottomMargin;
            leftMargin = rightMargin =
                    bottomMargin = getResources().getDimensionPixelOffset(R.dimen.DP_15);
            // Copies width and height from the layout params PayBottomView set on itself, so those
            // params must exist once it is constructed.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    mBottomView.getLayoutParams().width,
                    mBottomView.getLayoutParams().height);
            layoutParams.leftMargin = leftMargin;
            layoutParams.rightMargin = rightMargin;
            layoutParams.bottomMargin = bottomMargin;
            mLinearLayout.addView(mBottomView, layoutParams);
        } else {
            mBottomView.setSvgImageView(iconResId);
            mBottomView.setTextView(content);
        }
    }

    public void setBottomClickListener(OnClickListener onClickListener) {
        if (PatchDispatcher.getPatch("", 21) != null) {
            PatchDispatcher.getPatch("", 21).dispatch(21, new Object[]{onClickListener}, this);
            return;
        }

        // Does nothing if setBottomButton has not been called yet.
        if (mBottomView != null) {
            mBottomView.setBottomClickListener(onClickListener);
        }
    }

    public void updateHeight(final int heightPixels) {
        if (PatchDispatcher.getPatch("", 22) != null) {
            PatchDispatcher.getPatch("", 22).dispatch(22, new Object[]{heightPixels}, this);
            return;
        }

        // Applies the new position immediately, without animation.
        updateHeight(heightPixels, false);
    }

    /**
     * Moves the panel by setting its top margin. It returns early when the margin already equals
     * heightPixels, and 0 maps to 0 while other values are clamped at 0. Animated moves run a 300
     * ms ValueAnimator from the current margin, for example from 400 to 250, applying each step
     * with requestLayout.
     */
    public void updateHeight(final int heightPixels, boolean isAnimation) {
        if (PatchDispatcher.getPatch("", 23) != null) {
            PatchDispatcher.getPatch("", 23).dispatch(23, new Object[]{heightPixels, new Byte(isAnimation ? (byte) 1 : (byte) 0)}, this);
            return;
        }

        if (mRelativeLayout != null) {
            // The cast assumes the panel has margin layout params, which is true for the separate
            // child panel added by initParentLayout.
            final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mRelativeLayout.getLayoutParams();
            if (marginLayoutParams.topMargin == heightPixels) {
                return;
            }
            int topMargin = heightPixels != 0 ? calculateHeight(heightPixels) : 0;

            if (isAnimation) {
                ValueAnimator animator = ValueAnimator.ofInt(marginLayoutParams.topMargin, topMargin);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (PatchDispatcher.getPatch("", 1) != null) {
                            PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{animation}, this);
                            return;
                        }

                        int topMargin = (int) animation.getAnimatedValue();
                        marginLayoutParams.topMargin = topMargin;
                        mRelativeLayout.requestLayout();
                    }
                });
                animator.setDuration(300);
                animator.start();

            } else {
                marginLayoutParams.topMargin = topMargin;
                mRelativeLayout.requestLayout();
            }
        }
    }

    /**
     * TempUtilKt.liftAnimation drives the height from currentHeight toward originHeight. Each
     * height it reports goes to updateHeight without animation, and the listener is handed through
     * for the end of the animation.
     */
    public void liftAnimation(int currentHeight, int originHeight, OnAnimationEndListener listener) {
        if (PatchDispatcher.getPatch("", 27) != null) {
            PatchDispatcher.getPatch("", 27).dispatch(27, new Object[]{currentHeight, originHeight, listener}, this);
            return;
        }

        Animation animation = TempUtilKt.liftAnimation(getContext(), currentHeight, originHeight, new UpdateHeightListener() {
            @Override
            public void updateViewHeight(int currentHeight, boolean isLifting) {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{currentHeight, new Byte(isLifting ? (byte) 1 : (byte) 0)}, this);
                    return;
                }

                updateHeight(currentHeight);
            }
        }, listener);
        if (mRelativeLayout != null) {
            mRelativeLayout.startAnimation(animation);
        }
    }

    /**
     * 展示bottomView
     */
    public void showBottomView() {
        if (PatchDispatcher.getPatch("", 34) != null) {
            PatchDispatcher.getPatch("", 34).dispatch(34, new Object[0], this);
            return;
        }

        // Jumps instead of scrolling smoothly.
        showBottomView(false);
    }

    /**
     * 展示bottomView
     *
     * @param isSmooth 是否平滑滚动
     */
    public void showBottomView(final boolean isSmooth) {
        if (PatchDispatcher.getPatch("", 35) != null) {
            PatchDispatcher.getPatch("", 35).dispatch(35, new Object[]{new Byte(isSmooth ? (byte) 1 : (byte) 0)}, this);
            return;
        }

        if (mScrollView != null && mBottomView != null) {
            mScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchDispatcher.getPatch("", 1) != null) {
                        PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);
                        return;
                    }

                    int bottom = mBottomView.getBottom();
                    if (bottom > 0) {
                        if (isSmooth) {
                            mScrollView.smoothScrollBy(0, bottom);
                        } else {
                            mScrollView.scrollBy(0, bottom);
                        }
                    }
                }
            }, 500);
        }
    }

    /**
     * Intercepting every event while mIsLoading is true keeps taps from reaching the content or
     * the buttons during loading.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchDispatcher.getPatch("", 36) != null) {
            return (boolean) PatchDispatcher.getPatch("", 36).dispatch(36, new Object[]{ev}, this);
        }

        return mIsLoading;
    }

    @Override
    public void setIsInterceptTouchEvent(boolean isLoading) {
        if (PatchDispatcher.getPatch("", 37) != null) {
            PatchDispatcher.getPatch("", 37).dispatch(37, new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this);
            return;
        }

        mIsLoading = isLoading;
    }

    /**
     * Turns the title's loading state on or off and sets the same touch-blocking flag that
     * setIsInterceptTouchEvent sets.
     */
    public void setIsStartLoading(boolean isStartLoading) {
        if (PatchDispatcher.getPatch("", 32) != null) {
            PatchDispatcher.getPatch("", 32).dispatch(32, new Object[]{new Byte(isStartLoading ? (byte) 1 : (byte) 0)}, this);
            return;
        }

        mTitleView.setIsStartLoading(isStartLoading);
        mIsLoading = isStartLoading;
    }

    public PayBottomView getBottomView() {
        if (PatchDispatcher.getPatch("", 33) != null) {
            return (PayBottomView) PatchDispatcher.getPatch("", 33).dispatch(33, new Object[0], this);
        }

        return mBottomView;
    }

    /**
     * 滚动到真实高度
     */
    public void scrollToChildView(int scrollY) {
        if (PatchDispatcher.getPatch("", 40) != null) {
            PatchDispatcher.getPatch("", 40).dispatch(40, new Object[]{scrollY}, this);
            return;
        }

        if (mScrollView != null) {
            mScrollView.smoothScrollBy(0, scrollY != 0 ? scrollY : -mScrollView.getHeight());
        }
    }

    /**
     * Works out how far to raise the panel when the soft keyboard covers part of it, and returns
     * -1 when there is no scroll view. It needs a bottom button and a measured child, since both
     * are read without checks. Spare space is parent height minus child height, and itemH is the
     * bottom button's height plus its margins plus heightDifference.
     */
    public int adjustSizeWithSoftKeyboard(int needScrollY, int heightDifference) {
        if (PatchDispatcher.getPatch("", 39) != null) {
            return (int) PatchDispatcher.getPatch("", 39).dispatch(39, new Object[]{needScrollY, heightDifference}, this);
        }

        if (mScrollView == null) return -1;
        int childViewHeight = mScrollView.getChildAt(0).getMeasuredHeight();
        int parentViewHeight = mScrollView.getHeight();
        ViewGroup.MarginLayoutParams parent = (ViewGroup.MarginLayoutParams) mBottomView.getLayoutParams();
        int itemH = mBottomView.getHeight() + parent.bottomMargin + parent.topMargin + heightDifference;
        // Example: parent 1000, child 900, itemH 185 gives a limit of 285. A needScrollY of 400
        // returns 185, 150 returns 50, and 80 returns -20; a result of 0 or less leaves the panel
        // where it is.
        needScrollY = needScrollY > (parentViewHeight - childViewHeight + itemH) ?
                itemH :
                (needScrollY - (parentViewHeight - childViewHeight));
        if (needScrollY > 0) {
            // Raises the panel by lowering its top margin from PAY_FRONT_TOP_HEIGHT by the
            // computed amount, using the 300 ms animation in updateHeight.
            updateHeight(PayConstant.PAY_FRONT_TOP_HEIGHT - needScrollY, true);
        }
        return needScrollY;
    }

    public void setPayViewVisibility(int visibility) {
        if (PatchDispatcher.getPatch("", 31) != null) {
            PatchDispatcher.getPatch("", 31).dispatch(31, new Object[]{visibility}, this);
            return;
        }

        // Clears any running animation first, so it cannot keep showing or moving the panel after
        // the visibility changes.
        mRelativeLayout.clearAnimation();
        mRelativeLayout.setVisibility(visibility);
    }

    public int getViewTopPosition() {
        if (PatchDispatcher.getPatch("", 30) != null) {
            return (int) PatchDispatcher.getPatch("", 30).dispatch(30, new Object[0], this);
        }

        int topPosition = mRelativeLayout.getTop();
        // A negative top falls back to PAY_FRONT_TOP_HEIGHT; otherwise it returns the panel's
        // current top inside this view.
        return topPosition < 0 ? PayConstant.PAY_FRONT_TOP_HEIGHT : topPosition;
    }


    public void setTitleViewVisibility(int visibility) {
        if (PatchDispatcher.getPatch("", 14) != null) {
            PatchDispatcher.getPatch("", 14).dispatch(14, new Object[]{visibility}, this);
            return;
        }

        mTitleView.setVisibility(visibility);
    }

    /**
     * 更新View的内容，并隐藏阴影。
     */
    public void updateContentView(View releaseFrontContentView) {
        if (PatchDispatcher.getPatch("", 24) != null) {
            PatchDispatcher.getPatch("", 24).dispatch(24, new Object[]{releaseFrontContentView}, this);
            return;
        }

        mShadow.setVisibility(GONE);
        if (releaseFrontContentView == null || mRelativeLayout == null || mLinearLayout == null)
            return;
        View item = mLinearLayout.findViewById(R.id.pay_front_content_id);
        if (item == null) return;
        int index = mLinearLayout.indexOfChild(item);
        if (index >= 0) {
            mLinearLayout.removeView(item);
            releaseFrontContentView.setId(R.id.pay_front_content_id);
            // Content without its own layout params gets full width and its natural height, the
            // same as in initContentView.
            if (releaseFrontContentView.getLayoutParams() == null) {
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                mLinearLayout.addView(releaseFrontContentView, index, lp);
            } else {
                mLinearLayout.addView(releaseFrontContentView, index, releaseFrontContentView.getLayoutParams());
            }
        }
        if (mScrollView != null) {
            mLinearLayout.requestLayout();
        } else if (isAddScrollView(releaseFrontContentView)) {
            mRelativeLayout.removeView(mLinearLayout);
            initScrollView(releaseFrontContentView);
            // initScrollView sets mScrollView whenever its tag check passes, which is the same
            // check that led here, so it is non-null at this point.
            mScrollView.addView(mLinearLayout);
        }
    }

    /**
     * PayView 出场动画
     */
    public void setAnimation(int inType, boolean isHalfScreen) {
        if (PatchDispatcher.getPatch("", 25) != null) {
            PatchDispatcher.getPatch("", 25).dispatch(25, new Object[]{inType, new Byte(isHalfScreen ? (byte) 1 : (byte) 0)}, this);
            return;
        }

        if (mRelativeLayout != null
                && mTransparentView != null
                && isHalfScreen) {
            PayCommonUtilKt.startHalfScreenInAnimation(mRelativeLayout, mTransparentView);
            return;
        }
        if (mRelativeLayout != null) {
            QuickPayAnimManager.dialogInWithAnimation(getContext(),
                    new QuickPayAnimInfo(inType, false), mRelativeLayout);
        }
    }

    /**
     * PayView 出场动画
     *
     * @param listener on animation finish listener
     */
    public void setAnimation(int inType, OnAnimationEndListener listener) {
        if (PatchDispatcher.getPatch("", 26) != null) {
            PatchDispatcher.getPatch("", 26).dispatch(26, new Object[]{inType, listener}, this);
            return;
        }

        if (mRelativeLayout != null) {
            QuickPayAnimManager.dialogInWithAnimation(getContext(),
                new QuickPayAnimInfo(inType, false), mRelativeLayout, listener);
        }
    }

    /**
     * Set through setBottomViewActor and attached to the bottom button that exists at that time.
     */
    public ViewActor actor;

    /**
     * Attaches the actor to whatever mBottomView holds at this moment, which is null if
     * setBottomButton has not run yet.
     */
    public void setBottomViewActor(ViewActor actor) {
        if (PatchDispatcher.getPatch("", 28) != null) {
            PatchDispatcher.getPatch("", 28).dispatch(28, new Object[]{actor}, this);
            return;
        }

        this.actor = actor;
        if (this.actor != null) this.actor.attach(mBottomView);
    }

    public ViewActor getViewActor() {
        if (PatchDispatcher.getPatch("", 29) != null) {
            return (ViewActor) PatchDispatcher.getPatch("", 29).dispatch(29, new Object[0], this);
        }

        return this.actor;
    }
}

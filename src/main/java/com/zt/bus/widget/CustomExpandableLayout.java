/*
 * A RelativeLayout that inflates a fixed skeleton with three FrameLayout slots, fills them with
 * the header, between and content layouts named by XML attributes, and shows or hides the content
 * slot by animating its height when the header, or an opener view inside it, is clicked. The click
 * handler reads aniState, acts only in SHOW or HIDEN, and calls collapse or expand. Each of those
 * builds a fresh Animation, stores it in the shared animation field, and rewrites the target's
 * layout height on every frame. At the last frame the animation sets opened, and when the
 * animation ends its listener sets aniState and calls the ExpandStatusListener. Only the
 * constructors that take an AttributeSet run init.
 */
package com.zt.bus.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zt.main.R;

import patch.hook.asm.ASMUtils;

/**
 * desc 可扩展的自定义View
 */
public class CustomExpandableLayout extends RelativeLayout
{


    /**
     * 折叠动画监听
     */
    public interface ExpandStatusListener
    {
        /**
         * Called when an expand animation ends, after aniState has become SHOW.
         */
        void onShow();

        /**
         * Called when a collapse animation ends, after aniState has become HIDEN.
         */
        void onHide();
    }

    /**
     * 组件状态
     */
    private enum ANI_STATE
    {
        /**
         * CHANGING is set while either animation runs, and the click handler does nothing in that
         * state, so a new toggle cannot start in the middle of an animation.
         */
        SHOW, CHANGING, HIDEN
    }

    /**
     * 默认状态为关闭
     */
    private Boolean opened = false;
    /**
     * Starts as SHOW, so the first header click runs collapse. This field and opened are updated
     * at different points of each animation.
     */
    private ANI_STATE aniState = ANI_STATE.SHOW;
    /**
     * 头部布局
     */
    private FrameLayout headerLayout;
    /**
     * 尾部布局
     */
    private FrameLayout contentLayout;
    /**
     * Middle slot, filled from the between layout resource. Neither animation ever resizes it.
     */
    private FrameLayout betweenLayout;
    /**
     * 动画时长
     */
    private Integer animationDuration;
    /**
     * Holds the animation most recently built by expand or collapse. It is replaced on every
     * toggle, and setLayoutAnimationListener works on it.
     */
    private Animation animation;
    private ExpandStatusListener expandStatusListener;

    /**
     * Does not run init, so no skeleton is inflated and the slot fields keep their default values.
     */
    public CustomExpandableLayout(Context context)
    {
        super(context);
    }

    public CustomExpandableLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomExpandableLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * 初始化组建，告诉组件，头部如何，尾部如何，灰色线快如何。
     */
    private void init(Context context, AttributeSet attrs)
    {
        // When ASMUtils.getInterface returns a handler for this index, the arguments and this
        // object go to its invoke method and the local body is skipped. Every method below opens
        // with the same check, each using its own index.
        if (ASMUtils.getInterface("", 2) != null) {
            ASMUtils.getInterface("", 2).invoke(2, new Object[]{context,attrs}, this);
            return;
        }
        // Inflates the skeleton into this view. The three slot FrameLayouts are then looked up
        // inside it.
        View view = inflate(context, R.layout.custom_view_expandable, this);

        headerLayout = (FrameLayout) view.findViewById(R.id.view_expandable_headerlayout);
        contentLayout = (FrameLayout) view.findViewById(R.id.view_expandable_contentLayout);
        betweenLayout = (FrameLayout) view.findViewById(R.id.view_expandable_betweenLayout);

        TypedArray a = context.obtainStyledAttributes(attrs, com.zt.bus.R.styleable.CustomExpandableLayout);
        // Resource ids are read by styleable index, and -1 marks an attribute that was not given.
        int headerId = a.getResourceId(4, -1);
        int betweenId = a.getResourceId(0, -1);
        int contentId = a.getResourceId(2, -1);
        // The header, between and content layouts are all required. Leaving out any one of them
        // makes construction fail.
        if (headerId == -1 || contentId == -1 || betweenId == -1) {
            throw new IllegalArgumentException("");
        }
        // In the layout editor the method stops after the skeleton, so the slots stay empty and no
        // duration or click handling is set up.
        if (isInEditMode()) {
            return;
        }
        // Uses the platform's short animation time when no duration attribute is given.
        animationDuration = a.getInt(3, getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));

        View header_view = inflate(context, headerId, null);
        // Views inflated without a parent get no layout params, so they are set here by hand. The
        // header fills the width, while the between and content views wrap.
        header_view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerLayout.addView(header_view);

        View between_view = inflate(context, betweenId, null);
        between_view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        betweenLayout.addView(between_view);

        View content_view = inflate(context, contentId, null);
        content_view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(content_view);
        contentLayout.setVisibility(View.VISIBLE);
        // Optional id of a view inside the header that acts as the toggle.
        int openerId = a.getResourceId(1, -1);
        View.OnClickListener onClickListener = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (ASMUtils.getInterface("", 1) != null) {
                    ASMUtils.getInterface("", 1).invoke(1, new Object[]{v}, this);
                    return;
                }
                // A click during CHANGING matches neither branch and is ignored.
                if (aniState == ANI_STATE.HIDEN) {
                    expand(contentLayout);
                } else if (aniState == ANI_STATE.SHOW) {
                    collapse(contentLayout);
                }
            }
        };
        // The listener goes on the opener view only when its id was given and the view is found
        // inside the header. Otherwise the whole header slot takes the click.
        if (openerId != -1 && headerLayout.findViewById(openerId) != null) {
            headerLayout.findViewById(openerId).setOnClickListener(onClickListener);
        } else {
            headerLayout.setOnClickListener(onClickListener);
        }

        // Returns the TypedArray once every attribute has been read.
        a.recycle();
    }

    /**
     * 折叠动画
     * @param target 某个组件
     */
    protected void collapse(final ViewGroup target) {
        if (ASMUtils.getInterface("", 4) != null) {
            ASMUtils.getInterface("", 4).invoke(4, new Object[]{target}, this);
            return;
        }
        // The start height is the target's last measured height. Each frame subtracts the elapsed
        // fraction of it: a height of 200 at interpolatedTime 0.25 gives 200 - 50 = 150, and the
        // last frame gives 0.
        final int height = target.getMeasuredHeight();
        animation = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t)
            {
                if (ASMUtils.getInterface("", 1) != null) {
                    ASMUtils.getInterface("", 1).invoke(1, new Object[]{interpolatedTime,t}, this);
                    return;
                }
                // opened changes only on the last frame, so it stays true for the whole collapse.
                if (interpolatedTime == 1) {
                    opened = false;
                }
                target.getLayoutParams().height = height - (int) (height * interpolatedTime);
                // The new height in the layout params takes effect only after this layout request,
                // which is made on every frame.
                target.requestLayout();
            }

            @Override
            public boolean willChangeBounds()
            {
                if (ASMUtils.getInterface("", 2) != null) {
                    return((Boolean)ASMUtils.getInterface("", 2).invoke(2, new Object[]{}, this)).booleanValue();
                }
                // Tells the animation framework that this animation changes the view's bounds,
                // since it resizes the target.
                return true;
            }
        };
        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) {
                if (ASMUtils.getInterface("", 1) != null) {
                    ASMUtils.getInterface("", 1).invoke(1, new Object[]{animation}, this);
                    return;
                }
                // Switches the click handler off for as long as the animation runs.
                aniState = ANI_STATE.CHANGING;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (ASMUtils.getInterface("", 2) != null) {
                    ASMUtils.getInterface("", 2).invoke(2, new Object[]{animation}, this);
                    return;
                }
                // The next click will now run expand. The status listener is told after the state
                // has changed.
                aniState = ANI_STATE.HIDEN;
                if (expandStatusListener != null) {
                    expandStatusListener.onHide();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (ASMUtils.getInterface("", 3) != null) {
                    ASMUtils.getInterface("", 3).invoke(3, new Object[]{animation}, this);
                    return;
                }
            }
        });
        animation.setDuration(animationDuration);
        target.startAnimation(animation);
    }

    /**
     * 扩张动画
     */
    protected void expand(final View v) {
        if (ASMUtils.getInterface("", 3) != null) {
            ASMUtils.getInterface("", 3).invoke(3, new Object[]{v}, this);
            return;
        }
        // Measures the content to learn its full height before the animation shrinks it to 0.
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int height = v.getMeasuredHeight();

        // The height starts at 0, so the first frame grows from nothing instead of showing the
        // content at full size.
        v.getLayoutParams().height = 0;
        animation = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t)
            {
                if (ASMUtils.getInterface("", 1) != null) {
                    ASMUtils.getInterface("", 1).invoke(1, new Object[]{interpolatedTime,t}, this);
                    return;
                }
                if (interpolatedTime == 1) {
                    opened = true;
                }

                // Frames scale the measured height, so 200 at 0.5 gives 100. The last frame
                // switches to WRAP_CONTENT so the content can change size after it has expanded.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? LayoutParams.WRAP_CONTENT
                        : (int) (height * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds()
            {
                if (ASMUtils.getInterface("", 2) != null) {
                    return((Boolean)ASMUtils.getInterface("", 2).invoke(2, new Object[]{}, this)).booleanValue();
                }
                return true;
            }
        };
        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) {
                if (ASMUtils.getInterface("", 1) != null) {
                    ASMUtils.getInterface("", 1).invoke(1, new Object[]{animation}, this);
                    return;
                }
                aniState = ANI_STATE.CHANGING;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (ASMUtils.getInterface("", 2) != null) {
                    ASMUtils.getInterface("", 2).invoke(2, new Object[]{animation}, this);
                    return;
                }
                // The next click will now run collapse, and the status listener gets onShow.
                aniState = ANI_STATE.SHOW;
                if (expandStatusListener != null) {
                    expandStatusListener.onShow();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (ASMUtils.getInterface("", 3) != null) {
                    ASMUtils.getInterface("", 3).invoke(3, new Object[]{animation}, this);
                    return;
                }
            }
        });

        animation.setDuration(animationDuration);
        v.startAnimation(animation);
    }

    /**
     * @return the contentLayout
     */
    public FrameLayout getContentLayout()
    {
        if (ASMUtils.getInterface("", 7) != null) {
            return ((FrameLayout)ASMUtils.getInterface("", 7).invoke(7, new Object[]{}, this));
        }
        return contentLayout;
    }

    public FrameLayout getHeaderLayout() {
        if (ASMUtils.getInterface("", 6) != null) {
            return ((FrameLayout)ASMUtils.getInterface("", 6).invoke(6, new Object[]{}, this));
        }
        return headerLayout;
    }

    public Boolean isOpened() {
        if (ASMUtils.getInterface("", 5) != null) {
            return ((Boolean)ASMUtils.getInterface("", 5).invoke(5, new Object[]{}, this));
        }
        // Reflects the last animation that reached its final frame, not aniState. It stays false
        // until an expand completes.
        return opened;
    }

    @Override
    public void setLayoutAnimationListener(Animation.AnimationListener listener)
    {
        if (ASMUtils.getInterface("", 8) != null) {
            ASMUtils.getInterface("", 8).invoke(8, new Object[]{listener}, this);
            return;
        }
        // Applies only to the animation most recently built by expand or collapse. Before either
        // has run, the call has no effect.
        if (animation != null) {
            animation.setAnimationListener(listener);
        }
    }

    public void setOnExpandStatusChangeListener(ExpandStatusListener expandStatusListener)
    {
        if (ASMUtils.getInterface("", 1) != null) {
            ASMUtils.getInterface("", 1).invoke(1, new Object[]{expandStatusListener}, this);
            return;
        }
        // The listener is read when each animation ends. Passing null turns the callbacks off.
        this.expandStatusListener = expandStatusListener;
    }
}

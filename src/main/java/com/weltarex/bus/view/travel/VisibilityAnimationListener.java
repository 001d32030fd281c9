/*
 * Animation listener for a SearchMsgView notice. When the animation starts, it shows the view's
 * noticeText. When the animation ends, it posts a HideDelayTask on that text, which calls
 * showNoticeAnimation with noticeType 800 ms later.
 */
package com.weltarex.bus.view.travel;

import android.view.View;
import android.view.animation.Animation;

import patch.runtime.redirect.PatchRouter;

class VisibilityAnimationListener implements Animation.AnimationListener {
    final SearchMsgView view;
    /**
     * The same notice type is passed on to showNoticeAnimation through HideDelayTask.
     */
    final int noticeType;

    VisibilityAnimationListener(SearchMsgView view, int noticeType) {
        this.view = view;
        this.noticeType = noticeType;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (PatchRouter.getInterface("", 1) != null) {
            PatchRouter.getInterface("", 1).accessFunc(1, new Object[]{animation}, this);
            return;
        }

        view.noticeText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        if (PatchRouter.getInterface("", 3) != null) {
            PatchRouter.getInterface("", 3).accessFunc(3, new Object[]{animation}, this);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchRouter.getInterface("", 2) != null) {
            PatchRouter.getInterface("", 2).accessFunc(2, new Object[]{animation}, this);
            return;
        }

        view.noticeText.postDelayed(new HideDelayTask(this), 800);
    }
}

/*
 * Runnable that VisibilityAnimationListener posts on the notice text view 800 ms after an
 * animation ends; when it runs, it calls showNoticeAnimation on the listener's view with the
 * listener's notice type.
 */
package com.weltarex.bus.view.travel;

import patch.runtime.redirect.PatchRouter;

class HideDelayTask implements Runnable {

    final VisibilityAnimationListener listener;

    HideDelayTask(VisibilityAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (PatchRouter.getInterface("", 1) != null) {
            PatchRouter.getInterface("", 1).accessFunc(1, new Object[]{}, this);
            return;
        }

        listener.view.showNoticeAnimation(listener.noticeType);
    }
}

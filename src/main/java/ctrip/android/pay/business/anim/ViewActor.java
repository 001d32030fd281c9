package ctrip.android.pay.business.anim;

import android.view.ViewGroup;

/**
 * Plays a loading state on a view: attach it once, then start and end it.
 */
public abstract class ViewActor {

    protected ViewGroup mTarget;

    public void attach(ViewGroup target) {
        mTarget = target;
    }

    public boolean isAttached() {
        return mTarget != null;
    }

    public abstract void start();

    public abstract void end();
}

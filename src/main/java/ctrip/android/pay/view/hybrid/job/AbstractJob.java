package ctrip.android.pay.view.hybrid.job;

import android.app.Activity;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.common.hybrid.plugin.H5BusinessJob;

/** A pay job that a web page asks for, run in the screen (h5Container) that shows the page. */
public abstract class AbstractJob implements H5BusinessJob {

    protected CtripBaseActivity h5Container;

    public AbstractJob(H5Fragment h5Fragment) {
        this(h5Fragment == null ? null : h5Fragment.getActivity());
    }

    public AbstractJob(Activity activity) {
        h5Container = activity instanceof CtripBaseActivity ? (CtripBaseActivity) activity : null;
    }
}

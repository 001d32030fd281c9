package ctrip.android.pay.presenter;

import android.view.View;

/**
 * A presenter that builds the view of one part of a pay screen.
 */
public interface IPayPresenter {
    View getView();
}

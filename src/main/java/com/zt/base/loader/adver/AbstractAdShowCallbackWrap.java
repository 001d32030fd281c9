package com.zt.base.loader.adver;

import android.view.View;

/**
 * The events of a shown third-party ad; a caller overrides those it handles.
 */
public abstract class AbstractAdShowCallbackWrap {

    public void onShow() {
    }

    public void onShowSuccess(View adView) {
    }

    public void onShowFail() {
    }

    public void onSkip() {
    }

    public void onShowComplete() {
    }

    public void onDismiss() {
    }
}

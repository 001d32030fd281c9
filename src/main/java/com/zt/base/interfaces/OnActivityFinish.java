package com.zt.base.interfaces;

import android.content.Context;
import android.os.Parcelable;

/**
 * What a screen does when its job is done (for example, after paying: open the order). It travels
 * in the screen's intent, so it is Parcelable.
 */
public interface OnActivityFinish extends Parcelable {

    void onActivityFinishAction(Context context);
}

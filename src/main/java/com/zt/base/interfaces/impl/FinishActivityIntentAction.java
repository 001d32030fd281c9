/*
 * Carries an Intent inside a parcel so that, once a screen is done, it can open the next screen.
 * writeToParcel stores the intent, CREATOR reads it back into a new action, and
 * onActivityFinishAction starts a copy of it.
 */
package com.zt.base.interfaces.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.zt.base.interfaces.OnActivityFinish;

/**
 * Opens the given screen when the screen that carries this action is done.
 */
public class FinishActivityIntentAction implements OnActivityFinish {

    private final Intent intent;

    public FinishActivityIntentAction(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void onActivityFinishAction(Context context) {
        // A null intent, such as one read back empty from the parcel, does nothing.
        if (intent != null) {
            // The copy keeps the stored intent unchanged, so the flag added below never piles up
            // on it.
            Intent start = new Intent(intent);
            // A context that is not an Activity has no task to join, so the new-task flag is
            // needed for startActivity to work from it.
            if (!(context instanceof android.app.Activity)) {
                start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(start);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(intent, flags);
    }

    public static final Parcelable.Creator<FinishActivityIntentAction> CREATOR = new Parcelable.Creator<FinishActivityIntentAction>() {
        @Override
        public FinishActivityIntentAction createFromParcel(Parcel source) {
            // Reads exactly the one parcelable that writeToParcel wrote, loaded with Intent's
            // class loader.
            return new FinishActivityIntentAction(source.<Intent>readParcelable(Intent.class.getClassLoader()));
        }

        @Override
        public FinishActivityIntentAction[] newArray(int size) {
            return new FinishActivityIntentAction[size];
        }
    };
}

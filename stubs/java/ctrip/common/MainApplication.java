// Stand-in for the platform's application helper: the activity in front.
package ctrip.common;

import android.app.Activity;

import ctrip.foundation.FoundationContextHolder;

public class MainApplication {

    public static Activity getCurrentActivity() {
        return FoundationContextHolder.getCurrentActivity();
    }
}

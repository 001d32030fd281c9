// Stand-in for React Native's view context (com.facebook.react.uimanager.ThemedReactContext): the
// context React Native views get, which knows the activity hosting them.
package com.facebook.react.uimanager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ThemedReactContext extends ContextWrapper {
    public ThemedReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        Context context = getBaseContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}

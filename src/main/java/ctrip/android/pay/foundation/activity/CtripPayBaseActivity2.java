/*
 * Keeps a list of new-intent listeners, ignoring null and ones already added. On a new intent it
 * first makes that intent the activity's current one, then passes it to the listeners in the order
 * they were added.
 */
package ctrip.android.pay.foundation.activity;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.pay.foundation.listener.NewIntentListener;

/**
 * A pay screen that hands the new intents it receives to its listeners.
 */
public class CtripPayBaseActivity2 extends PayBaseActivity {

    private final List<NewIntentListener> newIntentListeners = new ArrayList<>();

    public void setNewIntentListener(NewIntentListener listener) {
        if (listener != null && !newIntentListeners.contains(listener)) {
            newIntentListeners.add(listener);
        }
    }

    public void removeNewIntentListener(NewIntentListener listener) {
        newIntentListeners.remove(listener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored before the listeners run, so a listener calling getIntent() sees the new intent
        // rather than the one that started the screen.
        setIntent(intent);
        // Iterates a copy, so a listener may add or remove listeners inside its callback without
        // breaking the loop.
        for (NewIntentListener listener : new ArrayList<>(newIntentListeners)) {
            listener.onNewIntent(intent);
        }
    }
}

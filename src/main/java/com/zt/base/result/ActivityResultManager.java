/*
 * Routes activity results to listeners. startForResult finds or adds a headless fragment on the
 * activity under one tag. The fragment starts the activity with a fresh request code and remembers
 * the listener under it. onActivityResult then looks that listener up, drops it and calls it once.
 */
package com.zt.base.result;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.util.SparseArray;

/**
 * Starts an activity for a result and hands the result to a listener instead of the caller's
 * onActivityResult: a headless fragment added to the starting activity does the start and
 * receives the result.
 */
public class ActivityResultManager {

    private static final String TAG = "ActivityResultManager";

    public static void startForResult(Activity activity, Class<?> target, ResultListener listener) {
        startForResult(activity, new Intent(activity, target), listener);
    }

    public static void startForResult(Activity activity, Intent intent, ResultListener listener) {
        // A missing or finishing activity starts nothing, and the listener is never called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager manager = activity.getFragmentManager();
        ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            // Runs the add at once so the fragment is attached before it starts the activity.
            manager.executePendingTransactions();
        }
        fragment.start(intent, listener);
    }

    public static class ResultFragment extends Fragment {

        private final SparseArray<ResultListener> listeners = new SparseArray<>();
        private int nextRequestCode = 1;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retained so the listener map survives a configuration change of the activity.
            setRetainInstance(true);
        }

        void start(Intent intent, ResultListener listener) {
            // Codes stay within 0 to 65535: after 65535 the counter gives 65536, which masks to 0.
            int requestCode = nextRequestCode++ & 0xffff;
            listeners.put(requestCode, listener);
            startActivityForResult(intent, requestCode);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            ResultListener listener = listeners.get(requestCode);
            listeners.remove(requestCode);
            if (listener != null) {
                listener.onResult(resultCode, data);
            }
        }
    }
}

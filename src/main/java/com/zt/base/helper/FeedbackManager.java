package com.zt.base.helper;

import android.content.Context;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

/**
 * Opens the user feedback screen of the feedback service.
 */
public class FeedbackManager {
    private static final FeedbackManager instance = new FeedbackManager();

    public static FeedbackManager getInstance(Context context) {
        return instance;
    }

    public void openFeedbackActivity() {
        FeedbackAPI.openFeedbackActivity();
    }
}

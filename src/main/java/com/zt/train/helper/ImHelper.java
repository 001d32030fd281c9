package com.zt.train.helper;

import android.content.Context;

import com.zt.base.utils.uri.URIUtil;

/**
 * Opens the pages of the app's messaging.
 */
public class ImHelper {

    static final String MESSAGE_CENTER = "/app/message";

    /** The message center: the user's letters and notices. */
    public static void openMessageCenter(Context context) {
        URIUtil.openURI(context, MESSAGE_CENTER);
    }
}

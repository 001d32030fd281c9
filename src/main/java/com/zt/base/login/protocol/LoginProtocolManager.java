/*
 * Shows a dialog that asks the user to agree to the sign-in agreement before logging in and
 * reports the answer through LoginProtocolCallback. The agreement's name is picked out inside the
 * message as a tappable link that opens the agreement page. Agree and refuse are the dialog's two
 * buttons.
 */
package com.zt.base.login.protocol;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zt.base.R;
import com.zt.base.protocol.UserProtocolManager;
import com.zt.base.utils.uri.URIUtil;

/**
 * Asks the user to accept the service agreement and privacy policy before signing in; the
 * agreement's name opens it.
 */
public class LoginProtocolManager {

    public static void showLoginProtocolDialog(final Context context, LoginScene scene, final LoginProtocolCallback callback) {
        String name = context.getString(R.string.base_login_protocol_name);
        String text = context.getString(R.string.base_login_protocol_message, name);
        SpannableStringBuilder message = new SpannableStringBuilder(text);
        // The link covers the first place the name appears in the formatted message. For example,
        // a name of length 6 found at index 10 makes characters 10 to 16 tappable.
        int start = text.indexOf(name);
        message.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                URIUtil.openURI(context, UserProtocolManager.getUserProtocolUrl());
            }
        }, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView messageView = new TextView(context);
        // 20 dp turned into pixels for this screen: at density 2.0 that is 40 px on the left, top
        // and right. The bottom is left at 0.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        messageView.setPadding(padding, padding, padding, 0);
        messageView.setText(message);
        // A ClickableSpan only receives taps when the TextView has LinkMovementMethod. Without
        // this line the agreement name would show but do nothing.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        // Because the dialog is not cancelable, the back key and taps outside it don't close it.
        // That leaves the two buttons as the way out, so the answer arrives as onAgree or
        // onRefuse.
        new AlertDialog.Builder(context)
                .setTitle(R.string.base_login_protocol_title)
                .setView(messageView)
                .setCancelable(false)
                .setPositiveButton(R.string.base_login_protocol_agree, (dialog, which) -> callback.onAgree())
                .setNegativeButton(R.string.base_login_protocol_refuse, (dialog, which) -> callback.onRefuse())
                .show();
    }
}

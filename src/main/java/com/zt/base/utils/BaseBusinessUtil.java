/*
 * Builds and shows the app's dialogs on a live activity and returns them, or returns null when the
 * activity is null or finishing. Notices and choices fill an empty title or button text from
 * string resources, and the notice and several-button dialogs close themselves before the caller's
 * listener runs. Each activity has at most one loading dialog, kept in a weak map: showing a new
 * one first closes the previous one, and dissmissDialog or the dialog's own dismissal drops the
 * entry. The remaining methods read ZTConfig settings for train periods and ad-hiding channels, or
 * open the app market.
 */
package com.zt.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.base.BaseApplication;
import com.zt.base.R;
import com.zt.base.config.ZTConfig;
import com.zt.base.dialog.CommonRemindDialog;
import com.zt.base.uc.OnSelectDialogListener;

import org.json.JSONArray;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The app's standard dialogs (notices, yes/no choices, several-button choices and the loading
 * dialog) and a few business settings. Dialogs are not shown for a missing or finishing activity.
 */
public class BaseBusinessUtil {
    /**
     * Holds at most one loading dialog per activity, with the activity as a weak key;
     * showLoadingDialog fills it and dissmissDialog and the dismiss listener empty it.
     */
    private static final Map<Activity, Dialog> loadingDialogs = new WeakHashMap<Activity, Dialog>();

    /**
     * Every show method checks this first and returns null when it fails.
     */
    private static boolean usable(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    private static String orDefault(Activity activity, String text, int defaultRes) {
        // Both null and "" fall back to the string resource.
        return TextUtils.isEmpty(text) ? activity.getString(defaultRes) : text;
    }

    /** A notice with one button; the listener (may be null) gets the button's click. */
    private static Dialog notice(final Activity activity, String title, String message, String buttonText,
                                 final View.OnClickListener listener, boolean cancelable, String buttonColorAttr) {
        if (!usable(activity)) {
            return null;
        }
        // The message is not given a default, so a null message shows none; only the title and the
        // button text are filled in.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(orDefault(activity, title, R.string.h5_dialog_title))
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(orDefault(activity, buttonText, R.string.h5_dialog_ok), null)
                .create();
        dialog.show();
        // set after show(), when the button exists, so that the dialog closes before the listener runs
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // The attribute is looked up by name in the app's own package. An unknown name gives id 0,
        // and the button keeps its theme colour, as it does when the resolved colour is 0.
        if (!TextUtils.isEmpty(buttonColorAttr)) {
            int attr = activity.getResources().getIdentifier(buttonColorAttr, "attr", activity.getPackageName());
            int color = attr == 0 ? 0 : ThemeUtil.getAttrsColor(activity, attr);
            if (color != 0) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
            }
        }
        return dialog;
    }

    public static Dialog showWaringDialog(Activity activity, String message) {
        // Notices without a listener can be closed with back; the forms with a listener pass false
        // unless told otherwise, so the button is the way to close them.
        return notice(activity, null, message, null, null, true, null);
    }

    public static Dialog showWaringDialog(Activity activity, String title, String message) {
        return notice(activity, title, message, null, null, true, null);
    }

    public static Dialog showWaringDialog(Activity activity, String message, View.OnClickListener listener) {
        return notice(activity, null, message, null, listener, false, null);
    }

    public static Dialog showWaringDialog(Activity activity, String title, String message, View.OnClickListener listener) {
        return notice(activity, title, message, null, listener, false, null);
    }

    public static Dialog showWaringDialog(Activity activity, String title, String message, String buttonText,
                                          View.OnClickListener listener) {
        return notice(activity, title, message, buttonText, listener, false, null);
    }

    public static Dialog showWaringDialog(Activity activity, String title, String message, String buttonText,
                                          View.OnClickListener listener, boolean cancelable) {
        return notice(activity, title, message, buttonText, listener, cancelable, null);
    }

    /** As the others, with the button in the colour of the named theme attribute. */
    public static Dialog showWaringDialog(Activity activity, String title, String message, String buttonText,
                                          String buttonColorAttr, View.OnClickListener listener) {
        return notice(activity, title, message, buttonText, listener, false, buttonColorAttr);
    }

    /**
     * Same dialog as showWaringDialog(activity, message).
     */
    public static Dialog showInfosDialog(Activity activity, String message) {
        return notice(activity, null, message, null, null, true, null);
    }

    public static Dialog selectDialog(Activity activity, OnSelectDialogListener listener, String title, String message,
                                      String cancelText, String confirmText) {
        // Defaults: cancellable with back, but not by a touch outside.
        return selectDialog(activity, listener, title, message, cancelText, confirmText, true, false);
    }

    public static Dialog selectDialog(Activity activity, OnSelectDialogListener listener, String title, String message,
                                      String cancelText, String confirmText, boolean cancelable) {
        return selectDialog(activity, listener, title, message, cancelText, confirmText, cancelable, false);
    }

    /**
     * A yes/no choice: the listener gets true for the confirm button (the last text), false for
     * the cancel button.
     */
    public static Dialog selectDialog(Activity activity, final OnSelectDialogListener listener, String title,
                                      String message, String cancelText, String confirmText, boolean cancelable,
                                      boolean cancelOnTouchOutside) {
        if (!usable(activity)) {
            return null;
        }
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // Only the two buttons reach this listener; closing with back or by a touch
                    // outside does not call onSelect.
                    listener.onSelect(which == DialogInterface.BUTTON_POSITIVE);
                }
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(orDefault(activity, title, R.string.h5_dialog_title))
                .setMessage(message)
                .setCancelable(cancelable)
                .setNegativeButton(cancelText, click)
                .setPositiveButton(orDefault(activity, confirmText, R.string.h5_dialog_ok), click)
                .create();
        // Set on the created dialog because the builder has no such option.
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
        return dialog;
    }

    /** A message with up to three stacked buttons (ids btn_01..btn_03); empty texts hide a button. */
    public static Dialog showMultDialog(Activity activity, String message, String text1, String text2, String text3,
                                        View.OnClickListener listener1, View.OnClickListener listener2,
                                        View.OnClickListener listener3) {
        // The null title makes the dialog show the default title.
        return showMultShareDialog(activity, null, message, text1, text2, text3, listener1, listener2, listener3);
    }

    public static Dialog showMultShareDialog(Activity activity, String title, String message, String text1, String text2,
                                             String text3, View.OnClickListener listener1,
                                             View.OnClickListener listener2, View.OnClickListener listener3) {
        if (!usable(activity)) {
            return null;
        }
        // Inflated without a parent because the dialog supplies the window; the layout must hold
        // the title, message and three button ids used below.
        View content = activity.getLayoutInflater().inflate(R.layout.base_dialog_mult_button, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(content).create();
        AppViewUtil.setText(content, R.id.dialog_title, orDefault(activity, title, R.string.h5_dialog_title));
        AppViewUtil.setText(content, R.id.dialog_message, message);
        // Each button's click dismisses the dialog first, then calls its own listener, which may
        // be null.
        bindButton(dialog, (TextView) content.findViewById(R.id.btn_01), text1, listener1);
        bindButton(dialog, (TextView) content.findViewById(R.id.btn_02), text2, listener2);
        bindButton(dialog, (TextView) content.findViewById(R.id.btn_03), text3, listener3);
        dialog.show();
        return dialog;
    }

    private static void bindButton(final Dialog dialog, TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        // A button with empty text is GONE, but it still gets its click handler.
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /** Shows the text for a moment, then closes and runs the jump. */
    public static Dialog showDelayJumpDelayDialog(Activity activity, String text, long delayMillis,
                                                  CommonRemindDialog.JumpAction action) {
        if (!usable(activity)) {
            return null;
        }
        // The delay and the jump are handled by CommonRemindDialog itself.
        CommonRemindDialog dialog = new CommonRemindDialog(activity, text, delayMillis, action);
        dialog.show();
        return dialog;
    }

    public static Dialog showLoadingDialog(Activity activity, String message) {
        return showLoadingDialog(activity, message, true, null);
    }

    public static Dialog showLoadingDialog(Activity activity, String message, DialogInterface.OnCancelListener cancelListener) {
        return showLoadingDialog(activity, message, true, cancelListener);
    }

    /** The activity's loading dialog, replacing the one it shows; {@link #dissmissDialog} closes it. */
    public static Dialog showLoadingDialog(Activity activity, String message, boolean cancelable,
                                           DialogInterface.OnCancelListener cancelListener) {
        if (!usable(activity)) {
            return null;
        }
        // Closes and forgets the activity's current loading dialog first, so a second call
        // replaces it instead of stacking a second one.
        dissmissDialog(activity);
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(orDefault(activity, message, R.string.h5_dialog_loading));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        // Called only when the user cancels, with back if cancellable; a touch outside never
        // cancels.
        dialog.setOnCancelListener(cancelListener);
        final Activity owner = activity;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Dismiss callbacks can run after the next dialog is stored. The identity check
                // stops an old dialog's late callback from removing the newer entry that replaced
                // it.
                if (loadingDialogs.get(owner) == d) {
                    loadingDialogs.remove(owner);
                }
            }
        });
        dialog.show();
        // The map takes the dialog only after it is shown, which makes it the activity's current
        // loading dialog.
        loadingDialogs.put(activity, dialog);
        return dialog;
    }

    public static void dissmissDialog(Activity activity) {
        // Removes the entry first, so it is dropped even for a dialog that is no longer showing,
        // and that dialog's own dismiss callback then finds nothing to remove.
        Dialog dialog = activity == null ? null : loadingDialogs.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The train booking periods in days, comma separated: pre-sale, query, query of the nine-day
     * window, other queries.
     */
    public static String getTrainPeriod() {
        // Callers split the text on commas. With the default "30,15,20,60", the pre-sale period is
        // 30 days and the other queries 60.
        return ZTConfig.getString("train_period", "30,15,20,60");
    }

    /** Whether the app's channel is one of those that show no ads (setting hide_ad_channels). */
    public static boolean isHidingAdByChannel() {
        JSONArray channels = ZTConfig.getJSONArray("hide_ad_channels");
        String channel = AppUtil.getUMChannel(BaseApplication.getContext());
        // A missing setting gives a null array, and the method returns false; the null check is
        // part of the loop condition.
        for (int i = 0; channels != null && i < channels.length(); i++) {
            // optString gives "" for a missing entry, and equals is called on the setting's text,
            // so a null channel never matches.
            if (channels.optString(i).equals(channel)) {
                return true;
            }
        }
        return false;
    }

    /** Opens this app's page in the app market to rate it. */
    public static void setPingxing(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // The market: scheme opens whichever installed app handles it; if none does,
            // startActivity throws ActivityNotFoundException.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no market app installed, a short toast tells the user so instead of the
            // exception propagating.
            Toast.makeText(activity, "未找到应用市场", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Every Fragment overload and every overload without reverseButtons ends in the Context overload
 * that has reverseButtons, which builds a two-button AlertDialog. showErrorInfo builds a
 * one-button dialog instead. Both paths check isShowing before building and go through show
 * afterwards, and show records each tagged dialog in a static map of weak references. A tag blocks
 * a new dialog only while the earlier dialog with that tag is still on screen. Dialogs without a
 * tag are never recorded and are never blocked.
 */
package ctrip.android.pay.foundation.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import ctrip.base.component.dialog.CtripDialogHandleEvent;

/**
 * The pay module's alerts: a question with a positive and a negative button, or a message with one
 * button. An empty title or button text leaves it out; a dialog with a tag is not shown twice.
 */
public class AlertUtils {

    /**
     * Weak references let a dialog be collected once it is gone. Its entry stays in the map but
     * counts as not showing, and the entry is replaced when the tag is shown again.
     */
    private static final Map<String, WeakReference<Dialog>> SHOWING = new HashMap<>();

    public static void showExcute(Fragment host, String title, String content, String positiveText, String negativeText,
                                  String tag, boolean cancelable, boolean canceledOnTouchOutside,
                                  CtripDialogHandleEvent positiveEvent, CtripDialogHandleEvent negativeEvent) {
        // This overload keeps the positive text and event on the positive button.
        showExcute(host, title, content, positiveText, negativeText, tag, cancelable, canceledOnTouchOutside, false,
                positiveEvent, negativeEvent);
    }

    /** reverseButtons: the positive text and its event take the negative button's place and the other way round. */
    public static void showExcute(Fragment host, String title, String content, String positiveText, String negativeText,
                                  String tag, boolean cancelable, boolean canceledOnTouchOutside, boolean reverseButtons,
                                  CtripDialogHandleEvent positiveEvent, CtripDialogHandleEvent negativeEvent) {
        // A fragment with no activity shows nothing, and neither event is ever called.
        if (host != null && host.getActivity() != null) {
            showExcute(host.getActivity(), title, content, positiveText, negativeText, tag, cancelable,
                    canceledOnTouchOutside, reverseButtons, positiveEvent, negativeEvent);
        }
    }

    public static void showExcute(Context host, String title, String content, String positiveText, String negativeText,
                                  String tag, boolean cancelable, boolean canceledOnTouchOutside,
                                  CtripDialogHandleEvent positiveEvent, CtripDialogHandleEvent negativeEvent) {
        showExcute(host, title, content, positiveText, negativeText, tag, cancelable, canceledOnTouchOutside, false,
                positiveEvent, negativeEvent);
    }

    public static void showExcute(Context host, String title, String content, String positiveText, String negativeText,
                                  String tag, boolean cancelable, boolean canceledOnTouchOutside, boolean reverseButtons,
                                  CtripDialogHandleEvent positiveEvent, CtripDialogHandleEvent negativeEvent) {
        // A null host, or a tag that is already showing, returns at once and calls no event.
        if (host == null || isShowing(tag)) {
            return;
        }
        // With reverseButtons, positive "Pay" and negative "Cancel" put "Cancel" with
        // negativeEvent in the system positive slot and "Pay" with positiveEvent in the negative
        // slot.
        String right = reverseButtons ? negativeText : positiveText;
        String left = reverseButtons ? positiveText : negativeText;
        CtripDialogHandleEvent rightEvent = reverseButtons ? negativeEvent : positiveEvent;
        CtripDialogHandleEvent leftEvent = reverseButtons ? positiveEvent : negativeEvent;
        AlertDialog.Builder builder = new AlertDialog.Builder(host).setCancelable(cancelable);
        // An empty title is left out, but the message is always set, even when content is null.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(content);
        // A button whose text is empty is not added, so if both texts are empty the dialog has no
        // buttons.
        if (!TextUtils.isEmpty(right)) {
            // The builder's button closes the dialog and then runs the event; handle ignores a
            // null event.
            builder.setPositiveButton(right, (dialog, which) -> handle(rightEvent));
        }
        if (!TextUtils.isEmpty(left)) {
            builder.setNegativeButton(left, (dialog, which) -> handle(leftEvent));
        }
        show(builder, tag, canceledOnTouchOutside);
    }

    public static void showErrorInfo(Context host, String content, String buttonText, String tag) {
        showErrorInfo(host, content, buttonText, tag, null);
    }

    /** A message with one button (the system's OK where buttonText is empty) that calls event. */
    public static void showErrorInfo(Context host, String content, String buttonText, String tag,
                                     CtripDialogHandleEvent event) {
        if (host == null || isShowing(tag)) {
            return;
        }
        // Falls back to the system OK string when buttonText is null or empty.
        String text = TextUtils.isEmpty(buttonText) ? host.getString(android.R.string.ok) : buttonText;
        // Neither back nor an outside touch closes this dialog, so its one button is the user's
        // only way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(host).setCancelable(false).setMessage(content)
                .setPositiveButton(text, (dialog, which) -> handle(event));
        show(builder, tag, false);
    }

    /**
     * Lets callers pass null events to any button.
     */
    private static void handle(CtripDialogHandleEvent event) {
        if (event != null) {
            event.callBack();
        }
    }

    private static boolean isShowing(String tag) {
        // A null or empty tag never blocks a dialog.
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        WeakReference<Dialog> ref = SHOWING.get(tag);
        // A collected reference or a dismissed dialog counts as not showing, which frees the tag
        // again.
        Dialog dialog = ref == null ? null : ref.get();
        return dialog != null && dialog.isShowing();
    }

    private static void show(AlertDialog.Builder builder, String tag, boolean canceledOnTouchOutside) {
        AlertDialog dialog = builder.create();
        // setCanceledOnTouchOutside belongs to Dialog, not Builder, so it is set on the created
        // dialog before it is shown.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        // The dialog is recorded only after it is shown, and only when it has a tag.
        if (!TextUtils.isEmpty(tag)) {
            SHOWING.put(tag, new WeakReference<>(dialog));
        }
    }
}

// Stand-in for the maker's IM UI kit: the chat's notice and confirm dialogs, as platform alert dialogs.
package ctrip.android.kit.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class IMDialogUtil {

    public interface MultiDialogCallback {
        void onLeftClick();

        void onRightClick();
    }

    public static void showNotifyDialog(Context context, String message, DialogInterface.OnClickListener onOk) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onOk)
                .show();
    }

    public static void showCommonConfirmDialog(Context context, String title, String message, String leftText,
                                               String rightText, final MultiDialogCallback callback) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(leftText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onLeftClick();
                        }
                    }
                })
                .setPositiveButton(rightText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onRightClick();
                        }
                    }
                })
                .show();
    }
}

package ctrip.android.pay.foundation.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ctrip.android.basebusiness.activity.CtripBaseActivity;

/**
 * A dialog showing a view the page built; at the bottom of the screen and as wide as it, or in the
 * middle. Without its view (the page was re-created) it closes.
 */
public class PayCustomDialogFragment extends DialogFragment {

    private View contentView;
    private boolean atBottom;

    /**
     * Shows view in a dialog with tag over activity (on behalf of fragment when one is given); a
     * cancelable one closes with back or a touch outside. A dialog with the same tag is not shown twice.
     */
    @SuppressWarnings("deprecation")
    public static void show(Fragment fragment, CtripBaseActivity activity, View view, String tag,
                            boolean cancelable, boolean atBottom) {
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.isStateSaved() || manager.findFragmentByTag(tag) != null) {
            return;
        }
        PayCustomDialogFragment dialog = new PayCustomDialogFragment();
        dialog.contentView = view;
        dialog.atBottom = atBottom;
        dialog.setCancelable(cancelable);
        if (fragment != null && fragment.getFragmentManager() == manager) {
            dialog.setTargetFragment(fragment, 0);
        }
        dialog.show(manager, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        if (contentView == null) {
            dismissAllowingStateLoss();
            return dialog;
        }
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (atBottom) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
        return dialog;
    }
}

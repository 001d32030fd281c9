/*
 * Each time the dialog starts, opens the sheet already expanded. It sizes the sheet to its content
 * and skips the collapsed state, so one drag down hides it.
 */
package com.zt.base.widget;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/** Bottom sheet that opens fully expanded, at its content's height, and closes with one drag. */
public class BaseFullBottomSheetFragment extends BottomSheetDialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The sheet container is looked up by the Material library's id after super.onStart.
        // Without a dialog or container, nothing changes.
        View sheet = dialog == null ? null : dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet == null) {
            return;
        }
        sheet.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        behavior.setSkipCollapsed(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}

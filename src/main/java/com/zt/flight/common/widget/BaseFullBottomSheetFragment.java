/*
 * Bottom-sheet dialog fragment that opens fully expanded with a transparent sheet background and
 * keeps the soft keyboard hidden. onCreateDialog builds a plain BottomSheetDialog. onStart runs
 * after that dialog exists; it finds the sheet container by the material library's
 * design_bottom_sheet id and keeps its behavior for getBottomSheetBehavior. A bottom offset and a
 * dismissible flag are stored for subclasses, and setDismissible also forwards its value to
 * setCancelable.
 */
package com.zt.flight.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BaseFullBottomSheetFragment extends BottomSheetDialogFragment {
    /**
     * Stays null until onStart has run and found the sheet container.
     */
    private BottomSheetBehavior<FrameLayout> bottomSheetBehavior;
    private int bottomOffset = 0;
    private boolean dismissible = true;

    /**
     *  屏幕高度减去底部偏移量
     */
    private int getContentHeight() {
        // Height comes from the default display minus the offset; for example, a 2340 px display
        // with an offset of 200 gives 2140. With no context or window manager, the fixed 1920 is
        // returned.
        if (getContext() != null) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display d = wm.getDefaultDisplay();
                Point point = new Point();
                d.getSize(point);
                return point.y - getBottomOffset();
            }
        }
        return 1920;
    }

    public void setBottomOffset(int offset) {
        this.bottomOffset = offset;
    }

    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
        setCancelable(dismissible);
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        // When detached there is no context for a BottomSheetDialog, so the superclass dialog is
        // used.
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        return new BottomSheetDialog(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        FrameLayout bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackground(new ColorDrawable(Color.TRANSPARENT));
            // Expanding here, once the dialog's views exist, opens the sheet at full height
            // instead of at its collapsed peek.
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public BottomSheetBehavior<FrameLayout> getBottomSheetBehavior() {
        return bottomSheetBehavior;
    }

    public int getBottomOffset() {
        return bottomOffset;
    }

    public boolean isDismissible() {
        return dismissible;
    }
}

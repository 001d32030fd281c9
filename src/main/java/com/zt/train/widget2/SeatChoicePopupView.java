/*
 * Bottom popup hosting a SeatChoiceLayout. It keeps its own lists of selected seat values and
 * descriptions, pushes them into the layout on each show, and replaces them with the layout's
 * selection on confirm. Cancel and confirm are then forwarded to an optional outside callback.
 */
package com.zt.train.widget2;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;

import com.zt.base.model.train6.ChooseModel;
import com.zt.base.uc.UIBottomPopupView;
import com.zt.train.widget.SeatChoiceLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SeatChoicePopupView extends UIBottomPopupView {
    private SeatChoiceLayout.SeatChooseCallback callback;
    private final List<String> selectedSeatNames = new ArrayList<>();
    private final List<String> selectedSeatDescs = new ArrayList<>();

    /**
     * Builds no content. layout is only created by the two-argument constructor, and the methods
     * that use layout depend on that constructor.
     */
    public SeatChoicePopupView(@NonNull Context context) {
        super(context);
    }

    public SeatChoicePopupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    private SeatChoiceLayout layout;

    protected void initLayout(Context context) {
        SeatChoiceLayout seatLayout = new SeatChoiceLayout(context);

        // callbackListener is already set here, because field initializers run before the rest of
        // the constructor body.
        seatLayout.setSeatChooseCallback(callbackListener);

        setContentView(seatLayout);

        layout = seatLayout;
    }

    private final SeatChoiceLayout.SeatChooseCallback callbackListener = new SeatChoiceLayout.SeatChooseCallback() {
        @Override
        public void onCancel() {
            // Cancel neither hides the popup nor touches the stored selection.
            if (getCallback() != null) {
                getCallback().onCancel();
            }
        }

        @Override
        public void onConfirm() {
            // Hides the popup, then overwrites both stored lists with the layout's current values
            // and descriptions.
            hiden();
            selectedSeatNames.clear();
            selectedSeatNames.addAll(layout.selectedValues);
            selectedSeatDescs.clear();
            selectedSeatDescs.addAll(layout.selectedDescriptions);
            if (getCallback() != null) {
                getCallback().onConfirm();
            }
        }
    };

    public SeatChoiceLayout.SeatChooseCallback getCallback() {
        return callback;
    }

    public void setCallback(SeatChoiceLayout.SeatChooseCallback callback) {
        this.callback = callback;
    }

    public void setSeatSize(int size) {
        layout.setSeatSize(size);
    }

    public void setSelectedSeats(Collection<String> values, Collection<String> desc) {
        // A null collection counts as size 0. Mismatched sizes, for example 2 values and 1
        // description, leave the previous selection untouched.
        if (sizeOf(values) == sizeOf(desc)) {
            selectedSeatNames.clear();
            if (values != null)
                selectedSeatNames.addAll(values);
            selectedSeatDescs.clear();
            if (desc != null)
                selectedSeatDescs.addAll(desc);
        }
    }

    private int sizeOf(Collection<?> source) {
        return source == null ? 0 : source.size();
    }

    public void setChooseItem(ChooseModel chooseItem) {
        layout.setChooseItem(chooseItem);
    }

    /**
     * Returns the internal list itself, so caller changes affect what show pushes into the layout.
     */
    public List<String> getSelectedSeatName() {
        return selectedSeatNames;
    }

    public List<String> getSelectedSeatDesc() {
        return selectedSeatDescs;
    }

    @Override
    public void show() {
        // Pushes the stored selection into the layout before showing.
        layout.setSelectedSeats(selectedSeatNames, selectedSeatDescs);
        super.show();
    }

}

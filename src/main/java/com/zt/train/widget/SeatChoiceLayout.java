/*
 * A seat picker panel that inflates a popup layout and, from a ChooseModel and a passenger count,
 * builds rows of checkbox seats. setChooseItem and setSeatSize each clear the selection and call
 * refreshSeats. refreshSeats picks the row set matching the count, shows a seat image or text for
 * each item, and checks the items whose value is selected. Checkbox changes keep selectedValues
 * and selectedDescriptions index-aligned, replace the oldest pick once the count is reached, and
 * update the title with how many are still missing. The cancel and confirm buttons report through
 * SeatChooseCallback; confirm shows a toast instead while a partial selection is short.
 */
package com.zt.train.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.model.train6.ChooseItemModel;
import com.zt.base.model.train6.ChooseModel;
import com.zt.base.uc.ToastView;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.ThemeUtil;
import com.zt.train.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 选座控件
 */

public class SeatChoiceLayout extends FrameLayout implements View.OnClickListener {
    /*=================================================================================*\
     *                              选座接口
    \*=================================================================================*/

    public interface SeatChooseCallback {
        /**
         * Called on each cancel button click, with no other conditions.
         */
        void onCancel();
        /**
         * Called only when the selection is empty or has at least seatSize entries.
         */
        void onConfirm();
    }

    /*=================================================================================*\
     *                              选中的座位
    \*=================================================================================*/
    public final List<String> selectedValues = new ArrayList<>();
    /**
     * Parallel to selectedValues: entry i describes the seat whose value is entry i there. The
     * listener always adds and removes entries in both lists together.
     */
    public final List<String> selectedDescriptions = new ArrayList<>();

    /*=================================================================================*\
     *                              选座状态
    \*=================================================================================*/

    private final String missingSeatFormat = "还差%s位乘客没有选择";

    private TextView messageView;
    private TextView titleView;
    /**
     * Receives one horizontal row per inner list of the chosen row set.
     */
    private ViewGroup chooseLayout;
    private SeatChooseCallback callback;

    /**
     * The number of passengers. It is both the selection capacity and the key for choosing which
     * row set of the model to show. Values from 1 to 5 map to row sets; larger values show no
     * seats, and 0 or less skips the refresh entirely.
     */
    private int seatSize;

    protected ChooseModel chooseModel;

    /*=================================================================================*\
     *                              选座生成动态控件
    \*=================================================================================*/

    final int textColor;
    /**
     * Applied as left and right padding to each seat row.
     */
    final int horizontalPadding;
    /**
     * Applied as top and bottom padding to each seat checkbox.
     */
    final int verticalPadding;

    public SeatChoiceLayout(@NonNull Context context) {
        this(context, null);
    }

    public SeatChoiceLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeatChoiceLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come before initViews, whose findViewById calls search the inflated
        // children. The color and padding read next are used only later, when seats are built.
        LayoutInflater.from(context).inflate(R.layout.layout_zl_choose_pop, this);
        initViews();

        Resources resources = context.getResources();
        textColor = ResourcesCompat.getColor(resources, R.color.gray_9, null);
        horizontalPadding = getResources().getDimensionPixelSize(R.dimen.px_20);
        verticalPadding = getResources().getDimensionPixelSize(R.dimen.px_44);
    }


    public ChooseModel getChooseItem() {
        return chooseModel;
    }

    /**
     * Old selected values may not exist in the new model, so the selection is cleared before the
     * rows are rebuilt.
     */
    public void setChooseItem(ChooseModel item) {
        this.chooseModel = item;
        selectedDescriptions.clear();
        selectedValues.clear();
        refreshSeats();
    }


    public int getSeatSize() {
        return seatSize;
    }

    /**
     * The capacity changes, so the existing picks are dropped and the row set matching the new
     * count is shown.
     */
    public void setSeatSize(int seatSize) {
        this.seatSize = seatSize;
        selectedValues.clear();
        selectedDescriptions.clear();
        refreshSeats();
    }


    public SeatChooseCallback getSeatChooseCallback() {
        return callback;
    }

    public void setSeatChooseCallback(SeatChooseCallback callback) {
        this.callback = callback;
    }


    /**
     * Applied only when PubFun.isEmpty reports neither collection empty and their sizes match;
     * otherwise the current selection stays. The count is not compared with seatSize. refreshSeats
     * then shows the model title rather than the missing-count text.
     */
    public void setSelectedSeats(Collection<String> selectedValues, Collection<String> selectedDescriptions) {
        if (!PubFun.isEmpty(selectedValues) && !PubFun.isEmpty(selectedDescriptions) && selectedValues.size() == selectedDescriptions.size()) {
            this.selectedValues.clear();
            this.selectedValues.addAll(selectedValues);

            this.selectedDescriptions.clear();
            this.selectedDescriptions.addAll(selectedDescriptions);

            refreshSeats();
        }
    }


    private void initViews() {
        messageView = (TextView) findViewById(R.id.txtPopMessage);
        titleView = (TextView) findViewById(R.id.txtPopChooseTitle);
        // Stored as a ViewGroup; refreshSeats only adds and removes rows through it.
        chooseLayout = (LinearLayout) findViewById(R.id.layPopChoose);

        findViewById(R.id.btnPopChooseCancel).setOnClickListener(this);
        findViewById(R.id.btnPopChooseConfirm).setOnClickListener(this);
    }



    /**
     * Example: seatSize 3 with 1 selected gives a lack of 2 and the missing-passenger text with 2
     * filled in. A lack of 0 shows the done text. A negative lack leaves the title unchanged.
     */
    private void updateTitle(int selectSize) {
        int lackSize = getSeatSize() - selectSize;
        if (lackSize > 0) {
            titleView.setText(String.format(missingSeatFormat, lackSize));
        } else if (lackSize == 0) {
            titleView.setText("已选择完成");
        }
    }

    private void updateTip() {
        // The tip is hidden both when there is no model and when its tip text is empty.
        if (getChooseItem() == null || TextUtils.isEmpty(chooseModel.getTip())) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(chooseModel.getTip());
        }
    }

    /**
     * For 3, 4 or 5 passengers, an empty list falls back to the two-seat rows. Example: seatSize 4
     * with an empty getFour() uses getTwo(). Sizes outside 1 to 5, or a null model, return null,
     * and refreshSeats then leaves the container empty.
     */
    private List<List<ChooseItemModel>> getChooseItemList() {
        List<List<ChooseItemModel>> chooseItems = null;
        if (getChooseItem() != null) {
            switch (getSeatSize()) {
                case 1:
                    chooseItems = getChooseItem().getOne();
                    break;
                case 2:
                    chooseItems = getChooseItem().getTwo();
                    break;
                case 3:
                    chooseItems = getChooseItem().getThree();
                    if (PubFun.isEmpty(chooseItems)) {
                        chooseItems = getChooseItem().getTwo();
                    }
                    break;
                case 4:
                    chooseItems = getChooseItem().getFour();
                    if (PubFun.isEmpty(chooseItems)) {
                        chooseItems = getChooseItem().getTwo();
                    }
                    break;
                case 5:
                    chooseItems = getChooseItem().getFive();
                    if (PubFun.isEmpty(chooseItems)) {
                        chooseItems = getChooseItem().getTwo();
                    }
                    break;
            }
        }

        return chooseItems;
    }

    /**
     * Builds one full-width horizontal row, with its seats centered and the shared horizontal
     * padding.
     */
    private LinearLayout getSeatChooseItemLayout() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        layout.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        layout.setGravity(Gravity.CENTER);
        return layout;
    }

    private CheckBox createSeatCheckBox(ChooseItemModel item) {
        CheckBox chooseTxt = new CheckBox(getContext());
        // Zero width with weight 1 makes the seats in a row share the width equally; five seats
        // each get a fifth.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        chooseTxt.setGravity(Gravity.CENTER);
        chooseTxt.setLayoutParams(layoutParams);
        chooseTxt.setTextColor(textColor);
        chooseTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The transparent button image removes the default check mark, so an item without a seat
        // image shows only its text.
        chooseTxt.setButtonDrawable(ResourcesCompat.getDrawable(getContext().getResources(), android.R.color.transparent, null));
        chooseTxt.setPadding(0, verticalPadding, 0, verticalPadding);
        // A disabled item cannot be toggled by the user, so it can never enter the selection
        // through the listener.
        chooseTxt.setEnabled(item.isEnable());

        return chooseTxt;
    }


    /**
     * Maps the detail letters A, B, C, D, F and X to drawables resolved from theme attributes. Any
     * other detail, or a null item, gives null, and refreshSeats then shows the item's text
     * instead.
     */
    private Drawable getSeatDrawable(ChooseItemModel item) {
        Drawable chooseItemDrawable = null;
        if (item != null) {
            Context context = getContext();
            String detail = item.getDetail();
            if ("A".equals(detail)) {
                chooseItemDrawable = ResourcesCompat.getDrawable(context.getResources(), ThemeUtil.getAttrsId(context, R.attr.btn_seat_a), null);
            } else if ("B".equals(detail)) {
                chooseItemDrawable = ResourcesCompat.getDrawable(context.getResources(), ThemeUtil.getAttrsId(context, R.attr.btn_seat_b), null);
            } else if ("C".equals(detail)) {
                chooseItemDrawable = ResourcesCompat.getDrawable(context.getResources(), ThemeUtil.getAttrsId(context, R.attr.btn_seat_c), null);
            } else if ("D".equals(detail)) {
                chooseItemDrawable = ResourcesCompat.getDrawable(context.getResources(), ThemeUtil.getAttrsId(context, R.attr.btn_seat_d), null);
            } else if ("F".equals(detail)) {
                chooseItemDrawable = ResourcesCompat.getDrawable(context.getResources(), ThemeUtil.getAttrsId(context, R.attr.btn_seat_f), null);
            } else if ("X".equals(detail)) {
                chooseItemDrawable = ResourcesCompat.getDrawable(context.getResources(), ThemeUtil.getAttrsId(context, R.attr.btn_wupu), null);
            }
        }

        return chooseItemDrawable;
    }

    private void refreshSeats() {
        // Returns before touching any view when there is no model or no positive count, so
        // whatever seats were drawn before stay on screen.
        if (getChooseItem() == null || getSeatSize() <= 0)
            return;
        // Every rebuild resets the title to the model title; the listener overwrites it afterwards
        // with updateTitle.
        titleView.setText(chooseModel.getTitle());
        updateTip();

        chooseLayout.removeAllViews();
        List<List<ChooseItemModel>> chooseItemList = getChooseItemList();
        if (chooseItemList != null) {
            for (List<ChooseItemModel> list : chooseItemList) {
                LinearLayout flowLayout = getSeatChooseItemLayout();
                for (ChooseItemModel chooseItem : list) {
                    CheckBox chooseTxt = createSeatCheckBox(chooseItem);

                    Drawable seatDrawable = getSeatDrawable(chooseItem);
                    if (seatDrawable != null) {
                        chooseTxt.setButtonDrawable(seatDrawable);
                    } else {
                        chooseTxt.setText(chooseItem.getText());
                    }

                    // The checked state is set before the listener is attached, so restoring it
                    // here does not feed back into the selection lists.
                    if (selectedValues.contains(chooseItem.getValue())) {
                        chooseTxt.setChecked(true);
                    } else {
                        chooseTxt.setChecked(false);
                    }

                    // The listener reads the model item back from this tag to know which seat was
                    // tapped.
                    chooseTxt.setTag(chooseItem);
                    chooseTxt.setOnCheckedChangeListener(checkChangeListener);

                    flowLayout.addView(chooseTxt);
                }
                chooseLayout.addView(flowLayout);
            }
        }
    }

    private final CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            ChooseItemModel item = (ChooseItemModel) button.getTag();
            if (item != null) {
                // The remaining capacity is computed before this change is applied.
                int lackSize = getSeatSize() - selectedValues.size();
                // The branch depends on whether the value is already in the list, not on
                // isChecked, so the lists decide whether this tap adds or removes.
                if (!selectedValues.contains(item.getValue())) {
                    if (lackSize > 0) {
                        selectedValues.add(item.getValue());
                        selectedDescriptions.add(item.getDescription());
                    } else {
                        // The selection is full, so the oldest pick at index 0 is dropped and the
                        // new one appended. Example: seatSize 2 with [a, b], tapping c gives [b,
                        // c].
                        selectedValues.remove(0);
                        selectedDescriptions.remove(0);

                        selectedValues.add(item.getValue());
                        selectedDescriptions.add(item.getDescription());
                        // The dropped seat's checkbox still shows as checked, so all rows are
                        // rebuilt from the lists. This also resets the title before updateTitle
                        // below sets it.
                        refreshSeats();
                    }
                } else {
                    // Removing by the same index keeps the description list aligned with the
                    // values; for a repeated value, indexOf picks the first match.
                    int index = selectedValues.indexOf(item.getValue());
                    selectedValues.remove(index);
                    selectedDescriptions.remove(index);
                }

                // Runs after any rebuild, so the title ends up showing the missing count or the
                // done text.
                updateTitle(selectedValues.size());
            }
        }
    };

    /*=================================================================================*\
     *                              处理监听
    \*=================================================================================*/

    @Override
    public void onClick(View v) {
        // The cancel and confirm buttons were wired to this view in initViews.
        int id = v.getId();
        if (R.id.btnPopChooseCancel == id) {
            if (getSeatChooseCallback() != null) {
                getSeatChooseCallback().onCancel();
            }
        } else if (R.id.btnPopChooseConfirm == id) {
            int selectLength = selectedValues.size();
            // Confirm passes when nothing is selected or the count has reached seatSize. Example:
            // seatSize 3 with 2 picked shows the toast; with 0 or 3 picked, onConfirm runs.
            if (selectLength == 0 || getSeatSize() <= selectLength) {
                if (getSeatChooseCallback() != null) {
                    getSeatChooseCallback().onConfirm();
                }
            } else {
                ToastView.showToast("还有乘客没选择座席", getContext());
            }
        }
    }
}

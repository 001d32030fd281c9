/*
 * Edits a hotel booking's special requests. Requirement groups from the intent are split by
 * isCheckboxType. Non-checkbox groups go to a RequirementAdapter list with one chosen option each,
 * while options of checkbox groups become switch rows whose state is kept in checkedItems. A text
 * field appears when a switched-on option needs user input, and on submit its text is stored into
 * such options. The "result" extra holds the list selections followed by the checked options.
 */
package com.zt.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zt.base.ZTBaseActivity;
import com.zt.base.config.ZTConfig;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.utils.AppViewUtil;
import com.zt.hotel.R;
import com.zt.hotel.adapter.RequirementAdapter;
import com.zt.hotel.model.HotelInputRequirementItemModel;
import com.zt.hotel.model.HotelInputRequirementModel;

import java.util.ArrayList;
import java.util.List;

public class HotelRequirementActivity extends ZTBaseActivity {
    /**
     * This fallback tip is used when ZTConfig has no value under tipKey.
     */
    private final String tipText = "我们会将您的偏好转达给酒店，但不保证酒店一定可以满足，若有特别要求，请自行联系酒店";
    private final String tipKey = "hotel_requirement_tip";

    private final List<HotelInputRequirementModel> requirementModels = new ArrayList<>();
    /**
     * Holds the selection passed in by the caller. It seeds the switch rows, and through the
     * adapter it also seeds the list choices.
     */
    private final ArrayList<HotelInputRequirementItemModel> selectedItems = new ArrayList<>();
    /**
     * Holds the switch-row options that are currently on. onClick toggles entries, and
     * saveEditedText trims them before submit.
     */
    private final ArrayList<HotelInputRequirementItemModel> checkedItems = new ArrayList<>();
    private RequirementAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_hotel_requirement);
        readIntent(getIntent());
        setupTitle();
        // This runs before setupTipText, so the switch rows are checked only from the caller's
        // selection, not from the defaults that setupTipText adds.
        setupCheckLayout();
        setupTipText();
    }

    private void readIntent(Intent intent) {
        List<HotelInputRequirementModel> models = (List<HotelInputRequirementModel>) intent.getSerializableExtra("requirement");
        List<HotelInputRequirementItemModel> selectedItems = (List<HotelInputRequirementItemModel>) intent.getSerializableExtra("selected");
        if (models != null) {
            requirementModels.addAll(models);
        }
        if (selectedItems != null) {
            this.selectedItems.addAll(selectedItems);
        }
    }

    private void setupTitle() {
        super.initTitle("特殊要求", "完成")
                .setButtonClickListener(new IButtonClickListener() {
                    @Override
                    public void right(View view) {
                        submitResult();
                    }
                });
    }

    private void setupTipText() {
        AppViewUtil.setText(this, R.id.requirement_tip, ZTConfig.getString(tipKey, tipText));
        ListView listView = (ListView) findViewById(R.id.requirement_list);
        List<HotelInputRequirementModel> list = getRequirementModels(false);
        adapter = new RequirementAdapter(this, list);
        // Without a prior selection, the first option of each group is preselected
        if (selectedItems.isEmpty()) {
            for (HotelInputRequirementModel model : list) {
                // Each group's special list must hold at least one option here. For example, two
                // groups with options [a, b] and [c] start as [a, c].
                selectedItems.add(model.getSpecialList().get(0));
            }
        }
        adapter.setSelectedItems(selectedItems);
        listView.setAdapter(adapter);
    }

    private void setupCheckLayout() {
        ViewGroup layout = (ViewGroup) findViewById(R.id.requirement_check_layout);
        checkedItems.clear();
        layout.removeAllViews();
        List<HotelInputRequirementItemModel> list = getSpecialItems(true);
        for (HotelInputRequirementItemModel itemModel : list) {
            View item = createCheckItemView(layout, itemModel);
            layout.addView(item);
            // contains compares with the item model's equals, so a caller's item checks a row only
            // when equals treats the two as the same.
            if (selectedItems.contains(itemModel)) {
                checkedItems.add(itemModel);
                AppViewUtil.setChecked(item.findViewById(R.id.item_check_switch), true);
            }
        }
    }

    private View createCheckItemView(ViewGroup root, HotelInputRequirementItemModel item) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_item_title_switch, root, false);
        view.setBackgroundResource(R.drawable.white_normal_line_down);
        AppViewUtil.setText(view, R.id.item_check_title, item.getContext()).setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        View checkbox = view.findViewById(R.id.item_check_switch);
        checkbox.setOnClickListener(this);
        // The tag carries the option so onClick can tell which row was toggled.
        checkbox.setTag(item);
        return view;
    }

    private List<HotelInputRequirementItemModel> getSpecialItems(boolean isCheckbox) {
        List<HotelInputRequirementItemModel> list = new ArrayList<>();
        for (HotelInputRequirementModel model : requirementModels) {
            if (model.isCheckboxType() == isCheckbox) {
                list.addAll(model.getSpecialList());
            }
        }
        return list;
    }

    private List<HotelInputRequirementModel> getRequirementModels(boolean isCheckbox) {
        List<HotelInputRequirementModel> list = new ArrayList<>();
        for (HotelInputRequirementModel model : requirementModels) {
            if (model.isCheckboxType() == isCheckbox) {
                list.add(model);
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.item_check_switch == id) {
            HotelInputRequirementItemModel model = (HotelInputRequirementItemModel) v.getTag();
            // remove returns false when the option was not checked, and the option is then added,
            // so each tap flips its membership.
            if (!checkedItems.remove(model)) {
                checkedItems.add(model);
            }
            // The text field follows only the last tapped switch. Turning on an option that needs
            // user text shows the field, and any other tap hides it.
            if (model != null && model.isNeedUserValue() && checkedItems.contains(model)) {
                AppViewUtil.setVisibility(this, R.id.requirement_edit, View.VISIBLE);
            } else {
                AppViewUtil.setVisibility(this, R.id.requirement_edit, View.GONE);
            }
        }
        super.onClick(v);
    }

    private void submitResult() {
        Intent intent = new Intent();
        ArrayList<HotelInputRequirementItemModel> list = new ArrayList<>();
        saveEditedText();
        // The list choices come first and the checked options after them, so the result keeps that
        // order.
        list.addAll(adapter.getSelectedItems());
        list.addAll(checkedItems);
        intent.putExtra("result", list);
        setResult(RESULT_OK, intent);
        finish();
    }

    // Items that need user text get the edited text, or are dropped when it is empty
    private void saveEditedText() {
        CharSequence cs = AppViewUtil.getText(this, R.id.requirement_edit);
        boolean validText = !TextUtils.isEmpty(cs);
        // Walking backward keeps the remaining indexes valid while entries are removed by index.
        for (int i = checkedItems.size() - 1; i >= 0; i--) {
            HotelInputRequirementItemModel item = checkedItems.get(i);
            if (item.isNeedUserValue()) {
                if (validText) {
                    item.setText(cs.toString());
                } else {
                    checkedItems.remove(i);
                }
            }
        }
    }
}

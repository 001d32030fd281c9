package com.zt.hotel.uc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.hotel.model.HotelFilterNode;
import com.zt.hotel.model.HotelQueryTypeModel;

import java.util.ArrayList;
import java.util.List;

/** The brands of a hotel list in a row; a tap takes a brand into the search or out of it. */
public class HotelBrandFilterBarView extends HorizontalScrollView {

    /** The brand conditions to search with (item type 3, the brand id) and the brands they stand for. */
    public interface OnBrandFilterListener {
        void onBrandFilterChanged(List<HotelQueryTypeModel> brandQueryTypeList, List<HotelFilterNode> nodes);
    }

    private final LinearLayout row;
    private final List<HotelFilterNode> selected = new ArrayList<>();
    private OnBrandFilterListener listener;

    public HotelBrandFilterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setOnBrandFilterListener(OnBrandFilterListener listener) {
        this.listener = listener;
    }

    /** Shows the brands shown among all of them, those selected marked. */
    public void setBrandData(List<HotelFilterNode> brands, List<HotelFilterNode> shown, List<HotelFilterNode> selectedNodes, String source) {
        selected.clear();
        selected.addAll(selectedNodes);
        row.removeAllViews();
        for (final HotelFilterNode node : shown) {
            final TextView chip = new TextView(getContext());
            chip.setText(node.getName());
            chip.setPadding(24, 16, 24, 16);
            chip.setSelected(selected.contains(node));
            chip.setTextColor(chip.isSelected() ? 0xFF1E88E5 : 0xFF333333);
            chip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selected.remove(node)) {
                        selected.add(node);
                    }
                    chip.setSelected(selected.contains(node));
                    chip.setTextColor(chip.isSelected() ? 0xFF1E88E5 : 0xFF333333);
                    if (listener != null) {
                        listener.onBrandFilterChanged(toQueryTypes(selected), new ArrayList<>(selected));
                    }
                }
            });
            row.addView(chip);
        }
    }

    /** The search conditions (item type 3, the brand id) of the brands. */
    public static List<HotelQueryTypeModel> toQueryTypes(List<HotelFilterNode> nodes) {
        List<HotelQueryTypeModel> types = new ArrayList<>();
        for (HotelFilterNode node : nodes) {
            HotelQueryTypeModel type = new HotelQueryTypeModel();
            type.setItemType(3);
            type.setQueryType(2);
            type.setItemValue(String.valueOf(node.getId()));
            types.add(type);
        }
        return types;
    }
}

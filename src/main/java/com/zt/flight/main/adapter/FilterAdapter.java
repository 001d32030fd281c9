package com.zt.flight.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.base.uc.IcoView;
import com.zt.base.utils.AppViewUtil;
import com.zt.flight.R;
import com.zt.flight.filter.tag.FilterTagListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One section of a flight list filter (GlobalFlightFilterDialog, FlightRoundFilterDialog): its
 * choices, a row each, that a tap chooses or lets go. The default choice ("不限", or the one
 * given by setDefaultOption) lets every flight through: choosing it lets go of the others, and
 * letting go of the last choice chooses it again. A choice "name#logo" is chosen by its name and
 * shows the logo; a time range marked "U" has no flight and can't be chosen. Each other choice shows a
 * tag through the tag listener, whose tap lets go of it.
 */
public class FilterAdapter extends BaseAdapter {

    private static final String NO_LIMIT = "不限";
    /** A departure-time range with no flight in it (the round-trip filter marks it again on each load). */
    private static final String NO_FLIGHT = "\\d\\d:\\d\\d--\\d\\d:\\d\\dU+";

    public interface FilterSelectListener {
        void onSelect(HashSet<String> selections);
    }

    /** Told of each change of the choice, under the name its dialog uses. */
    public interface FilterAdapterCallback {
        default void updateResultText() {
        }

        default void onFilterChanged() {
        }
    }

    private final Context context;
    private final List<String> items = new ArrayList<>();
    private final HashSet<String> selections = new HashSet<>();
    /** The view id of each chosen value's tag. */
    private final Map<String, Integer> tagIds = new HashMap<>();
    private String defaultOption = NO_LIMIT;
    private FilterSelectListener selectListener;
    private FilterTagListener tagListener;
    private FilterAdapterCallback callback;

    public FilterAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setOptions(List<String> options) {
        setItems(options);
    }

    public void setDefaultOption(String defaultOption) {
        this.defaultOption = defaultOption;
    }

    /** Shows these choices as made (the dialog's own selection, which it keeps). */
    public void setSelectedItems(HashSet<String> selected) {
        selections.clear();
        selections.addAll(selected);
        showTags();
        notifyDataSetChanged();
    }

    public void setSelections(HashSet<String> selected) {
        setSelectedItems(selected);
    }

    /** Back to the default choice, told to the listeners. */
    public void clearSelection() {
        selections.clear();
        selections.add(defaultOption);
        changed();
    }

    public void reset() {
        clearSelection();
    }

    public void setSelectListener(FilterSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setOnSelectListener(FilterSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setTagListener(FilterTagListener tagListener) {
        this.tagListener = tagListener;
        showTags();
    }

    public void setCallback(FilterAdapterCallback callback) {
        this.callback = callback;
    }

    /** The value a choice stands for: its name before "#". */
    private static String valueOf(String item) {
        int mark = item.indexOf('#');
        return mark < 0 ? item : item.substring(0, mark);
    }

    private static boolean hasNoFlight(String item) {
        return item.matches(NO_FLIGHT);
    }

    private void toggle(String value) {
        if (value.equals(defaultOption)) {
            selections.clear();
            selections.add(defaultOption);
        } else if (selections.remove(value)) {
            if (selections.isEmpty()) {
                selections.add(defaultOption);
            }
        } else {
            selections.remove(defaultOption);
            selections.add(value);
        }
        changed();
    }

    private void changed() {
        showTags();
        notifyDataSetChanged();
        if (selectListener != null) {
            selectListener.onSelect(new HashSet<>(selections));
        }
        if (callback != null) {
            callback.updateResultText();
            callback.onFilterChanged();
        }
    }

    /** A tag for each chosen value but the default; those let go of lose theirs. */
    private void showTags() {
        if (tagListener == null) {
            return;
        }
        for (Iterator<Map.Entry<String, Integer>> it = tagIds.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Integer> tag = it.next();
            if (!selections.contains(tag.getKey())) {
                it.remove();
                tagListener.removeTagById(tag.getValue());
            }
        }
        for (final String value : selections) {
            if (value.equals(defaultOption) || tagIds.containsKey(value)) {
                continue;
            }
            TextView tag = new TextView(context);
            tag.setId(View.generateViewId());
            tag.setText(value);
            tag.setTextColor(context.getResources().getColor(R.color.gray_3));
            tag.setPadding(20, 10, 20, 10);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(value);
                }
            });
            tagIds.put(value, tag.getId());
            tagListener.addTag(tag);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_flight_filter_option, parent, false);
        String item = getItem(position);
        final boolean noFlight = hasNoFlight(item);
        final String value = valueOf(noFlight ? item.substring(0, item.indexOf('U')) : item);
        TextView text = view.findViewById(R.id.flight_filter_option_text);
        text.setText(value);
        text.setTextColor(context.getResources().getColor(noFlight ? R.color.gray_c : R.color.gray_3));
        ImageView logo = view.findViewById(R.id.flight_filter_option_logo);
        // a trip without a logo gives "name#null"
        String logoUrl = item.indexOf('#') < 0 ? "" : item.substring(item.indexOf('#') + 1);
        if (!logoUrl.isEmpty() && !"null".equals(logoUrl)) {
            logo.setVisibility(View.VISIBLE);
            AppViewUtil.displayImage(logo, logoUrl);
        } else {
            logo.setVisibility(View.GONE);
        }
        IcoView check = view.findViewById(R.id.flight_filter_option_check);
        check.setSelect(selections.contains(value));
        check.setVisibility(noFlight ? View.INVISIBLE : View.VISIBLE);
        view.setOnClickListener(noFlight ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(value);
            }
        });
        return view;
    }
}

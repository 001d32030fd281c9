package com.weltarex.bus.ark;

import android.text.Editable;
import android.text.TextWatcher;

import com.weltarex.bus.ark.model.Station;

import java.util.HashSet;
import java.util.Set;

/**
 * Typing in a station input narrows the list to the stations whose name holds the text or whose pinyin
 * starts with it; an empty input or a station's full name shows the whole list again.
 */
class SearchTextWatcher implements TextWatcher {
    private final StationChooseActivity activity;

    SearchTextWatcher(StationChooseActivity activity) {
        this.activity = activity;
    }

    static void showMatches(StationChooseActivity activity, String text) {
        String key = text.trim();
        if (key.length() == 0 || activity.hasStation(key)) {
            activity.isSearching = false;
            activity.refreshList();
        } else {
            activity.isSearching = true;
            activity.stations.clear();
            Set<String> names = new HashSet<String>();
            for (Station station : activity.allStations) {
                String name = station.getName();
                if (!name.startsWith("-") && (name.contains(key) || (station.getPinyin() != null
                        && station.getPinyin().startsWith(key.toLowerCase()))) && names.add(name)) {
                    activity.stations.add(station);
                }
            }
        }
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        showMatches(activity, s.toString());
    }
}

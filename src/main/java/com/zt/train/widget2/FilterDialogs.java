/*
 * Wraps TrainFilter.FilterPanel with the names the results screen calls: initViews builds the
 * dialog and binds Reset and Confirm, setTypeFlags and setStationFilterEnabled set state,
 * refreshViews redraws the panel, and show draws the current choices and opens it. The track
 * listener is adapted so each panel event string reaches onTrack.
 */
package com.zt.train.widget2;

import android.content.Context;

/** The filter dialog of the train query results: the train list filter with its own listener names. */
public class FilterDialogs {

    public static class FilterPanel extends TrainFilter.FilterPanel {

        public interface FilterChangeListener extends TrainFilter.FilterPanel.FilterChangeListener {
        }

        public interface TrackListener {
            void onTrack(String key);
        }

        public FilterPanel(Context context, FilterChangeListener changeListener, final TrackListener trackListener) {
            super(context, changeListener, new TrainFilter.FilterPanel.TrackListener() {
                @Override
                public void onTrackEvent(String event) {
                    trackListener.onTrack(event);
                }
            });
        }

        /** Whether the stations can be chosen. */
        public void setStationFilterEnabled(boolean enabled) {
            // Read only when the views are filled, so a change appears after the next refreshViews
            // or show.
            stationFilterEnabled = enabled;
        }

        public void initViews() {
            build();
            initBottomButtons();
        }

        public void setTypeFlags(boolean[] flags) {
            setTrainTypes(flags);
        }

        public void refreshViews() {
            fillViews();
        }

        public void show() {
            initSelectAll();
        }
    }
}

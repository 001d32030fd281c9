/*
 * Keeps the filter choices of a train list and edits them in a bottom dialog. The caller sets the
 * types, stations and time range, builds the panel and binds its buttons, then opens it. fillViews
 * draws check boxes and radio buttons from the stored choices. On Confirm, readViews copies the
 * ticks back into the fields and the listener gets copies of them. Reset only clears the stored
 * choices and redraws, and the listener hears nothing until Confirm.
 */
package com.zt.train.widget2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zt.train.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** The train list's filter: train types, departure and arrival stations and a departure time range. */
public class TrainFilter {

    /** Labels of the type flags, by index: G/C, D, Z/K/T, other, only with tickets, no recommended. */
    static final String[] TYPE_NAMES = {"高铁/城际", "动车", "普通(Z/K/T)", "其他", "只看有票", "隐藏推荐车次"};
    /** The departure time ranges offered; the first is the whole day. */
    static final String[][] TIME_RANGES = {{"00:00", "24:00"}, {"00:00", "06:00"}, {"06:00", "12:00"},
            {"12:00", "18:00"}, {"18:00", "24:00"}};

    /**
     * A bottom panel: the caller sets the current choices, then opens it; Confirm hands the new
     * choices to the listener, Reset clears them.
     */
    public static class FilterPanel {

        public interface FilterChangeListener {
            void onFilterChanged(boolean[] types, HashSet<String> fromStations, HashSet<String> toStations,
                                 String startTime, String endTime);
        }

        public interface TrackListener {
            void onTrackEvent(String event);
        }

        private final Context context;
        private final FilterChangeListener changeListener;
        private final TrackListener trackListener;
        private Dialog dialog;
        /**
         * Only as many type boxes are drawn as both this array and TYPE_NAMES allow: with these
         * four default flags, the last two labels are not shown.
         */
        private boolean[] types = new boolean[4];
        private final List<String> fromNames = new ArrayList<>();
        private final List<String> toNames = new ArrayList<>();
        private final HashSet<String> fromSelected = new HashSet<>();
        private final HashSet<String> toSelected = new HashSet<>();
        /**
         * Together with endTime, this must match a TIME_RANGES entry for a radio button to start
         * checked.
         */
        private String startTime = "00:00";
        private String endTime = "24:00";
        /**
         * Package-visible so FilterDialogs can set it; fillViews hides the station section when it
         * is false.
         */
        boolean stationFilterEnabled = true;

        public FilterPanel(Context context, FilterChangeListener changeListener, TrackListener trackListener) {
            this.context = context;
            this.changeListener = changeListener;
            this.trackListener = trackListener;
        }

        /** Builds the panel (once). */
        public void build() {
            // fillViews and initBottomButtons call this too, so the first of them creates the
            // dialog and later calls reuse it.
            if (dialog != null) {
                return;
            }
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_train_filter);
            Window window = dialog.getWindow();
            if (window != null) {
                // Pinned to the bottom and as wide as the screen.
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        public void setTrainTypes(boolean[] types) {
            // Cloned because Reset and readViews write into the array, and the clone keeps those
            // writes out of the caller's array.
            this.types = types != null ? types.clone() : null;
        }

        public void setStations(HashSet<String> fromNames, HashSet<String> toNames,
                                HashSet<String> fromSelected, HashSet<String> toSelected) {
            // Each set is copied into the panel's own collection, and a null argument leaves that
            // collection empty. The name lists keep the iteration order of the sets passed in.
            replace(this.fromNames, fromNames);
            replace(this.toNames, toNames);
            replace(this.fromSelected, fromSelected);
            replace(this.toSelected, toSelected);
        }

        public void setTimeRange(String startTime, String endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }

        /** Binds Reset (clears every choice on the panel) and Confirm (hands the choices over). */
        public void initBottomButtons() {
            // Reset and Confirm do nothing until this has run, since the layout's buttons have no
            // listeners before it.
            build();
            dialog.findViewById(R.id.filter_reset).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reset writes the stored state and redraws from it, so anything ticked on
                    // screen but not confirmed is discarded.
                    java.util.Arrays.fill(types, false);
                    fromSelected.clear();
                    toSelected.clear();
                    startTime = TIME_RANGES[0][0];
                    endTime = TIME_RANGES[0][1];
                    fillViews();
                    track("filter_reset");
                }
            });
            dialog.findViewById(R.id.filter_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ticks are read back before the dialog closes, and the listener gets
                    // copies, so it cannot change the panel's sets or array.
                    readViews();
                    dialog.dismiss();
                    changeListener.onFilterChanged(types.clone(), new HashSet<>(fromSelected), new HashSet<>(toSelected),
                            startTime, endTime);
                    track("filter_confirm");
                }
            });
        }

        /** Shows the current choices on the panel and opens it. */
        public void initSelectAll() {
            // fillViews builds the dialog if needed, so this works even when build was not called
            // first.
            fillViews();
            dialog.show();
        }

        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        void track(String event) {
            if (trackListener != null) {
                trackListener.onTrackEvent(event);
            }
        }

        void fillViews() {
            build();
            LinearLayout typeGroup = dialog.findViewById(R.id.filter_types);
            typeGroup.removeAllViews();
            // Example: with six flags all six labels appear; with eight, only six boxes are drawn
            // and readViews leaves the last two flags unchanged.
            for (int i = 0; i < types.length && i < TYPE_NAMES.length; i++) {
                typeGroup.addView(check(TYPE_NAMES[i], types[i]));
            }
            fillStations(R.id.filter_from_stations, fromNames, fromSelected);
            fillStations(R.id.filter_to_stations, toNames, toSelected);
            // Hidden station boxes are still drawn and are read back on Confirm.
            int stations = stationFilterEnabled ? View.VISIBLE : View.GONE;
            dialog.findViewById(R.id.filter_stations).setVisibility(stations);
            RadioGroup times = dialog.findViewById(R.id.filter_times);
            times.removeAllViews();
            for (String[] range : TIME_RANGES) {
                RadioButton button = new RadioButton(context);
                button.setText(range[0] + "-" + range[1]);
                times.addView(button);
                // A button is checked only when both ends match exactly; if the stored range is
                // not among TIME_RANGES, none is checked.
                button.setChecked(range[0].equals(startTime) && range[1].equals(endTime));
            }
        }

        private void fillStations(int containerId, List<String> names, HashSet<String> selected) {
            LinearLayout container = dialog.findViewById(containerId);
            container.removeAllViews();
            for (String name : names) {
                // A box is ticked when its name is in the selected set; selected names missing
                // from the list get no box.
                container.addView(check(name, selected.contains(name)));
            }
        }

        private CheckBox check(String text, boolean checked) {
            CheckBox box = new CheckBox(context);
            box.setText(text);
            box.setChecked(checked);
            return box;
        }

        void readViews() {
            LinearLayout typeGroup = dialog.findViewById(R.id.filter_types);
            // The type boxes were added in flag order, so child i writes flag i.
            for (int i = 0; i < typeGroup.getChildCount(); i++) {
                types[i] = ((CheckBox) typeGroup.getChildAt(i)).isChecked();
            }
            readStations(R.id.filter_from_stations, fromSelected);
            readStations(R.id.filter_to_stations, toSelected);
            RadioGroup times = dialog.findViewById(R.id.filter_times);
            // If no button is checked, startTime and endTime keep their previous values.
            for (int i = 0; i < times.getChildCount(); i++) {
                if (((RadioButton) times.getChildAt(i)).isChecked()) {
                    startTime = TIME_RANGES[i][0];
                    endTime = TIME_RANGES[i][1];
                }
            }
        }

        private void readStations(int containerId, HashSet<String> selected) {
            LinearLayout container = dialog.findViewById(containerId);
            // The set is rebuilt from the ticked labels, so selected names that had no box are
            // dropped on Confirm.
            selected.clear();
            for (int i = 0; i < container.getChildCount(); i++) {
                CheckBox box = (CheckBox) container.getChildAt(i);
                if (box.isChecked()) {
                    selected.add(box.getText().toString());
                }
            }
        }

        private static void replace(java.util.Collection<String> target, java.util.Collection<String> source) {
            target.clear();
            if (source != null) {
                target.addAll(source);
            }
        }
    }
}

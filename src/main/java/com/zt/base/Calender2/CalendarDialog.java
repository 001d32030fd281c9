/*
 * Builds a dialog that hosts a CalendarPickerView under a title and an optional tips line, with a
 * confirm button below. The Builder holds the decorator, the preset days and the listener. create
 * hands the decorator and preset days to the picker, and the caller then runs the picker's init
 * through getCalendarView, since init is where the preset days are read. A single-day or range
 * pick reported by the picker, or a tap on confirm, goes through finish, which closes the dialog
 * and passes a non-empty pick to the listener. The confirm button is shown only when the picker is
 * in MULTIPLE mode, and this is checked when the dialog shows.
 */
package com.zt.base.Calender2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

/**
 * A dialog around a {@link CalendarPickerView}: a title, the months and, for picking several
 * days, a confirm button. A finished pick closes it and is handed to the listener.
 */
public class CalendarDialog extends Dialog {

    /**
     * Package-private, so dialogs are made through the Builder.
     */
    CalendarDialog(Context context) {
        super(context);
    }

    public static class Builder {

        public interface OnCalendarSelectedListener {
            void onSelected(List<Date> dates);
        }

        private final Context context;
        /**
         * Set by create; finish, show and setALLWidth use it, so setALLWidth needs create or show
         * to have run first.
         */
        private CalendarDialog dialog;
        private CalendarPickerView calendarView;
        private TextView titleView;
        private TextView tipsView;
        private CalendarCellDecorator decorator;
        private List<Date> selectedDates;
        private OnCalendarSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /** The situation is given again to the calendar's init, which sets the span. */
        public Builder(Context context, CalendarPickerView.ApplySituation situation) {
            this(context);
        }

        public Builder setCalendarCellDecorator(CalendarCellDecorator decorator) {
            this.decorator = decorator;
            return this;
        }

        /** Days picked already, used when the calendar is set up without its own. */
        public Builder setSelectedDates(List<Date> dates) {
            selectedDates = dates;
            return this;
        }

        public Builder setOnCalendarSelectedListener(OnCalendarSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog and picker and replaces the ones held; the click and
         * selection handlers below act on whatever dialog is held when they fire.
         */
        public CalendarDialog create() {
            dialog = new CalendarDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            titleView = new TextView(context);
            titleView.setText("选择日期");
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(Color.parseColor("#333333"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            // 12dp in pixels, e.g. 36 at density 3; used for the title, tips and confirm padding.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            titleView.setPadding(0, padding, 0, padding);
            layout.addView(titleView);
            tipsView = new TextView(context);
            tipsView.setGravity(Gravity.CENTER);
            tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tipsView.setPadding(padding, 0, padding, padding / 2);
            tipsView.setVisibility(View.GONE);
            layout.addView(tipsView);
            calendarView = new CalendarPickerView(context);
            calendarView.setDecorator(decorator);
            // The picker reads these only in its init, so they must be handed over here, before
            // the caller calls init.
            calendarView.setPresetDates(selectedDates);
            // The picker reports only completed single or range picks here; MULTIPLE picks end
            // with the confirm tap.
            calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
                @Override
                public void onDateSelected(List<Date> dates) {
                    finish(dates);
                }
            });
            // The month list takes two thirds of the screen height, e.g. 1600 px on a screen 2400
            // px tall.
            layout.addView(calendarView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDisplayMetrics().heightPixels * 2 / 3));
            TextView confirm = new TextView(context);
            confirm.setText("确定");
            confirm.setGravity(Gravity.CENTER);
            confirm.setTextColor(Color.WHITE);
            confirm.setBackgroundColor(Color.parseColor("#FF5858"));
            confirm.setPadding(0, padding, 0, padding);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In MULTIPLE mode this is the toggled set, sorted by day; it may be empty,
                    // and then finish only closes the dialog.
                    finish(calendarView.getSelectedDates());
                }
            });
            layout.addView(confirm);
            dialog.setContentView(layout);
            // Checked on show rather than here because the picker's mode is set by init, which the
            // caller runs after create.
            dialog.setOnShowListener(d -> confirm.setVisibility(
                    calendarView.getSelectionMode() == CalendarPickerView.SelectionMode.MULTIPLE ? View.VISIBLE : View.GONE));
            return dialog;
        }

        /**
         * Closes the dialog in every case; an empty list, such as a confirm with nothing picked,
         * reaches no listener.
         */
        private void finish(List<Date> dates) {
            dialog.dismiss();
            if (listener != null && !dates.isEmpty()) {
                listener.onSelected(dates);
            }
        }

        public CalendarPickerView getCalendarView() {
            return calendarView;
        }

        /**
         * Adds a line of tips under the title (after create); type 1 is a warning, shown in orange,
         * others are notes, in grey.
         */
        public void setWaringTips(String tips, int type) {
            // Each call appends a new line to what is shown, e.g. "A" then "B" gives "A\nB"; the
            // colour of the latest call applies to every line. tipsView exists only after create.
            CharSequence shown = tipsView.getText();
            tipsView.setText(TextUtils.isEmpty(shown) ? tips : shown + "\n" + tips);
            tipsView.setTextColor(Color.parseColor(type == 1 ? "#FF7D13" : "#999999"));
            tipsView.setVisibility(View.VISIBLE);
        }

        public void setCalendarViewTitle(String title) {
            titleView.setText(title);
        }

        /**
         * Creates the dialog only on the first show; a dialog made earlier by create is reused
         * together with its picker.
         */
        public void show() {
            if (dialog == null) {
                create();
            }
            dialog.show();
        }

        /** Makes the dialog as wide as the screen, at its bottom. */
        public void setALLWidth() {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}

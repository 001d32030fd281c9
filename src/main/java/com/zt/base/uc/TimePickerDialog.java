package com.zt.base.uc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Picks until when before the train leaves a ticket may still be sought: one of a few lead
 * times, offered only while they lie ahead of now. The answer gives the label, a hint, the lead
 * time in minutes, whether it is short (an hour or less, worth a warning), and the index picked.
 */
public class TimePickerDialog {
    private static final int[] LEAD_MINUTES = {720, 360, 180, 120, 60, 30};

    public interface OnOkClickListener {
        void onclick(String keepTime, String shopperTip, int keepTimes, boolean showAdvancedTip,
                     int selectedPosition, int position);
    }

    private final Context context;
    private final OnOkClickListener listener;
    private final List<Integer> options = new ArrayList<>();
    private int selected;
    private AlertDialog dialog;

    public TimePickerDialog(Context context, String departureDate, String departureTime, OnOkClickListener listener) {
        this.context = context;
        this.listener = listener;
        long departure = departureMillis(departureDate, departureTime);
        long now = System.currentTimeMillis();
        for (int minutes : LEAD_MINUTES) {
            if (departure <= 0 || departure - minutes * 60000L > now) {
                options.add(minutes);
            }
        }
        if (options.isEmpty()) {
            options.add(LEAD_MINUTES[LEAD_MINUTES.length - 1]);
        }
    }

    private static long departureMillis(String date, String time) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(date + " " + time);
            return d == null ? 0 : d.getTime();
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    private static String label(int minutes) {
        return minutes >= 60 ? "发车前" + minutes / 60 + "小时" : "发车前" + minutes + "分钟";
    }

    /** Reports the current choice (the longest lead time at first) without showing the dialog. */
    public void onclickEvent() {
        if (listener != null) {
            int minutes = options.get(selected);
            listener.onclick(label(minutes), "将在" + label(minutes) + "停止抢票", minutes, minutes <= 60, selected, selected);
        }
    }

    public void show() {
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = label(options.get(i));
        }
        dialog = new AlertDialog.Builder(context).setTitle("抢票截止时间")
                .setSingleChoiceItems(labels, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        selected = which;
                        d.dismiss();
                        onclickEvent();
                    }
                }).create();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

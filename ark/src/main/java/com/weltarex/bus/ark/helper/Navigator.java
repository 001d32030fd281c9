package com.weltarex.bus.ark.helper;

import android.app.Activity;
import android.content.Intent;

import com.weltarex.bus.ark.PickerActivity;
import com.weltarex.bus.ark.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/** Opens the ark app's pickers; their choice comes back to the caller's onActivityResult. */
public class Navigator {

    /** The birth date picker: answers request 4 with "date" (yyyy-MM-dd). */
    public static final int REQUEST_BIRTH = 4;

    /**
     * Lets the user pick a document type among keys (only those in supported, when it is given);
     * answers requestCode with the chosen one under "type".
     */
    public static void showPassportTypePicker(Activity activity, String[] keys, String current, String title,
                                              int requestCode, ArrayList<String> supported) {
        ArrayList<String> options = new ArrayList<>(Arrays.asList(keys));
        if (supported != null) {
            options.retainAll(supported);
        }
        activity.startActivityForResult(new Intent(activity, PickerActivity.class)
                .putStringArrayListExtra(PickerActivity.OPTIONS, options)
                .putExtra(PickerActivity.CURRENT, current)
                .putExtra(PickerActivity.TITLE, title), requestCode);
    }

    /** The birth date picker, starting at date (today when null). */
    public static void showDatePicker(Activity activity, Calendar date) {
        activity.startActivityForResult(new Intent(activity, PickerActivity.class)
                .putExtra(PickerActivity.CURRENT, StringUtils.toDateString(date != null ? date : Calendar.getInstance())), REQUEST_BIRTH);
    }
}

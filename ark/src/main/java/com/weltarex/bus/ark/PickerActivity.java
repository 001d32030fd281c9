/*
 * Builds its whole view in code from the launching intent and answers once, through answer, which
 * sets RESULT_OK and closes the screen. The list branch returns early, so the date branch runs
 * only when OPTIONS is absent.
 */
package com.weltarex.bus.ark;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltarex.bus.ark.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A picker of the ark screens: with OPTIONS, a list whose tapped entry is answered as "type" (or
 * with the entry's own answer of ANSWERS, when given); without, a date (up to today) answered as
 * "date" in yyyy-MM-dd. CURRENT is the preset choice.
 */
public class PickerActivity extends BaseActivity {
    public static final String OPTIONS = "options";
    public static final String CURRENT = "current";
    public static final String TITLE = "title";
    public static final String ANSWERS = "answers";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> options = getIntent().getStringArrayListExtra(OPTIONS);
        // When ANSWERS is given, it must line up with OPTIONS index by index: a tap on position 2
        // returns answers.get(2) as it is.
        final ArrayList<Intent> answers = getIntent().getParcelableArrayListExtra(ANSWERS);
        String current = getIntent().getStringExtra(CURRENT);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (options != null) {
            TextView title = new TextView(this);
            title.setText(getIntent().getStringExtra(TITLE));
            title.setPadding(32, 32, 32, 16);
            ListView list = new ListView(this);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, options));
            // indexOf gives -1 when CURRENT is null or not among the options, and then no visible
            // row starts checked.
            list.setItemChecked(options.indexOf(current), true);
            list.setOnItemClickListener((parent, view, position, id) -> answer(answers != null
                    ? answers.get(position) : new Intent().putExtra("type", options.get(position))));
            layout.addView(title);
            layout.addView(list);
            setContentView(layout);
            return;
        }
        final DatePicker picker = new DatePicker(this);
        // When CURRENT is missing or parseCalendar returns null, the picker keeps its default
        // date.
        Calendar date = current == null ? null : StringUtils.parseCalendar(current);
        if (date != null) {
            picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        }
        // Caps the choice at the present moment, so later days cannot be picked.
        picker.setMaxDate(System.currentTimeMillis());
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            // Starts from now, so the time fields hold values; only year, month and day are
            // overwritten, with the month 0-based as DatePicker gives it (getMonth() 2 is March).
            Calendar chosen = Calendar.getInstance();
            chosen.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            answer(new Intent().putExtra("date", StringUtils.toDateString(chosen)));
        });
        layout.addView(picker);
        layout.addView(ok);
        setContentView(layout);
    }

    private void answer(Intent data) {
        setResult(RESULT_OK, data);
        finish();
    }
}

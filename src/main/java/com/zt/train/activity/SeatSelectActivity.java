/*
 * Shows the offered seat types as a multiple-choice list, pre-checks the codes passed in and, when
 * the title's right button is tapped, returns the checked codes. Rows are matched to seats by
 * index, so the adapter's names and the seats list must stay in the same order.
 */
package com.zt.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zt.base.ZTBaseActivity;
import com.zt.base.config.ZTConfig;
import com.zt.base.model.Note;
import com.zt.train.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Picks the seat types of a grab: "seats" the types offered (CodeNameModels; all the train seat
 * types when null), "selectSeatNames" the codes already chosen. The chosen codes come back under
 * "selectSeatNames".
 */
public class SeatSelectActivity extends ZTBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_select);
        ArrayList<? extends Note> offered = (ArrayList<? extends Note>) getIntent().getSerializableExtra("seats");
        // The config list is used only when the extra is missing; an empty offered list stays
        // empty and shows no rows.
        final List<? extends Note> seats = offered != null ? offered : ZTConfig.getNoteList("seatTypesAll");
        HashSet<String> chosen = (HashSet<String>) getIntent().getSerializableExtra("selectSeatNames");
        final ListView list = findViewById(R.id.seat_select_list);
        List<String> names = new ArrayList<>();
        for (Note seat : seats) {
            names.add(seat.getName());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < seats.size(); i++) {
            // A null chosen set checks nothing, and a chosen code that no offered seat carries is
            // ignored.
            list.setItemChecked(i, chosen != null && chosen.contains(seats.get(i).getCode()));
        }
        initTitle("选择座席", "确定").getButtonRight().setOnClickListener(v -> {
            HashSet<String> codes = new HashSet<>();
            for (int i = 0; i < seats.size(); i++) {
                if (list.isItemChecked(i)) {
                    codes.add(seats.get(i).getCode());
                }
            }
            // When no row is checked, an empty set comes back, not null.
            setResult(RESULT_OK, new Intent().putExtra("selectSeatNames", codes));
            finish();
        });
    }
}

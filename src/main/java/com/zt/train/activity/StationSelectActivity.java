package com.zt.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zt.base.ZTBaseActivity;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.model.KeywordQuery;
import com.zt.base.model.Station;

import java.util.List;

/**
 * Picks a train station for one end of a trip ("fromStation" and "toStation" the names of the
 * trip's ends, "pickFrom" which end is picked); both ends come back as Stations under the same
 * names, and as a KeywordQuery under "result" (the train search page's form).
 */
public class StationSelectActivity extends ZTBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<Station> stations = TrainDBUtil.getInstance().getAllTrainStations();
        String[] names = new String[stations.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = stations.get(i).getName();
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> pick(stations.get(position)));
        setContentView(list);
    }

    void pick(Station picked) {
        Intent intent = getIntent();
        TrainDBUtil db = TrainDBUtil.getInstance();
        Station from = db.getTrainStation(intent.getStringExtra("fromStation"));
        Station to = db.getTrainStation(intent.getStringExtra("toStation"));
        if (intent.getBooleanExtra("pickFrom", false)) {
            from = picked;
        } else {
            to = picked;
        }
        KeywordQuery pair = new KeywordQuery();
        if (from != null && to != null) {
            pair.setDepartureName(from.getName());
            pair.setDepartureCode(from.getCode());
            pair.setArrivalName(to.getName());
            pair.setArrivalCode(to.getCode());
        }
        setResult(RESULT_OK, new Intent().putExtra("fromStation", from).putExtra("toStation", to).putExtra("result", pair));
        finish();
    }
}

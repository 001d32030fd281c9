package com.zt.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zt.base.ZTBaseActivity;
import com.zt.base.config.ZTConfig;
import com.zt.base.model.NoteList;
import com.zt.train.config.ZTService;

/**
 * Picks one entry of a code list for the passenger form: the provinces ("province"), the schools
 * of a province ("schoolList", extra "code" the province's code) or the ticket office's cities
 * ("all12306City"). The chosen Note comes back under "DATA".
 */
public class NoteSelectActivity extends ZTBaseActivity {

    private NoteList notes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notes = notesOf(getIntent().getStringExtra("type"), getIntent().getStringExtra("code"));
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, notes.getLabels()));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("DATA", notes.get(position)));
            finish();
        });
        setContentView(list);
    }

    static NoteList notesOf(String type, String code) {
        if ("schoolList".equals(type)) {
            return ZTService.getInstance().getSchool(code);
        } else if ("all12306City".equals(type)) {
            return ZTService.getInstance().all12306City();
        }
        return ZTConfig.getNoteList(type);
    }
}

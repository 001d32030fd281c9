package com.zt.train.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zt.base.BaseApplication;
import com.zt.base.model.Note;
import com.zt.base.model.NoteList;
import com.zt.base.utils.AppFileUtil;

/**
 * The train module's fixed lists that the student passenger form picks from: the cities of the
 * ticket office (the ends of a student's discount interval) and the schools of each province,
 * read from the train_school.json asset.
 */
public class ZTService {
    static final String LISTS_FILE = "train_school.json";

    private static final ZTService instance = new ZTService();

    private JSONObject lists;

    public static ZTService getInstance() {
        return instance;
    }

    private synchronized JSONObject lists() {
        if (lists == null) {
            String text = AppFileUtil.readAssetsByName(BaseApplication.getContext(), LISTS_FILE, "utf-8");
            lists = TextUtils.isEmpty(text) ? new JSONObject() : JSON.parseObject(text);
        }
        return lists;
    }

    /** The cities of the ticket office. */
    public NoteList all12306City() {
        return toNotes(lists().getString("all12306City"));
    }

    /** The schools of a province (by its code); empty when none is known. */
    public NoteList getSchool(String provinceCode) {
        JSONObject schools = lists().getJSONObject("schools");
        return toNotes(schools == null || provinceCode == null ? null : schools.getString(provinceCode));
    }

    private static NoteList toNotes(String array) {
        NoteList notes = new NoteList();
        if (!TextUtils.isEmpty(array)) {
            notes.addAll(JSON.parseArray(array, Note.class));
        }
        return notes;
    }
}

package com.weltarex.bus.ark.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.weltarex.bus.ark.ARKApplication;
import com.weltarex.bus.ark.model.Station;
import com.weltarex.bus.ark.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The train stations the ark knows, with their 12306 codes (assets/train_stations.json: name, code,
 * pinyin; the 12306 stand-in's trains stop at these), and the stations recorded as used in a query,
 * kept in the app's preferences, the latest first.
 */
public class CityCodeQuery {
    /** The index letter of the recorded stations' group in the station list. */
    private static final String RECORDED_LETTER = "常用";
    private static final String PREFS = "ark_stations";
    private static final String RECORDED = "recorded";
    private static List<Station> stations;

    private static synchronized List<Station> stations() {
        if (stations == null) {
            try {
                stations = JSON.parseArray(StringUtils.readAsset("train_stations.json"), Station.class);
            } catch (IOException e) {
                throw new IllegalStateException("unreadable station list", e);
            }
            for (Station station : stations) {
                station.setIndexLetter(station.getPinyin().substring(0, 1).toUpperCase());
            }
        }
        return stations;
    }

    private static Station find(String name) {
        for (Station station : stations()) {
            if (station.getName().equals(name)) {
                return station;
            }
        }
        return null;
    }

    /** The 12306 code of the station so named, "" for a name not in the list. */
    public String getCode(String name) {
        Station station = find(name);
        return station == null ? "" : station.getCode();
    }

    /** The code under its other names. */
    public String getCityCode(String name) {
        return getCode(name);
    }

    public String getStationCode(String name) {
        return getCode(name);
    }

    private static SharedPreferences prefs() {
        return ARKApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The recorded station names, the latest first. */
    private static List<String> recordedStations() {
        return new ArrayList<String>(JSON.parseArray(prefs().getString(RECORDED, "[]"), String.class));
    }

    /** Records a station of the list as the latest used; other names are not kept. */
    public void recordStation(String name) {
        if (find(name) == null) {
            return;
        }
        List<String> names = recordedStations();
        names.remove(name);
        names.add(0, name);
        prefs().edit().putString(RECORDED, JSON.toJSONString(names)).apply();
    }

    private static Station station(String name, String code, String pinyin, String letter) {
        Station station = new Station();
        station.setName(name);
        station.setCode(code);
        station.setPinyin(pinyin);
        station.setIndexLetter(letter);
        return station;
    }

    /**
     * The station list for the station chooser: the recorded stations first, under the header "-常用",
     * then every station under the header of its index letter, by letter and pinyin.
     */
    public ArrayList<Station> queryStations() {
        ArrayList<Station> list = new ArrayList<Station>();
        List<String> recorded = recordedStations();
        if (!recorded.isEmpty()) {
            list.add(station("-" + RECORDED_LETTER, null, null, RECORDED_LETTER));
            for (String name : recorded) {
                Station known = find(name);
                if (known != null) {
                    list.add(station(name, known.getCode(), known.getPinyin(), RECORDED_LETTER));
                }
            }
        }
        List<Station> sorted = new ArrayList<Station>(stations());
        Collections.sort(sorted, new Comparator<Station>() {
            @Override
            public int compare(Station a, Station b) {
                return a.getPinyin().compareTo(b.getPinyin());
            }
        });
        String letter = null;
        for (Station station : sorted) {
            if (!station.getIndexLetter().equals(letter)) {
                letter = station.getIndexLetter();
                list.add(station("-" + letter, null, null, letter));
            }
            list.add(station(station.getName(), station.getCode(), station.getPinyin(), letter));
        }
        return list;
    }
}

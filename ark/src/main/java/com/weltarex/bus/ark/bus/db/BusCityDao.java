/*
 * Keeps bus cities in a local SQLite database reached through ArkDatabase.open, whose callback
 * creates three tables and seeds the departure cities from a bundled JSON asset. Reads pass their
 * sorted cursor to grouped, which inserts a header row at each new index letter for CityAdapter.
 * saveToCities replaces one departure city's arrival list and stamps that city's row with a
 * version inside one transaction.
 */
package com.weltarex.bus.ark.bus.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.weltarex.bus.ark.bus.model.CityModel;
import com.weltarex.bus.ark.db.ArkDatabase;
import com.weltarex.bus.ark.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The bus cities kept on the device: the departure cities the app ships (assets/bus_from_city.json,
 * each with the version of its arrival cities, 0 before any were fetched) and the arrival cities
 * fetched for each. Lists come sorted by index letter, each letter's cities after a header whose
 * name is "-" and the letter. bus_common_city counts the searches of each route (the home screen
 * keeps it).
 */
public class BusCityDao {

    private static SQLiteDatabase db() {
        // No database is held in a field; each method fetches it here, and the callback given
        // holds the schema and the seed rows.
        return ArkDatabase.open("ark_bus_city.db", (context, db) -> {
            db.execSQL("CREATE TABLE bus_from_city (cityName TEXT PRIMARY KEY, pinyin TEXT, shortPinyin TEXT,"
                    + " indexKey TEXT, citySort INTEGER, version INTEGER)");
            db.execSQL("CREATE TABLE bus_to_city (fromCity TEXT, cityName TEXT, pinyin TEXT, shortPinyin TEXT,"
                    + " indexKey TEXT, citySort INTEGER)");
            // The composite key allows one row per route, so a repeated route must update useCount
            // rather than insert.
            db.execSQL("CREATE TABLE bus_common_city (fromCityName TEXT, toCityName TEXT, useCount INTEGER, lastUse TEXT,"
                    + " PRIMARY KEY (fromCityName, toCityName))");
            try {
                // Each shipped city starts at version 0; a failed asset read is rethrown unchecked
                // rather than swallowed.
                List<CityModel> cities = JSON.parseArray(StringUtils.readAsset("bus_from_city.json"), CityModel.class);
                for (CityModel city : cities) {
                    ContentValues values = values(city);
                    values.put("version", 0);
                    db.insert("bus_from_city", null, values);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static ContentValues values(CityModel city) {
        ContentValues values = new ContentValues();
        values.put("cityName", city.getName());
        values.put("pinyin", city.getPinyin());
        values.put("shortPinyin", city.getShortPinyin());
        values.put("indexKey", city.getIndexKey());
        values.put("citySort", city.getCitySort());
        return values;
    }

    /** The first column of the query's first row, -1 when it has none. */
    public Integer queryInt(String sql, String[] args) {
        try (Cursor cursor = db().rawQuery(sql, args)) {
            // try-with-resources closes the cursor even if reading throws.
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    public void execSql(String sql, Object[] args) {
        db().execSQL(sql, args);
    }

    public ArrayList<CityModel> getFromCities() {
        // Order is index letter, then higher citySort first, then pinyin, which grouped needs;
        // within one letter a city with citySort 5 precedes one with 0.
        return grouped(db().query("bus_from_city", null, null, null, null, null, "indexKey, citySort DESC, pinyin"));
    }

    public ArrayList<CityModel> getToCities(String fromCity) {
        return grouped(db().query("bus_to_city", null, "fromCity = ?", new String[]{fromCity}, null, null,
                "indexKey, citySort DESC, pinyin"));
    }

    /** Replaces fromCity's arrival cities by cities, and records their version. */
    public void saveToCities(List<CityModel> cities, String fromCity, int version) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // Deleting first makes this a full replacement; an empty list leaves fromCity with no
            // arrival cities yet still records the version.
            db.delete("bus_to_city", "fromCity = ?", new String[]{fromCity});
            for (CityModel city : cities) {
                ContentValues values = values(city);
                values.put("fromCity", fromCity);
                db.insert("bus_to_city", null, values);
            }
            ContentValues versionValues = new ContentValues();
            versionValues.put("version", version);
            // Matches no row when fromCity is not a shipped departure city; the arrival rows are
            // kept either way.
            db.update("bus_from_city", versionValues, "cityName = ?", new String[]{fromCity});
            // Reached only without an exception; otherwise endTransaction rolls back the delete
            // and the inserts together.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Closes the cursor it is given, so callers must not use it afterwards.
     */
    private static ArrayList<CityModel> grouped(Cursor cursor) {
        ArrayList<CityModel> cities = new ArrayList<>();
        try {
            String letter = null;
            while (cursor.moveToNext()) {
                CityModel city = new CityModel();
                city.setName(cursor.getString(cursor.getColumnIndexOrThrow("cityName")));
                city.setPinyin(cursor.getString(cursor.getColumnIndexOrThrow("pinyin")));
                city.setShortPinyin(cursor.getString(cursor.getColumnIndexOrThrow("shortPinyin")));
                city.setIndexKey(cursor.getString(cursor.getColumnIndexOrThrow("indexKey")));
                city.setCitySort(cursor.getInt(cursor.getColumnIndexOrThrow("citySort")));
                // Compares with the last letter seen, so input must be sorted by indexKey or a
                // letter's header repeats; a null indexKey throws here.
                if (!city.getIndexKey().equals(letter)) {
                    letter = city.getIndexKey();
                    CityModel header = new CityModel();
                    // A header such as "-C" carries no pinyin or citySort; CityAdapter disables it
                    // and shows "C".
                    header.setName("-" + letter);
                    header.setIndexKey(letter);
                    cities.add(header);
                }
                cities.add(city);
            }
        } finally {
            cursor.close();
        }
        return cities;
    }
}

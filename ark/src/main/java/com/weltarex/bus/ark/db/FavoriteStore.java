/*
 * Keeps favourite trains as rows of favorite_train in ark_favorite.db, reopened through
 * ArkDatabase.open on every call. add inserts a new row each time, so a train added twice is
 * listed twice by getFavorites and both rows go with one remove. The three lookups each count rows
 * matching a different trio of columns.
 */
package com.weltarex.bus.ark.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.weltarex.bus.ark.model.FavoriteTrain;

import java.util.ArrayList;

/** The favourite trains kept on the device, in the order they were kept. */
public class FavoriteStore {

    private static final String TABLE = "favorite_train";
    private static SQLiteDatabase db() {
        return ArkDatabase.open("ark_favorite.db", (context, db) -> {
            // The AUTOINCREMENT id gives getFavorites its insertion order.
            db.execSQL("CREATE TABLE favorite_train (id INTEGER PRIMARY KEY AUTOINCREMENT, trainCode TEXT, trainType TEXT,"
                    + " fromStation TEXT, toStation TEXT, fromTime TEXT, toTime TEXT, duration TEXT, date TEXT)");
        });
    }

    /**
     * Values are bound as arguments, never spliced into the SQL. Android refuses to bind a null
     * argument, so a null value throws here instead of matching nothing.
     */
    private static boolean any(String where, String... args) {
        return DatabaseUtils.queryNumEntries(db(), TABLE, where, args) > 0;
    }

    public boolean add(FavoriteTrain train) {
        ContentValues values = new ContentValues();
        values.put("trainCode", train.getTrainCode());
        values.put("trainType", train.getTrainType());
        values.put("fromStation", train.getFromStation());
        values.put("toStation", train.getToStation());
        values.put("fromTime", train.getFromTime());
        values.put("toTime", train.getToTime());
        values.put("duration", train.getDuration());
        values.put("date", train.getDate());
        // insert returns the new row id, or -1 on failure. Ids start at 1, so a result above 0
        // means the row was written.
        return db().insert(TABLE, null, values) > 0;
    }

    /** Keeping a train under its other name. */
    public boolean save(FavoriteTrain train) {
        // Inserts again even when the same train is already kept.
        return add(train);
    }

    public ArrayList<FavoriteTrain> getFavorites() {
        ArrayList<FavoriteTrain> list = new ArrayList<FavoriteTrain>();
        // Ordering by id returns rows in the order they were added. The try block closes the
        // cursor even if a column lookup throws.
        try (Cursor cursor = db().query(TABLE, null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                FavoriteTrain train = new FavoriteTrain();
                train.setTrainCode(cursor.getString(cursor.getColumnIndexOrThrow("trainCode")));
                train.setTrainType(cursor.getString(cursor.getColumnIndexOrThrow("trainType")));
                train.setFromStation(cursor.getString(cursor.getColumnIndexOrThrow("fromStation")));
                train.setToStation(cursor.getString(cursor.getColumnIndexOrThrow("toStation")));
                train.setFromTime(cursor.getString(cursor.getColumnIndexOrThrow("fromTime")));
                train.setToTime(cursor.getString(cursor.getColumnIndexOrThrow("toTime")));
                train.setDuration(cursor.getString(cursor.getColumnIndexOrThrow("duration")));
                train.setDate(cursor.getString(cursor.getColumnIndexOrThrow("date")));
                list.add(train);
            }
        }
        return list;
    }

    /** Whether the train is kept between those stations. */
    public boolean isFavorite(String trainCode, String fromStation, String toStation) {
        // Matches on stations only, so one train kept for two dates counts once.
        return any("trainCode = ? AND fromStation = ? AND toStation = ?", trainCode, fromStation, toStation);
    }

    public boolean remove(String trainCode, String fromStation, String toStation) {
        // delete returns how many rows went, all matching rows at once. It returns false when none
        // matched.
        return db().delete(TABLE, "trainCode = ? AND fromStation = ? AND toStation = ?",
                new String[]{trainCode, fromStation, toStation}) > 0;
    }

    /** Whether the train is kept with those departure and arrival times. */
    public boolean exists(String trainCode, String fromTime, String toTime) {
        // Keys on times instead of stations, so a train kept between other stations at the same
        // times also matches.
        return any("trainCode = ? AND fromTime = ? AND toTime = ?", trainCode, fromTime, toTime);
    }

    /** Whether the train is kept with that destination and arrival time. */
    public boolean contains(String trainCode, String toStation, String toTime) {
        return any("trainCode = ? AND toStation = ? AND toTime = ?", trainCode, toStation, toTime);
    }
}

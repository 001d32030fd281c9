package com.weltarex.bus.ark.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.weltarex.bus.ark.model.TrainModel;

/**
 * The trains whose tickets were looked at, per day (yyyyMMdd): each train's number with its 12306 id,
 * the key its stations are cached under.
 */
public class TrainCacheStore {

    private static final String TABLE = "train_cache";
    private static SQLiteDatabase db() {
        return ArkDatabase.open("ark_train_cache.db", (context, db) -> {
            db.execSQL("CREATE TABLE train_cache (trainCode TEXT, trainId TEXT, date TEXT)");
        });
    }

    /** The day as yyyyMMdd, whether it came so or as yyyy-MM-dd. */
    private static String day(String date) {
        return date == null ? "" : date.replaceAll("\\D", "");
    }

    public boolean contains(TrainModel train, String date) {
        return DatabaseUtils.queryNumEntries(db(), TABLE, "trainId = ? AND date = ?",
                new String[]{train.getTrainId(), day(date)}) > 0;
    }

    public void save(TrainModel train, String date) {
        ContentValues values = new ContentValues();
        values.put("trainCode", train.getTrainCode());
        values.put("trainId", train.getTrainId());
        values.put("date", day(date));
        db().insert(TABLE, null, values);
    }

    /** The 12306 id of the train so numbered looked at for that day, null when there is none. */
    public String findStationKey(String trainCode, String date) {
        try (Cursor cursor = db().query(TABLE, new String[]{"trainId"}, "trainCode = ? AND date = ?",
                new String[]{trainCode, day(date)}, null, null, null, "1")) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}

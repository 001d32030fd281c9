/*
 * Stores, finds and removes PassengerModel rows per user in a local SQLite table, mapping fields
 * to columns through values and back through read. Lookups that expect one row go through first,
 * which yields the newest match by id. insert, update, deleteById, delete, findByPassport and
 * reload only forward to the methods above them, so both sets of callers share one behaviour.
 */
package com.weltarex.bus.ark.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltarex.bus.ark.model.keep.PassengerModel;
import com.weltarex.bus.ark.db.ArkDatabase;

import java.util.ArrayList;

/** The passengers kept on the device, in the ark database's passenger table. */
public class PassengerDao {

    private static final String TABLE = "passenger";
    /**
     * No database is held in a field; each call gets it from ArkDatabase.open, whose callback
     * creates the passenger table.
     */
    private static SQLiteDatabase db() {
        return ArkDatabase.open("ark.db", (context, db) -> {
            db.execSQL("CREATE TABLE passenger (id INTEGER PRIMARY KEY AUTOINCREMENT, user TEXT, type TEXT,"
                    + " name TEXT, birth TEXT, height TEXT, passportType TEXT, passportCode TEXT)");
        });
    }

    private static ContentValues values(PassengerModel model) {
        ContentValues values = new ContentValues();
        // The id is not written, so insert lets SQLite assign it and update never changes it.
        values.put("user", model.getUser());
        values.put("type", model.getPassengerType());
        values.put("name", model.getPassengerName());
        values.put("birth", model.getPassengerBirth());
        values.put("height", model.getPassengerHeight());
        values.put("passportType", model.getPassportType());
        values.put("passportCode", model.getPassportCode());
        return values;
    }

    private static PassengerModel first(String where, String[] args) {
        // id DESC with limit 1 returns the most recently added match, e.g. the newer of two stored
        // copies of one document.
        try (Cursor cursor = db().query(TABLE, null, where, args, null, null, "id DESC", "1")) {
            return cursor.moveToFirst() ? read(cursor) : null;
        }
    }

    /** The user's passengers, the first added first. */
    public ArrayList<PassengerModel> getPassengers(String user) {
        ArrayList<PassengerModel> passengers = new ArrayList<>();
        // AUTOINCREMENT ids only grow, so ordering by id keeps insertion order; a user with no
        // passengers gets an empty list, not null.
        try (Cursor cursor = db().query(TABLE, null, "user = ?", new String[]{user}, null, null, "id")) {
            while (cursor.moveToNext()) {
                passengers.add(read(cursor));
            }
        }
        return passengers;
    }

    private static PassengerModel read(Cursor cursor) {
        PassengerModel model = new PassengerModel();
        model.setPassengerID(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        model.setUser(cursor.getString(cursor.getColumnIndexOrThrow("user")));
        model.setPassengerType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
        model.setPassengerName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        model.setPassengerBirth(cursor.getString(cursor.getColumnIndexOrThrow("birth")));
        model.setPassengerHeight(cursor.getString(cursor.getColumnIndexOrThrow("height")));
        model.setPassportType(cursor.getString(cursor.getColumnIndexOrThrow("passportType")));
        model.setPassportCode(cursor.getString(cursor.getColumnIndexOrThrow("passportCode")));
        return model;
    }

    /** Stores a new passenger; the model gets the stored record's id. */
    public boolean addPassenger(PassengerModel model) {
        long id = db().insert(TABLE, null, values(model));
        // SQLiteDatabase.insert returns -1 on failure, so the model keeps its old id unless a row
        // was made.
        if (id > 0) {
            model.setPassengerID(id);
        }
        return id > 0;
    }

    public boolean updatePassenger(PassengerModel model) {
        // Matches by the model's id alone; an id that no row has updates nothing and returns
        // false.
        return db().update(TABLE, values(model), "id = ?", new String[]{String.valueOf(model.getPassengerID())}) > 0;
    }

    public boolean deletePassenger(long passengerId) {
        // True only when a row with that id existed and was removed.
        return db().delete(TABLE, "id = ?", new String[]{String.valueOf(passengerId)}) > 0;
    }

    /** The user's passenger with that document, or null. */
    public PassengerModel findPassenger(String passportType, String passportCode, String user) {
        // All three must match, so the same document under another user is not found; a null
        // argument throws, as SQLite bind arguments may not be null.
        return first("passportType = ? AND passportCode = ? AND user = ?", new String[]{passportType, passportCode, user});
    }

    /** The stored record of a passenger just added, with its id. */
    public PassengerModel findSavedPassenger(PassengerModel model) {
        // With an id the row is found by it; otherwise the newest row matching five fields is
        // taken, with birth and height not compared.
        if (model.getPassengerID() > 0) {
            return findPassenger(model);
        }
        return first("user = ? AND type = ? AND name = ? AND passportType = ? AND passportCode = ?",
                new String[]{model.getUser(), model.getPassengerType(), model.getPassengerName(),
                        model.getPassportType(), model.getPassportCode()});
    }

    /** The same calls under the names the train screens use. */
    public boolean insert(PassengerModel model) {
        return addPassenger(model);
    }

    public boolean update(PassengerModel model) {
        return updatePassenger(model);
    }

    public boolean deleteById(long passengerId) {
        return deletePassenger(passengerId);
    }

    public boolean delete(PassengerModel model) {
        return deletePassenger(model.getPassengerID());
    }

    public PassengerModel findByPassport(String passportType, String passportCode, String user) {
        return findPassenger(passportType, passportCode, user);
    }

    public PassengerModel reload(PassengerModel model) {
        return findSavedPassenger(model);
    }

    /** The stored record of a passenger kept elsewhere (by its id), or null when it is no longer stored. */
    public PassengerModel findPassenger(PassengerModel model) {
        // Only the id is used, so edits to the model's other fields don't change which row is
        // found.
        return first("id = ?", new String[]{String.valueOf(model.getPassengerID())});
    }
}

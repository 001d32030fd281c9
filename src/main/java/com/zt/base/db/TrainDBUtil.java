package com.zt.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zt.base.BaseApplication;
import com.zt.base.R;
import com.zt.base.model.AddresseeModel;
import com.zt.base.model.FlightAirportModel;
import com.zt.base.model.NotifyModel;
import com.zt.base.model.OftenLineModel;
import com.zt.base.model.Passenger;
import com.zt.base.model.PassengerModel;
import com.zt.base.model.Station;
import com.zt.base.model.flight.FlightRearchHistoryModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's local database: train stations and flight cities (seeded from the raw resources
 * base_train_stations and base_flight_cities), and what the user leaves on the device:
 * recent routes, search histories, the passengers of each 12306 account, saved addressees,
 * passengers that passed checking, and read notices.
 */
public class TrainDBUtil {

    static final String DB_NAME = "zt_base.db";
    static final int MAX_HISTORY = 10;

    static final String KIND_TRAIN_COMMON = "train_common";
    static final String KIND_FLIGHT_COMMON = "flight_common";
    static final String KIND_SEARCH_HISTORY = "search_his_";
    static final String KIND_FLIGHT_SEARCH_HISTORY = "search_his_2";
    static final String KIND_T6_PASSENGER = "t6_passenger";
    static final String KIND_ADDRESSEE = "addressee";
    static final String KIND_PASSED = "passed_passenger";
    static final String KIND_NOTIFY_READ = "notify_read";

    private static TrainDBUtil instance;
    private final SQLiteOpenHelper helper;

    TrainDBUtil(final Context context, String name) {
        helper = new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE station (name TEXT, code TEXT, pinyin TEXT)");
                db.execSQL("CREATE TABLE flight_city (city_name TEXT, city_code TEXT, airport_code TEXT,"
                        + " airport_name TEXT, pinyin TEXT, jianpin TEXT, country_id INTEGER)");
                db.execSQL("CREATE TABLE record (kind TEXT, record_key TEXT, json TEXT)");
                for (String[] row : readRaw(context, R.raw.base_train_stations)) {
                    ContentValues values = new ContentValues();
                    values.put("name", row[0]);
                    values.put("code", row[1]);
                    values.put("pinyin", row[2]);
                    db.insert("station", null, values);
                }
                for (String[] row : readRaw(context, R.raw.base_flight_cities)) {
                    ContentValues values = new ContentValues();
                    values.put("city_name", row[0]);
                    values.put("city_code", row[1]);
                    values.put("airport_code", row[2]);
                    values.put("airport_name", row[3]);
                    values.put("pinyin", row[4]);
                    values.put("jianpin", row[5]);
                    values.put("country_id", Integer.parseInt(row[6]));
                    db.insert("flight_city", null, values);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized TrainDBUtil getInstance() {
        if (instance == null) {
            instance = new TrainDBUtil(BaseApplication.getContext(), DB_NAME);
        }
        return instance;
    }

    static List<String[]> readRaw(Context context, int resId) {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(resId), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    rows.add(line.trim().split("\\|"));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("unreadable seed data " + resId, e);
        }
        return rows;
    }

    /* ------------------------------ train stations ------------------------------ */

    public Station getTrainStation(String name) {
        return queryStation("name = ?", name);
    }

    /**
     * The station with this code, else the one with this name.
     */
    public Station getTrainStation(String name, String code) {
        Station station = TextUtils.isEmpty(code) ? null : getTrainStationByCode(code);
        return station != null ? station : getTrainStation(name);
    }

    public Station getTrainStationByCode(String code) {
        return queryStation("code = ?", code);
    }

    public String getStationTelcode(String name) {
        Station station = getTrainStation(name);
        return station == null ? "" : station.getCode();
    }

    /** Every train station, by pinyin. */
    public List<Station> getAllTrainStations() {
        List<Station> stations = new ArrayList<Station>();
        try (Cursor c = helper.getReadableDatabase().query("station", new String[]{"name", "code"}, null, null,
                null, null, "pinyin")) {
            while (c.moveToNext()) {
                Station station = new Station();
                station.setName(c.getString(0));
                station.setCode(c.getString(1));
                stations.add(station);
            }
        }
        return stations;
    }

    private Station queryStation(String where, String arg) {
        if (arg == null) {
            return null;
        }
        try (Cursor c = helper.getReadableDatabase().query("station", new String[]{"name", "code"}, where,
                new String[]{arg}, null, null, null, "1")) {
            if (!c.moveToFirst()) {
                return null;
            }
            Station station = new Station();
            station.setName(c.getString(0));
            station.setCode(c.getString(1));
            return station;
        }
    }

    public void saveTrainCommonStation(String from, String to) {
        saveRoute(KIND_TRAIN_COMMON, from, to);
    }

    /* ------------------------------ flight cities ------------------------------ */

    public FlightAirportModel getFligtCityByName(String cityName) {
        List<FlightAirportModel> cities = queryCities("city_name = ?", cityName);
        return cities.isEmpty() ? null : cities.get(0);
    }

    public FlightAirportModel getFlightCityByCode(String cityCode) {
        List<FlightAirportModel> cities = queryCities("city_code = ?", cityCode);
        return cities.isEmpty() ? null : cities.get(0);
    }

    public String getFlightCityCode(String cityName) {
        FlightAirportModel city = getFligtCityByName(cityName);
        return city == null ? "" : city.getCityCode();
    }

    public List<FlightAirportModel> getFligtCityInfo() {
        return queryCities(null, null);
    }

    public void saveFlightCommonCity(String from, String to) {
        saveRoute(KIND_FLIGHT_COMMON, from, to);
    }

    /**
     * The cities of the recent flight routes, latest first, each once.
     */
    public List<FlightAirportModel> getFlightCommonCity() {
        Map<String, FlightAirportModel> cities = new LinkedHashMap<>();
        for (String json : records(KIND_FLIGHT_COMMON)) {
            OftenLineModel route = JSON.parseObject(json, OftenLineModel.class);
            for (String name : new String[]{route.getFromStation(), route.getToStation()}) {
                FlightAirportModel city = cities.containsKey(name) ? null : getFligtCityByName(name);
                if (city != null) {
                    cities.put(name, city);
                }
            }
        }
        return new ArrayList<>(cities.values());
    }

    private List<FlightAirportModel> queryCities(String where, String arg) {
        List<FlightAirportModel> cities = new ArrayList<>();
        if (where != null && arg == null) {
            return cities;
        }
        try (Cursor c = helper.getReadableDatabase().query("flight_city",
                new String[]{"city_name", "city_code", "airport_code", "airport_name", "pinyin", "jianpin", "country_id"},
                where, where == null ? null : new String[]{arg}, null, null, "pinyin")) {
            while (c.moveToNext()) {
                FlightAirportModel city = new FlightAirportModel();
                city.setCityName(c.getString(0));
                city.setCityCode(c.getString(1));
                city.setAirportCode(c.getString(2));
                city.setAirportName(c.getString(3));
                city.setCityNamePY(c.getString(4));
                city.setCityNameJP(c.getString(5));
                city.setCountryID(c.getInt(6));
                city.setFirstLetter(c.getString(4).substring(0, 1).toUpperCase());
                cities.add(city);
            }
        }
        return cities;
    }

    /* ------------------------------ search history ------------------------------ */

    /**
     * The routes searched under a history type, latest first.
     */
    public ArrayList<OftenLineModel> getSearchHisList(int type) {
        ArrayList<OftenLineModel> list = new ArrayList<>();
        for (String json : records(KIND_SEARCH_HISTORY + type)) {
            list.add(JSON.parseObject(json, OftenLineModel.class));
        }
        return list;
    }

    public void updateSearchHis(int type, OftenLineModel model) {
        putRecord(KIND_SEARCH_HISTORY + type, model.getFromStation() + "-" + model.getToStation(), model, MAX_HISTORY);
    }

    public void deleteSearchHis(int type, OftenLineModel model) {
        helper.getWritableDatabase().delete("record", "kind = ? AND record_key = ?",
                new String[]{KIND_SEARCH_HISTORY + type, model.getFromStation() + "-" + model.getToStation()});
    }

    /**
     * Clears a history type; 2 is the flight search history.
     */
    public void clearSearchHis(int type) {
        helper.getWritableDatabase().delete("record", "kind = ?", new String[]{KIND_SEARCH_HISTORY + type});
    }

    /**
     * The flight searches, latest first.
     */
    public ArrayList<FlightRearchHistoryModel> getSearchHisList2() {
        ArrayList<FlightRearchHistoryModel> list = new ArrayList<>();
        for (String json : records(KIND_FLIGHT_SEARCH_HISTORY)) {
            list.add(JSON.parseObject(json, FlightRearchHistoryModel.class));
        }
        return list;
    }

    public void updateSearchHis2(FlightRearchHistoryModel model) {
        String key = model.getDepartCityCode() + "-" + model.getArriveCityCode() + "-" + model.getDepartDate()
                + "-" + model.getReturnDate();
        putRecord(KIND_FLIGHT_SEARCH_HISTORY, key, model, MAX_HISTORY);
    }

    /* ------------------------------ passengers, addressees, notices ------------------------------ */

    /**
     * Keeps the passengers of a 12306 account, replacing those kept before.
     */
    public void saveT6Passenger(List<Passenger> passengers, String login) {
        putRecord(KIND_T6_PASSENGER, login, passengers == null ? new ArrayList<Passenger>() : passengers, 0);
    }

    public List<Passenger> getT6PassengerList(String login) {
        try (Cursor c = helper.getReadableDatabase().query("record", new String[]{"json"}, "kind = ? AND record_key = ?",
                new String[]{KIND_T6_PASSENGER, String.valueOf(login)}, null, null, null)) {
            return c.moveToFirst() ? JSON.parseArray(c.getString(0), Passenger.class) : new ArrayList<Passenger>();
        }
    }

    public ArrayList<AddresseeModel> getAllAddresseeList() {
        ArrayList<AddresseeModel> list = new ArrayList<>();
        for (String json : records(KIND_ADDRESSEE)) {
            list.add(JSON.parseObject(json, AddresseeModel.class));
        }
        return list;
    }

    /**
     * Remembers a passenger (name followed by document number) whose identity check passed.
     */
    public void addPassedPassenger(String key) {
        putRecord(KIND_PASSED, key, key, 0);
    }

    public boolean isPassed(PassengerModel passenger) {
        String key = passenger.getPassengerName() + passenger.getPassportCode();
        try (Cursor c = helper.getReadableDatabase().query("record", new String[]{"json"}, "kind = ? AND record_key = ?",
                new String[]{KIND_PASSED, key}, null, null, null)) {
            return c.moveToFirst();
        }
    }

    public void readNotify(NotifyModel notify) {
        putRecord(KIND_NOTIFY_READ, notify.getTitle() + "\n" + notify.getContent(), notify, 0);
    }

    /* ------------------------------ records ------------------------------ */

    private void saveRoute(String kind, String from, String to) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            return;
        }
        OftenLineModel route = new OftenLineModel();
        route.setFromStation(from);
        route.setToStation(to);
        putRecord(kind, from + "-" + to, route, MAX_HISTORY);
    }

    /**
     * Stores value under (kind, key), replacing an earlier one, as the newest of its kind (records
     * are ordered by insertion); with
     * keep > 0 only the newest keep records of the kind stay.
     */
    private synchronized void putRecord(String kind, String key, Object value, int keep) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("record", "kind = ? AND record_key = ?", new String[]{kind, key});
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("record_key", key);
        values.put("json", JSON.toJSONString(value));
        db.insert("record", null, values);
        if (keep > 0) {
            db.execSQL("DELETE FROM record WHERE kind = ? AND rowid NOT IN "
                    + "(SELECT rowid FROM record WHERE kind = ? ORDER BY rowid DESC LIMIT ?)",
                    new Object[]{kind, kind, keep});
        }
    }

    private List<String> records(String kind) {
        List<String> list = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().query("record", new String[]{"json"}, "kind = ?",
                new String[]{kind}, null, null, "rowid DESC")) {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        }
        return list;
    }
}

// Part of the backend stand-in: the in-memory store, one collection of JSON records per seed file
// stubs/server/data/<collection>.json (a JSON array, read when the collection is first used), changed
// by the handlers while the server runs. Its methods lock the store, as the server does around each
// handler, so a test may read it while the server thread writes.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {
    private final Map<String, List<JSONObject>> collections = new HashMap<>();
    /** Above the number in every id of the seed files (U1001, T100001, DG200001...), so no new id clashes with one. */
    private long nextId = 1000000;

    public static Store seeded() {
        return new Store();
    }

    /** The records of a collection; on first use it is read from its seed file, if there is one. */
    public synchronized List<JSONObject> all(String collection) {
        return collections.computeIfAbsent(collection, Store::seed);
    }

    private static List<JSONObject> seed(String collection) {
        List<JSONObject> rows = new ArrayList<>();
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/data/" + collection + ".json")) {
            if (in != null) {
                JSONArray seed = JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                for (int i = 0; i < seed.size(); i++) {
                    rows.add(seed.getJSONObject(i));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("unreadable seed data: " + collection, e);
        }
        return rows;
    }

    public synchronized List<JSONObject> find(String collection, Predicate<JSONObject> filter) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : all(collection)) {
            if (filter.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    public synchronized JSONObject first(String collection, Predicate<JSONObject> filter) {
        for (JSONObject row : all(collection)) {
            if (filter.test(row)) {
                return row;
            }
        }
        return null;
    }

    public synchronized JSONObject add(String collection, JSONObject row) {
        all(collection).add(row);
        return row;
    }

    public synchronized boolean remove(String collection, Predicate<JSONObject> filter) {
        return all(collection).removeIf(filter);
    }

    /** A new id for records the handlers create (orders, passengers, monitors...). */
    public synchronized String newId() {
        return String.valueOf(++nextId);
    }
}

// Part of the backend stand-in: the in-memory store, one collection of JSON records per seed file
// stubs/server/data/<collection>.json (a JSON array), changed by the handlers while the server runs.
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
    /** The seed files, read from the class path (stubs/server/data is a test resource root). */
    static final String[] SEEDS = {};

    private final Map<String, List<JSONObject>> collections = new HashMap<>();
    private long nextId = 1000;

    public static Store seeded() throws IOException {
        Store store = new Store();
        for (String name : SEEDS) {
            try (InputStream in = Store.class.getResourceAsStream("/stubserver/data/" + name + ".json")) {
                if (in == null) {
                    throw new IOException("missing seed data: " + name);
                }
                JSONArray rows = JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                for (int i = 0; i < rows.size(); i++) {
                    store.add(name, rows.getJSONObject(i));
                }
            }
        }
        return store;
    }

    public List<JSONObject> all(String collection) {
        return collections.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    public List<JSONObject> find(String collection, Predicate<JSONObject> filter) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : all(collection)) {
            if (filter.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    public JSONObject first(String collection, Predicate<JSONObject> filter) {
        for (JSONObject row : all(collection)) {
            if (filter.test(row)) {
                return row;
            }
        }
        return null;
    }

    public JSONObject add(String collection, JSONObject row) {
        all(collection).add(row);
        return row;
    }

    public boolean remove(String collection, Predicate<JSONObject> filter) {
        return all(collection).removeIf(filter);
    }

    /** A new id for records the handlers create (orders, passengers, monitors...). */
    public String newId() {
        return String.valueOf(++nextId);
    }
}

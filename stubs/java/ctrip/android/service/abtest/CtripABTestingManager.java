// Stand-in for the platform's A/B test client: no server is asked. The results are the ones kept in
// the local "ctrip_abtest" SharedPreferences (experiment code to version); fetching reloads them.
package ctrip.android.service.abtest;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.foundation.FoundationContextHolder;

public class CtripABTestingManager {

    private static final CtripABTestingManager INSTANCE = new CtripABTestingManager();

    private final List<Map<String, String>> results = new ArrayList<>();

    public static CtripABTestingManager getInstance() {
        return INSTANCE;
    }

    public synchronized void sendGetABTestModels() {
        results.clear();
        Context context = FoundationContextHolder.getContext();
        if (context == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : context.getSharedPreferences("ctrip_abtest", Context.MODE_PRIVATE).getAll().entrySet()) {
            Map<String, String> result = new HashMap<>();
            result.put("expCode", entry.getKey());
            result.put("expVersion", String.valueOf(entry.getValue()));
            results.add(result);
        }
    }

    /** One map (String to String) per experiment: its "expCode" and the "expVersion" this client is in. */
    public synchronized List<Object> getAbtestResultList() {
        return new ArrayList<Object>(results);
    }
}

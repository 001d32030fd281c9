/*
 * Keeps a short list of past station queries in the shared settings under KEY. getHistory reads
 * the list, addQuery moves a route to the front and caps the list's length, and clear deletes it.
 */
package app.core.train.helper;

import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.KeywordQuery;
import com.zt.base.utils.JsonTools;

import java.util.ArrayList;
import java.util.List;

/** The train searches made, newest first, one per route, kept in the settings. */
public class KeywordHistoryStore {

    static final String KEY = "train_keyword_history";
    static final int MAX_SIZE = 6;

    public static List<KeywordQuery> getHistory() {
        List<KeywordQuery> queries = JsonTools.getBeanList(ZTSharePrefs.getInstance().getString(KEY, null), KeywordQuery.class);
        // A null result from parsing becomes a new empty list, so callers can always add to what
        // they get back.
        return queries == null ? new ArrayList<>() : queries;
    }

    public static void addQuery(KeywordQuery query) {
        List<KeywordQuery> queries = getHistory();
        // Walking from the end lets remove(i) drop every matching route without skipping the entry
        // that shifts into the freed slot.
        for (int i = queries.size() - 1; i >= 0; i--) {
            KeywordQuery old = queries.get(i);
            if (String.valueOf(old.getDepartureName()).equals(query.getDepartureName())
                    && String.valueOf(old.getArrivalName()).equals(query.getArrivalName())) {
                queries.remove(i);
            }
        }
        queries.add(0, query);
        // The list holds at most MAX_SIZE entries: six saved plus a new route makes seven, and
        // dropping the oldest brings it back to six.
        while (queries.size() > MAX_SIZE) {
            queries.remove(queries.size() - 1);
        }
        ZTSharePrefs.getInstance().commitData(KEY, queries);
    }

    public static void clear() {
        ZTSharePrefs.getInstance().remove(KEY);
    }
}

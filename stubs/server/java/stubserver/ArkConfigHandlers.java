// Part of the backend stand-in: the ark app's settings (notices, policies, page addresses, day
// ranges, pay choices, banners) with their version, answered when the app's are older, and the
// pages those addresses name, each answered as its title and HTML.
package stubserver;

import com.alibaba.fastjson.JSONObject;

final class ArkConfigHandlers {
    private static final String CONFIG = "ark_config";
    private static final String PAGES = "ark_pages";

    private ArkConfigHandlers() {
    }

    static void register(BackendServer server) {
        server.register("arkConfig", "getConfig", ArkConfigHandlers::config);
        for (JSONObject page : server.getStore().all(PAGES)) {
            String name = page.getString("name");
            server.register("arkPage", name, (request, store) -> Reply.ok(store.first(PAGES, p -> name.equals(p.getString("name")))));
        }
    }

    /** The newest settings and their version; without settings when the app's version is as new. */
    private static JSONObject config(JSONObject request, Store store) {
        JSONObject newest = null;
        for (JSONObject row : store.all(CONFIG)) {
            if (newest == null || row.getIntValue("version") > newest.getIntValue("version")) {
                newest = row;
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("version", newest == null ? 0 : newest.getIntValue("version"));
        boolean newer = newest != null && newest.getIntValue("version") > request.getIntValue("version");
        reply.put("settings", newer ? newest.getJSONObject("settings") : new JSONObject());
        return Reply.ok(reply);
    }
}

// Stand-in for the maker's IM SDK (imlib): its test-data hooks. This build has no test switch, so canGoTestCode()
// is false and the callers' fake-data branches don't run; the makers leave data as it is.
package ctrip.android.imlib.sdk.implus.ai;

public class FakeDataUtil {

    public static boolean canGoTestCode() {
        return false;
    }

    public static AIAnnouncementAPI.GetServiceBulletinResponse makeAnnounces() {
        return new AIAnnouncementAPI.GetServiceBulletinResponse();
    }

    public static void makeFakeHighLight(org.json.JSONObject show) {
    }

    public static org.json.JSONObject makeFakeRecDataV2(org.json.JSONObject response) {
        return response;
    }
}

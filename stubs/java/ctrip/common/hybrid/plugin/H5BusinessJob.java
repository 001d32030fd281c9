// Stand-in for the hybrid engine's business job: a job a web page asks the app to do.
package ctrip.common.hybrid.plugin;

import org.json.JSONObject;

public interface H5BusinessJob {

    /** Gets the job's answer back to the page. */
    interface BusinessResultListener {
        void onResult(JSONObject result);
    }

    void doJob(JSONObject param, BusinessResultListener listener);
}

// Stand-in for the maker's IM SDK (imlib): the AI robot message API (request model posted through IMHttpClientManager).
package ctrip.android.imlib.sdk.implus.ai;

import ctrip.android.imlib.sdk.communication.http.IMHttpRequest;
import ctrip.android.imlib.sdk.communication.http.IMHttpResponse;

import java.util.Locale;

public class RobotMessageAPI {

    /** The robot's commands; getCmd() is the key sent as robotCommand. */
    public enum AICMD {
        MATCH, FAQ, FAQORDER, CHANGEAGENT, PICTURE, VOICE, FILE, LOCATION, CARD, VIDEO, SPEECH;

        public String getCmd() {
            return name().toLowerCase(Locale.US);
        }

        /** The command a key names, or null when the key is a question id rather than a command. */
        public static AICMD getCmdFromKey(String key) {
            for (AICMD cmd : values()) {
                if (cmd.getCmd().equalsIgnoreCase(key)) {
                    return cmd;
                }
            }
            return null;
        }
    }

    public static class RobotMessageRequest extends IMHttpRequest {
        public RobotItem robotItem;
        public String localId;
        public String threadId;

        public RobotMessageRequest(RobotItem robotItem, String localId, String threadId) {
            this.robotItem = robotItem;
            this.localId = localId;
            this.threadId = threadId;
        }

        @Override
        public String apiPath() {
            return "im/robotMessage";
        }
    }

    public static class RobotMessageResponse extends IMHttpResponse {
        public String sessionId;
    }
}

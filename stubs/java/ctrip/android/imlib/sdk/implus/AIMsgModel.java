// Stand-in for the maker's IM SDK (imlib): a question sent to the AI service, with its command, scene and tokens.
package ctrip.android.imlib.sdk.implus;

import ctrip.android.imlib.sdk.implus.ai.AIOrderInfo;
import ctrip.android.imlib.sdk.implus.ai.RobotMessageAPI;

import java.util.Locale;

public class AIMsgModel {

    public String questionKey;
    public String questionValue;
    public String questionId;
    public RobotMessageAPI.AICMD aiCmd;
    public String msgScene;
    public String category;
    public String entrance;
    public String passthrough;
    public int qType;
    public int solvedCode;
    public String rateTags;
    public String currentQAIToken;
    public String currentQTPToken;
    public AIOrderInfo aiOrderInfo;

    /** Where in the chat the question came from. */
    public enum MsgScene {
        TEXT, PICTURE, VOICE, FILE, LOCATION, CARD, VIDEO, SPEECH, REL_Q, ORDER_CHANGE;

        public String getScene() {
            return name().toLowerCase(Locale.US);
        }
    }
}

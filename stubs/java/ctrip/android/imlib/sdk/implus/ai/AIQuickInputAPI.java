// Stand-in for the maker's IM SDK (imlib): the quick-input entries of an AI chat as the service answers them.
package ctrip.android.imlib.sdk.implus.ai;

import ctrip.android.imbridge.model.selfmenu.IActionData;
import ctrip.android.imlib.sdk.communication.http.IMHttpResponse;

import java.util.ArrayList;
import java.util.List;

public class AIQuickInputAPI {

    public static class AIQuickInputResponse extends IMHttpResponse {
        public List<AIQuickInput> quickInputList;

        public List<IActionData> getActions() {
            List<IActionData> actions = new ArrayList<>();
            if (quickInputList != null) {
                for (AIQuickInput input : quickInputList) {
                    if (input != null) {
                        actions.add(new AIQuickInput.QuickAction(input));
                    }
                }
            }
            return actions;
        }
    }
}

// Stand-in for the maker's IM bridge (imbridge): holds the helpers a host app gives the chat. This app gives none,
// so these defaults answer: no self-help menu is configured (reported through the callback), quick inputs come from
// the AI service's API, and the user can't turn an order chat into a pre-sale one.
package ctrip.android.imbridge;

import ctrip.android.imbridge.callback.CTIMPlusSelfHelpCallback;
import ctrip.android.imbridge.model.ErrorCode;
import ctrip.android.imbridge.model.selfmenu.MenuDescModel;

public class CTIMHelperHolder {

    private static final SelfHelpMenuHelper selfHelpMenuHelper = new SelfHelpMenuHelper();
    private static final UserHelper userHelper = new UserHelper();

    public static class SelfHelpMenuHelper {

        public void getMenuModel(int bizType, CTIMPlusSelfHelpCallback<MenuDescModel> callback) {
            if (callback != null) {
                callback.onResult(ErrorCode.FAILED, null);
            }
        }

        public boolean useCtripNewAPI() {
            return true;
        }
    }

    public static class UserHelper {

        public boolean needAsTurnPs() {
            return false;
        }
    }

    public static SelfHelpMenuHelper getSelfHelpMenuHelper() {
        return selfHelpMenuHelper;
    }

    public static UserHelper getUserHelper() {
        return userHelper;
    }
}

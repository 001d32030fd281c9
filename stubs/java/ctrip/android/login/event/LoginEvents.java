// Stand-in for the sign-in SDK's events, posted on CtripEventBus when a sign-in step ends.
package ctrip.android.login.event;

import ctrip.android.login.enums.LoginWidgetTypeEnum;
import ctrip.android.login.enums.SceneType;
import ctrip.android.login.network.serverapi.GetBindInfoApi;
import ctrip.android.login.provider.LoginUserInfoViewModel;

public class LoginEvents {

    public static class ResultStatus {
        public int returnCode;
    }

    /** The user's member data was fetched after a login. */
    public static class GetMemberTaskEvent {
        public final boolean success;
        public final LoginUserInfoViewModel response;
        private final SceneType sceneType;
        private final LoginWidgetTypeEnum logWidgetType;

        public GetMemberTaskEvent(boolean success, LoginUserInfoViewModel user, SceneType sceneType, LoginWidgetTypeEnum logWidgetType) {
            this.success = success;
            this.response = user;
            this.sceneType = sceneType;
            this.logWidgetType = logWidgetType;
        }

        public SceneType getSceneType() {
            return sceneType;
        }

        public LoginWidgetTypeEnum getLogWidgetType() {
            return logWidgetType;
        }

        public LoginUserInfoViewModel getLoginUserInfoViewModel() {
            return response;
        }
    }

    /** A login request ended; errorInfo tells why it failed. */
    public static class SOTPLoginEvent {
        public final boolean success;
        public final String errorInfo;

        public SOTPLoginEvent(boolean success, String errorInfo) {
            this.success = success;
            this.errorInfo = errorInfo;
        }
    }

    public static class TokenResponse {
        public final ResultStatus resultStatus = new ResultStatus();
        public String token = "";
    }

    /** A third-party app's sign-in ended with an access token, or failed. */
    public static class GetAccessTokenEvent {
        public final boolean success;
        public final TokenResponse response = new TokenResponse();

        public GetAccessTokenEvent(boolean success) {
            this.success = success;
        }
    }

    public static class UidResponse {
        public final ResultStatus resultStatus = new ResultStatus();
    }

    /** The user id for a third-party token was looked up. */
    public static class GetUidByThirdTokenEvent {
        public final boolean success;
        public final UidResponse response = new UidResponse();

        public GetUidByThirdTokenEvent(boolean success) {
            this.success = success;
        }
    }

    /** A login with a third-party account ended. */
    public static class ThirdPartyLoginEvent {
        public final boolean success;

        public ThirdPartyLoginEvent(boolean success) {
            this.success = success;
        }
    }

    public static class QunarBindInfoResponse {
        public int returnCode;
        public GetBindInfoApi.GetQunarBindModel thirdPartList;
    }

    /** The user's third-party bindings were looked up. */
    public static class GetQunarBindInfoEvent {
        public final boolean success;
        public final QunarBindInfoResponse response = new QunarBindInfoResponse();

        public GetQunarBindInfoEvent(boolean success) {
            this.success = success;
        }
    }

    public static class ThirdBindResponse {
        public int ReturnCode;
        public String message = "";
    }

    /** Binding a third-party account ended. */
    public static class ThirdBindEvent {
        public final boolean success;
        public final ThirdBindResponse response = new ThirdBindResponse();

        public ThirdBindEvent(boolean success) {
            this.success = success;
        }
    }
}

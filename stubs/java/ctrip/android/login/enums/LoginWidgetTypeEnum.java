// Stand-in for the sign-in SDK's login kinds: by password or by a code sent to the phone.
package ctrip.android.login.enums;

public enum LoginWidgetTypeEnum {
    PASSWORD, MOBILE_CODE
}

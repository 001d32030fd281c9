package com.weltarex.bus.ark.agent.model;

/**
 * A reply of the 12306 stand-in whose data is the reply's own JSON object (org.json), as the sign-in,
 * passenger, booking and order screens read it.
 */
public class AgentResult2 extends AgentResult<Object> {
    /** The captcha typed did not match the one the stand-in issued. */
    private static final int VERIFY_CODE_ERROR = -97;

    /** The code under the name the registration screen reads. */
    public int getStatus() {
        return getCode();
    }

    public boolean isVerifyCodeError() {
        return getCode() == VERIFY_CODE_ERROR;
    }
}

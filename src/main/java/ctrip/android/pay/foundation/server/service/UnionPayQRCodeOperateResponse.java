package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;

/**
 * The answer to UnionPayQRCodeOperateRequest: resultCode 0 is done, subCode says more.
 */
public class UnionPayQRCodeOperateResponse extends CtripBusinessBean implements Cloneable {
    public int resultCode = 0;
    public String resultMsg = "";
    public String subCode = "";
}

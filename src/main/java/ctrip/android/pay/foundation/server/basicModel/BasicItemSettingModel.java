package ctrip.android.pay.foundation.server.basicModel;

import ctrip.business.CtripBusinessBean;

/** One display setting the pay server sends: its value (a text to show). */
public class BasicItemSettingModel extends CtripBusinessBean implements Cloneable {
    public String itemValue = "";
}

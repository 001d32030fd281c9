package ctrip.android.pay.foundation.server.model;

import java.util.ArrayList;

import ctrip.android.pay.foundation.server.basicModel.BasicItemSettingModel;
import ctrip.business.CtripBusinessBean;

/** The exchange-rate part of a payment: the display settings of a foreign card's payment (the DCC/EDC texts). */
public class PaymentRateInfoModel extends CtripBusinessBean implements Cloneable {
    public ArrayList<BasicItemSettingModel> payDisplaySettingsList = new ArrayList<>();
}

/*
 * Builds fixed lists of A/B experiment keys for train, flight and hotel features. Each entry's
 * value is "A", and AppUtil.isZXApp() decides which key set is added. allAbtInfo joins the three
 * lists in order into one new list. Every call builds fresh ArrayLists, so a caller may change the
 * result without affecting later calls.
 */
package com.zt.train.util;

import com.zt.base.model.NameValue;
import com.zt.base.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ABTest实验说明
 */
public class ABTSettingUtil {


    /**
     * 火车票相关ABTest 实验
     */
    public static List<NameValue> trainAbtInfo() {
        // Both branches add eight keys, each with the value "A"; only the isZXApp() result decides
        // which set is returned.
        List<NameValue> list = new ArrayList<>();
        if (AppUtil.isZXApp()) {
            list.add(new NameValue("170524_zxtra_txy", "A"));
            list.add(new NameValue("170524_zxtra_ytc", "A"));
            list.add(new NameValue("170524_zxtra_wtc", "A"));
            list.add(new NameValue("170606_zxtra_gdq", "A"));
            list.add(new NameValue("170808_zxtra_zxzz", "A"));
            list.add(new NameValue("171103_zxtra_hbqa", "A"));
            list.add(new NameValue("171204_zxtra_sypx", "A"));
            list.add(new NameValue("180309_zxtra_zfqz", "A"));
        } else {
            list.add(new NameValue("170524_tytra_txy", "A"));
            list.add(new NameValue("170524_tytra_ytc", "A"));
            list.add(new NameValue("170524_tytra_wtc", "A"));
            list.add(new NameValue("170606_tytra_gdq", "A"));
            list.add(new NameValue("170808_tytra_tyzz", "A"));
            list.add(new NameValue("171103_tytra_hbqa", "A"));
            list.add(new NameValue("171204_tytra_sypx", "A"));
            list.add(new NameValue("180309_tytra_zfqz", "A"));
        }
        return list;
    }

    /**
     * Adds two keys, chosen by isZXApp() the same way as the train list, each with the value "A".
     */
    public static List<NameValue> flightAbtInfo() {
        List<NameValue> list = new ArrayList<>();
        if (AppUtil.isZXApp()) {
            list.add(new NameValue("171012_zxflt_jpjq", "A"));
            list.add(new NameValue("180316_zxflt_zxjk", "A"));
        } else {
            list.add(new NameValue("171020_tyflt_jpqp", "A"));
            list.add(new NameValue("180316_tyflt_tyjk", "A"));
        }
        return list;
    }


    public static List<NameValue> hotelAbtInfo() {
        ArrayList<NameValue> list = new ArrayList<>();
        if (AppUtil.isZXApp()) {

        }
        return list;
    }


    /**
     * The combined order is train entries, then flight, then hotel; keys are appended as they
     * come, with no duplicate removal.
     */
    public static List<NameValue>  allAbtInfo(){
        List<NameValue> list = new ArrayList<>();
        list.addAll(trainAbtInfo());
        list.addAll(flightAbtInfo());
        list.addAll(hotelAbtInfo());
        return list;
    }

}

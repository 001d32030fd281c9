package com.weltarex.bus.ark.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.weltarex.bus.ark.ARKApplication;
import com.weltarex.bus.ark.model.Addressee;

import java.util.ArrayList;

/**
 * The addressees paper tickets may be sent to, kept on the device (preferences "ark_addressees",
 * key "addressees": a JSON array of addressees), so the insurance screen reads them on its own thread.
 */
public class AddresseeStore {
    static final String PREFERENCES = "ark_addressees";
    static final String KEY = "addressees";

    public ArrayList<Addressee> getAddressees() {
        String json = ARKApplication.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY, null);
        return json == null ? new ArrayList<Addressee>() : new ArrayList<Addressee>(JSON.parseArray(json, Addressee.class));
    }
}

package com.weltarex.bus.ark.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.weltarex.bus.ark.ARKApplication;
import com.weltarex.bus.ark.model.Addressee;

import java.util.ArrayList;

/**
 * The addressees paper tickets may be sent to, kept on the device (preferences "ark_addressees",
 * key "addressees": a JSON array of addressees), so the insurance screen reads them on its own thread.
 * The addressee editor saves them.
 */
public class AddresseeStore {
    static final String PREFERENCES = "ark_addressees";
    static final String KEY = "addressees";

    public ArrayList<Addressee> getAddressees() {
        String json = ARKApplication.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY, null);
        return json == null ? new ArrayList<Addressee>() : new ArrayList<Addressee>(JSON.parseArray(json, Addressee.class));
    }

    /** Keeps addressee: a new one (id 0) gets the next id; one with an id replaces the kept one of that id. */
    public void save(Addressee addressee) {
        ArrayList<Addressee> addressees = getAddressees();
        int next = 1;
        for (Addressee kept : addressees) {
            next = Math.max(next, kept.getId() + 1);
        }
        if (addressee.getId() <= 0) {
            addressee.setId(next);
        }
        int index = addressees.indexOf(addressee);
        if (index >= 0) {
            addressees.set(index, addressee);
        } else {
            addressees.add(addressee);
        }
        ARKApplication.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(KEY, JSON.toJSONString(addressees)).apply();
    }
}

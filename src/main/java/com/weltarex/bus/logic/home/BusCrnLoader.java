package com.weltarex.bus.logic.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.weltarex.bus.R;
import com.weltarex.bus.logic.CrnSupport;
import com.zt.base.crn.util.CRNUtil;

import ctrip.android.reactnative.CRNBaseFragment;

/** Puts the React Native page of the bus home's lower part (ads, activities) under the search form. */
public class BusCrnLoader {

    static final String HOME_BOTTOM_URL = "/rn_bus/index.android.js?CRNModuleName=Bus&CRNType=1&initialPage=HomeBottom";

    /** Whether the lower part is a React Native page. */
    public boolean isEnabled() {
        return !CrnSupport.isNativeEnabled();
    }

    public CRNBaseFragment load(Fragment host, String adState, String fromPage) {
        CRNBaseFragment fragment = new CRNBaseFragment();
        Bundle args = new Bundle();
        args.putString(CRNUtil.EXTRA_URL, HOME_BOTTOM_URL + "&adState=" + adState + "&fromPage=" + fromPage);
        fragment.setArguments(args);
        host.getChildFragmentManager().beginTransaction()
                .replace(R.id.home_bus_crn_container, fragment)
                .commitAllowingStateLoss();
        return fragment;
    }
}

/*
 * Hosts the React Native page of the home page's lower modules. It puts the bundle URL under
 * CRNUtil.EXTRA_URL in its arguments, for the base fragment to load.
 */
package com.zt.home.rn;

import android.os.Bundle;

import com.zt.base.crn.util.CRNUtil;

import ctrip.android.reactnative.CRNBaseFragment;

/** The React Native page of the home page's lower modules. */
public class HomeRNModulesFragment extends CRNBaseFragment {
    static final String HOME_MODULES_URL = "/rn_home/index.android.js?CRNModuleName=Home&CRNType=1&initialPage=HomeModules";

    public HomeRNModulesFragment() {
        Bundle args = new Bundle();
        args.putString(CRNUtil.EXTRA_URL, HOME_MODULES_URL);
        // Set in the no-argument constructor, which the framework also uses when it recreates a
        // fragment, so the URL is present either way.
        setArguments(args);
    }
}

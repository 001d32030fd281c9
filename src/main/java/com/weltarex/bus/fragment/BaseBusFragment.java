package com.weltarex.bus.fragment;

import com.zt.base.BaseFragment;

/** Base of the bus app's fragments: the page id the bus app logs them under. */
public class BaseBusFragment extends BaseFragment {

    /** The bus page id; by default the app's page id of the fragment. */
    protected String generateBusPageId() {
        return generatePageId();
    }
}

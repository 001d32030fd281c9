package com.weltarex.bus.view.travel;

import android.content.Context;

import com.weltarex.bus.view.MainMsgDate;

/** The bus tab's search form: besides the departure date it offers a return date. */
public class BusSearchMsgView extends SearchMsgView {

    public BusSearchMsgView(Context context, String searchStyle) {
        super(context, searchStyle);
    }

    @Override
    public void init() {
        super.init();
        changeDateMode(MainMsgDate.TYPE_GO_AND_RETURN);
    }
}

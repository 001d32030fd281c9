package com.zt.flight.inland.uc;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** The state of a flight list that shows only to a signed-in user: a tap signs in. */
public class FlightStateLoginView extends TextView {

    public FlightStateLoginView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("登录后查看航班");
    }
}

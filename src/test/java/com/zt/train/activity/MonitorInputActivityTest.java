/*
 * Builds MonitorInputActivity from a Monitor extra, stored under the key "Monitor", carrying a
 * route and one departure date. It then taps the seat row and checks that the started intent names
 * SeatSelectActivity.
 */
package com.zt.train.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zt.base.model.train6.TrainQuery;
import com.zt.train.R;
import com.zt.train6.model.Monitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/** The older monitor form (no page of the build opens it): its seat row opens the seat picker for the form's seats. */
@RunWith(RobolectricTestRunner.class)
public class MonitorInputActivityTest extends TrainScreenTest {

    @Test
    public void seatRowOpensTheSeatPicker() {
        Monitor monitor = new Monitor();
        monitor.setTq(new TrainQuery(station("济南西", "JNK"), station("南京南", "NKH"), RobScreensTest.tomorrow()));
        monitor.setDepartDates(new ArrayList<>(Collections.singletonList(RobScreensTest.tomorrow())));
        MonitorInputActivity form = Robolectric.buildActivity(MonitorInputActivity.class,
                new Intent().putExtra("Monitor", monitor)).setup().get();

        form.findViewById(R.id.laySeatName).performClick();
        // The start is only recorded and not run, so the test checks just the class name of the
        // screen it names.
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals("com.zt.train.activity.SeatSelectActivity", picker.getComponent().getClassName());
    }
}

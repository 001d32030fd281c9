/*
 * Tests the monitor input form hosted in BusMonitorTrainActivity, which gets the Monitor as an
 * intent extra and shows the form as its first fragment. One test checks the defaults for the next
 * day's BJP to SHH query. It also checks that tapping the train row loads that route's trains from
 * the test backend before opening the train picker. Another test picks a departure in the station
 * picker and checks that only the departure changes. The two static helpers are shared with the
 * other fragment tests.
 */
package com.zt.train.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.weltarex.bus.BusMonitorTrainActivity;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.train.R;
import com.zt.train.activity.StationSelectActivity;
import com.zt.train.activity.TrainScreenTest;
import com.zt.train6.model.Monitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MonitorInputFragmentTest extends TrainScreenTest {

    @Test
    public void newMonitorFormLoadsTheRoutesTrainsForTheTrainPicker() throws Exception {
        Calendar tomorrow = DateUtil.DateToCal(PubFun.getServerTime(), "yyyy-MM-dd");
        tomorrow.add(Calendar.DATE, 1);
        Monitor monitor = new Monitor();
        monitor.setTq(new TrainQuery(station("北京", "BJP"), station("上海", "SHH"), DateUtil.formatDate(tomorrow)));
        Intent start = new Intent().putExtra("Monitor", monitor);
        BusMonitorTrainActivity activity = Robolectric.buildActivity(BusMonitorTrainActivity.class, start).setup().get();
        View root = activity.getSupportFragmentManager().getFragments().get(0).getView();

        assertEquals(DateUtil.formatDate(tomorrow, "MM月dd日"), text(root, R.id.txtDateName));
        assertEquals("全部车次", text(root, R.id.txtTrainName));
        assertEquals("全部座席", text(root, R.id.txtSeatName));
        assertEquals("下一步", text(root, R.id.btnMonitor));

        root.findViewById(R.id.layTrainName).performClick();
        // The picker opens after the route's trains come back, so the test waits for the
        // started-for-result intent before taking it.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.zt.train.activity.DGCloudRobSelectStationActivity", picker.getComponent().getClassName());
        ArrayList<Train> trains = (ArrayList<Train>) picker.getSerializableExtra("trainModels");
        // For this route and day the backend finds one train, D321, and that list travels on the
        // picker intent as trainModels.
        assertEquals(1, trains.size());
        assertEquals("D321", trains.get(0).getCode());
    }

    @Test
    public void departurePickedInTheStationPickerReplacesOnlyTheDeparture() {
        Monitor monitor = new Monitor();
        // A fixed date is enough here, because this test checks no backend query.
        monitor.setTq(new TrainQuery(station("北京", "BJP"), station("上海", "SHH"), "2030-01-01"));
        BusMonitorTrainActivity activity = Robolectric.buildActivity(BusMonitorTrainActivity.class,
                new Intent().putExtra("Monitor", monitor)).setup().get();
        View root = activity.getSupportFragmentManager().getFragments().get(0).getView();

        root.findViewById(R.id.view_from_area).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, pickStation(request, "天津"));

        assertEquals("天津", text(root, R.id.txt_from_station));
        assertEquals("上海", text(root, R.id.txt_to_station));
    }

    /** Picks the station in the picker opened by the request; its answer. */
    static Intent pickStation(Intent request, String name) {
        StationSelectActivity picker = Robolectric.buildActivity(StationSelectActivity.class, request).setup().get();
        // The picker's list is the first child of its content view, and each row's item is a
        // station name that is compared with equals.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Every row whose item equals the name is clicked. A name that is not in the list clicks
        // nothing, and the returned intent is then whatever result the picker set, possibly none.
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
            }
        }
        return shadowOf(picker).getResultIntent();
    }

    /**
     * Reads a TextView's text as a String; the id must name a TextView under root, or the cast
     * fails.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

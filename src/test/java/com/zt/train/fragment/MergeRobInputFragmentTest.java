/*
 * Submits the merged monitor form with no passengers. A Monitor starts the fragment with the next
 * day's JGK to NKH query, one date, train D321 and seat type O, and only a phone number is
 * entered. Declining the no-passenger dialog must still start the monitor list screen and leave
 * the backend's monitor record at status 2.
 */
package com.zt.train.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.zt.base.model.train6.TrainQuery;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.train.R;
import com.zt.train.activity.TrainScreenTest;
import com.zt.train6.model.Monitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MergeRobInputFragmentTest extends TrainScreenTest {

    @Test
    public void monitorWithoutPassengersStartsLocallyOnTheServerAndOpensTheMonitors() throws Exception {
        Calendar day = DateUtil.DateToCal(PubFun.getServerTime(), "yyyy-MM-dd");
        day.add(Calendar.DATE, 1);
        Monitor monitor = new Monitor();
        monitor.setTq(new TrainQuery(station("济南西", "JGK"), station("南京南", "NKH"), DateUtil.formatDate(day)));
        // The list of departure dates holds the same day as the query.
        monitor.setDepartDates(new ArrayList<>(Collections.singletonList(DateUtil.formatDate(day))));
        monitor.setTrainCodes(new HashSet<>(Collections.singleton("D321")));
        monitor.setSeatTypes(new HashSet<>(Collections.singleton("O")));
        Bundle args = new Bundle();
        args.putSerializable("Monitor", monitor);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MergeT6PassengerRobInputFragment fragment = new MergeT6PassengerRobInputFragment();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ((EditText) fragment.getView().findViewById(R.id.etPhoneNumber)).setText("13800000001");

        fragment.getView().findViewById(R.id.submit).performClick();
        // With no passengers, submitting opens an alert. Its negative button is the choice to go
        // on without passengers, as the test name says.
        AlertDialog noPassengers = ShadowAlertDialog.getLatestAlertDialog();
        noPassengers.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // The screen starts only after the backend answers, so the test waits for a started
        // activity before it takes it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent monitors = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.weltarex.bus.BusMonitorTrainActivity", monitors.getComponent().getClassName());
        // The monitor id is read from the fragment's monitor after submission and is used to find
        // the stored record.
        String id = fragment.getMonitor().getMonitorId();
        assertEquals(2, server.getStore().first("train_monitors", m -> id.equals(m.getString("monitorId"))).getIntValue("status"));
    }
}

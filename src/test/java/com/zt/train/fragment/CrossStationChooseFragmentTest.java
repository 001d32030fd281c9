/*
 * Checks the cross-station route chooser. It gets two routes, and the first is both preselected
 * and marked as not cancellable. Tapping both rows and then the title's right button must finish
 * with RESULT_OK and both routes in list order. The fixed route stays chosen even though its row
 * was tapped; this is the rule the test guards.
 */
package com.zt.train.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.zt.train.R;
import com.zt.train.model.CrossStationGrabInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class CrossStationChooseFragmentTest {

    /**
     * Builds a route with only its from and to stations set; every other field keeps its default.
     */
    private static CrossStationGrabInfo route(String from, String to) {
        CrossStationGrabInfo info = new CrossStationGrabInfo();
        info.setFromStation(from);
        info.setToStation(to);
        return info;
    }

    @Test
    public void chosenRoutesGoBackAndTheFixedOneCannotBeDropped() {
        CrossStationGrabInfo fixed = route("北京南", "南京南");
        CrossStationGrabInfo longer = route("北京南", "上海虹桥");
        Bundle args = new Bundle();
        args.putSerializable("allCrossStationInfos", new ArrayList<>(Arrays.asList(fixed, longer)));
        args.putSerializable("selectedCrossStationInfos", new ArrayList<>(Collections.singletonList(fixed)));
        args.putSerializable("unCancelableSelectedData", new ArrayList<>(Collections.singletonList(fixed)));
        args.putSerializable("seats", new HashSet<>(Collections.singleton("二等座")));
        args.putString("departStation", "济南西");
        args.putString("arriveStation", "南京南");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CrossStationChooseFragment fragment = new CrossStationChooseFragment();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ListView routes = fragment.getView().findViewById(R.id.cross_station_listview);
        // Row 0 is the fixed route: a tap would drop an ordinary selection, but here it must be
        // ignored. Row 1 is tapped to add the longer route.
        routes.performItemClick(null, 0, 0);
        routes.performItemClick(null, 1, 1);
        // The title's right button confirms and finishes with the result that is read below.
        fragment.getView().findViewById(R.id.flay_title_right).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<?> chosen = (ArrayList<?>) shadowOf(activity).getResultIntent().getSerializableExtra("selectedStationInfos");
        assertEquals(Arrays.asList(fixed, longer), chosen);
    }
}

/*
 * Checks the train selection list for a grab. Opened with the next day's JGK to NKH query, it
 * loads the route's trains from the test backend with every train checked. Unchecking one before
 * confirming returns only the rest, both as a name set and as a list of Train models.
 */
package com.zt.train.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.train.R;
import com.zt.train.activity.TrainScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class DGRobSelectStationFragmentTest extends TrainScreenTest {

    @Test
    public void allTrainsOfTheQueryStartChosenAndTheChoiceGoesBack() throws Exception {
        Calendar day = DateUtil.DateToCal(PubFun.getServerTime(), "yyyy-MM-dd");
        day.add(Calendar.DATE, 1);
        Bundle args = new Bundle();
        args.putSerializable("trainQuery", new TrainQuery(station("济南西", "JGK"), station("南京南", "NKH"), DateUtil.formatDate(day)));
        args.putInt("selectStationType", 4353);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DGRobSelectStationFragment fragment = new DGRobSelectStationFragment();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        ListView list = root.findViewById(R.id.lvStation);
        // Waits until the list is shown and its adapter holds three rows: the header plus the two
        // trains named below.
        await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 3);

        // one header row, then G101 and D321; the first tap unchecks G101
        ListAdapter rows = list.getAdapter();
        // The header shows the count of checked trains, so 2 here means both trains start out
        // checked.
        assertEquals("已选（2列）车", ((TextView) rows.getView(0, null, list).findViewById(R.id.headSelectedSize)).getText().toString());
        // Row 1 is G101, the first train after the header; clicking its view turns it off.
        rows.getView(1, null, list).performClick();
        // Confirming through the title's right button sets the result that is read below.
        root.findViewById(R.id.txtRight).performClick();

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(new HashSet<>(java.util.Collections.singleton("D321")), result.getSerializableExtra("selectTrainNames"));
        // The Train list holds only D321, which matches the name set.
        ArrayList<Train> trains = (ArrayList<Train>) result.getSerializableExtra("selectTrainModels");
        assertEquals("D321", trains.get(0).getCode());
    }
}

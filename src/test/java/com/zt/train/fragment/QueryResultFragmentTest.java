/*
 * Shows the result list for tomorrow's trip from 济南西 to 南京南 in a bare FragmentActivity and reads
 * the fragment's adapter directly. Once the two trains G101 and D321 are listed, the test opens
 * the filter dialog, ticks the second type and confirms. It then expects one train left and the
 * filter marker shown. Tapping the first remaining row starts the booking activity with that train
 * and a query carrying its code.
 */
package com.zt.train.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.train.R;
import com.zt.train.activity.TrainScreenTest;
import com.zt.train.adapter.TrainListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class QueryResultFragmentTest extends TrainScreenTest {

    @Test
    public void trainsOfTheQueryAreListedFilteredByTypeAndOpenTheirBooking() throws Exception {
        // The query date is the server's day plus one, so the trip always lies in the future by
        // the server clock.
        Calendar day = DateUtil.DateToCal(PubFun.getServerTime(), "yyyy-MM-dd");
        day.add(Calendar.DATE, 1);
        Bundle args = new Bundle();
        args.putSerializable("trainQuery", new TrainQuery(station("济南西", "JGK"), station("南京南", "NKH"), DateUtil.formatDate(day)));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QueryResultFragment fragment = QueryResultFragment.newInstance(args, false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        TrainListAdapter trains = fragment.resultAdapter;
        await(() -> trains.getCount() == 2);
        assertEquals("G101", trains.getTrain(0).getCode());
        assertEquals("D321", trains.getTrain(1).getCode());

        root.findViewById(R.id.btnFiller).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        LinearLayout types = panel.findViewById(R.id.filter_types);
        ((CheckBox) types.getChildAt(1)).setChecked(true);
        panel.findViewById(R.id.filter_confirm).performClick();
        assertEquals(1, trains.getCount());
        // The marker next to the filter button turns visible once any filter is applied.
        assertEquals(View.VISIBLE, root.findViewById(R.id.fillerPoint).getVisibility());

        ListView list = root.findViewById(R.id.refresh_list_view);
        // ListView positions count header rows. With one header, the first train is at position 1
        // and at child index 1, so both use the header count.
        int header = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(header), header, header);
        Intent booking = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zt.train.activity.TrainBookActivity", booking.getComponent().getClassName());
        assertEquals("D321", ((Train) booking.getSerializableExtra("train")).getCode());
        // The booking query gets the tapped train's number as well as the train itself.
        assertEquals("D321", ((TrainQuery) booking.getSerializableExtra("trainQuery")).getTrainNo());
    }
}

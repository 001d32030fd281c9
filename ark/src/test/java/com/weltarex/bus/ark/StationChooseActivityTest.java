/*
 * Opens the station chooser from the home's departure label and checks its list, which is filled
 * asynchronously with letter headers and station rows. The test swaps the stations, narrows the
 * list by typing pinyin, tries a pick equal to the arrival, which is refused, and then makes a
 * valid pick. The chooser's result is relayed to the home by hand, so the home's labels reflect
 * the pick only after receiveResult.
 */
package com.weltarex.bus.ark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weltarex.bus.ark.model.Station;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The station chooser the home's station labels open: stations by letter, narrowed by typing, picked into the home. */
@RunWith(RobolectricTestRunner.class)
public class StationChooseActivityTest {

    private static String name(ListView list, int position) {
        // Casts the adapter item, so the position must hold a Station.
        return ((Station) list.getAdapter().getItem(position)).getName();
    }

    @Test
    public void picksStationsIntoTheHome() throws Exception {
        TrainQueryActivity home = Robolectric.buildActivity(TrainQueryActivity.class).setup().get();
        home.findViewById(R.id.from_station_text).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        StationChooseActivity chooser = Robolectric.buildActivity(StationChooseActivity.class, opened).setup().get();
        ListView list = chooser.findViewById(R.id.listView);
        // The adapter is set asynchronously, so the wait comes before any count.
        ArkTestSupport.await(() -> list.getAdapter() != null);
        assertEquals(16, list.getAdapter().getCount());
        // Row 0 is a letter header entry named -B, and row 1 is the station already chosen, marked
        // selected.
        assertEquals("-B", name(list, 0));
        assertTrue(((Station) list.getAdapter().getItem(1)).isSelected());

        chooser.findViewById(R.id.linearSwap).performClick();
        EditText from = chooser.findViewById(R.id.editFrom);
        // After the swap the departure field reads 北京.
        assertEquals("北京", from.getText().toString());
        from.setText("shanghai");
        // Typing pinyin filters the list; shanghai leaves two rows.
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        // Picking the station that is already the arrival raises a dialog and keeps the chooser
        // open.
        assertEquals("出发站与到达站不能相同", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(chooser.isFinishing());

        from.setText("tian");
        // tian narrows the list to 天津 first.
        assertEquals("天津", name(list, 0));
        shadowOf(list).performItemClick(0);
        assertTrue(chooser.isFinishing());
        // The home changes only once the result is relayed: the pick becomes the departure and the
        // arrival stays 上海.
        shadowOf(home).receiveResult(opened, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("天津", ((TextView) home.findViewById(R.id.from_station_text)).getText().toString());
        assertEquals("上海", ((TextView) home.findViewById(R.id.to_station_text)).getText().toString());
    }
}

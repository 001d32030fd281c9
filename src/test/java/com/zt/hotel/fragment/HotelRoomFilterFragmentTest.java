/*
 * Attaches the room filter fragment to an activity with one bed-type group of two choices and lays
 * out its view so the nested lists create rows. It then taps a choice, the cancel button and the
 * OK button in turn. A counter on the listener tracks how often the layer reports a change, and
 * the selection flags on the group's own nodes show what each button did.
 */
package com.zt.hotel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zt.hotel.R;
import com.zt.hotel.filter.FilterGroup;
import com.zt.hotel.filter.FilterNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/** The room filter layer: a tapped choice is made and told, reset drops it, confirm closes the layer. */
@RunWith(RobolectricTestRunner.class)
public class HotelRoomFilterFragmentTest {

    @Test
    public void aChoiceIsMadeResetAndTheLayerClosesOnConfirm() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FilterGroup root = new FilterGroup();
        FilterGroup bed = new FilterGroup();
        bed.setDisplayName("床型");
        for (String name : new String[]{"大床", "双床"}) {
            FilterNode node = new FilterNode();
            node.setDisplayName(name);
            bed.addNode(node);
        }
        root.addNode(bed);
        HotelRoomFilterFragment layer = HotelRoomFilterFragment.newInstance();
        layer.setFilterGroup(root);
        AtomicInteger told = new AtomicInteger();
        layer.setCityListener(city -> told.incrementAndGet());
        // commitNow attaches the fragment synchronously, so getView below is already non-null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, layer).commitNow();
        View view = layer.getView();
        // RecyclerView creates its child rows only during layout, so without measuring and laying
        // out at 720 wide neither list would have children to tap.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 720, view.getMeasuredHeight());

        RecyclerView groups = view.findViewById(R.id.filter_rv_group);
        RecyclerView nodes = groups.getChildAt(0).findViewById(R.id.filter_rv_node);
        assertEquals(2, nodes.getChildCount());
        nodes.getChildAt(1).performClick();
        assertTrue(bed.getAllChildren().get(1).isSelected());
        assertEquals(1, told.get());

        // cancel_btn clears the choice and reports once more, taking the count from 1 to 2.
        view.findViewById(R.id.cancel_btn).performClick();
        assertFalse(bed.getAllChildren().get(1).isSelected());
        assertEquals(2, told.get());

        view.findViewById(R.id.ok_btn).performClick();
        // Flushes any transaction the OK tap queued, so isAdded reflects the removal.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(layer.isAdded());
    }
}

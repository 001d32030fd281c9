/*
 * Checks the pull-to-refresh list's paging. Its load listener receives true for a refresh of page
 * one and false for loading the next page. Results are handed back through stopRefresh, which
 * shows the empty message for an empty answer and allows another page only after a full page. A
 * failed load rolls the page count back so that page is asked again.
 */
package com.zt.base.refresh;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import com.zt.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UIListRefreshViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void refreshAsksPageOneAndAnEmptyAnswerShowsTheMessage() {
        UIListRefreshView view = new UIListRefreshView(context);
        final List<Boolean> asked = new ArrayList<>();
        view.setOnLoadDataListener(asked::add);
        view.setEmptyMessage("nothing");

        view.startRefresh();
        // Starting a refresh asks for data with true and resets the page to 1.
        assertEquals(List.of(true), asked);
        assertEquals(1, view.getCurrentPage());

        // An empty result shows the empty view; a later non-empty result hides it again.
        view.stopRefresh(Collections.emptyList());
        View empty = view.findViewById(R.id.refresh_empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        view.startRefresh();
        view.stopRefresh(List.of("a"));
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void aFullPageLetsTheListAskForTheNextOneAtItsEnd() {
        UIListRefreshView view = new UIListRefreshView(context);
        final List<Boolean> asked = new ArrayList<>();
        view.setOnLoadDataListener(asked::add);
        view.setPageSize(2);
        List<String> rows = new ArrayList<>(List.of("a", "b"));
        view.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
        view.startRefresh();
        // Two rows match the page size of 2, so the list may ask for another page when scrolled to
        // its end.
        view.stopRefresh(rows);

        scrollToEnd(view);
        // Reaching the end asks with false and moves the current page to 2.
        assertEquals(List.of(true, false), asked);
        assertEquals(2, view.getCurrentPage());

        view.stopRefresh(null, true); // the next page failed: page 2 is asked again later
        assertEquals(1, view.getCurrentPage());
        // One row is fewer than the page size of 2, so scrolling to the end asks for nothing more
        // and the count stays at 2.
        view.stopRefresh(List.of("a")); // a short list: no more pages
        scrollToEnd(view);
        assertEquals(2, asked.size());
    }

    private static void scrollToEnd(UIListRefreshView view) {
        // Measuring and laying out the list at 480 by 800 shows its last row, and the resulting
        // scroll report reaches the refresh view.
        UIListRefreshView.RefreshListView list = view.getRefreshListView();
        // the list reports its scroll position to the refresh view's listener
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}

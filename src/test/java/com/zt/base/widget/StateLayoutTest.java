/*
 * Checks that StateLayout shows one of loading, error, empty or its own content at a time. The
 * child added by the test is the content. onFinishInflate is called by hand, and after it the
 * state views can be found by id. Each show call is followed by visibility checks on the view it
 * shows and on one it hides.
 */
package com.zt.base.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zt.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StateLayoutTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void switchesBetweenContentAndStateViews() {
        StateLayout layout = new StateLayout(context);
        TextView content = new TextView(context);
        layout.addView(content);
        // Called directly because the layout was built in code, not inflated; the state views are
        // looked up only after this.
        layout.onFinishInflate();
        View error = layout.getErrorView();
        assertEquals(R.id.state_error, error.getId());

        layout.showLoadingView();
        assertEquals(View.VISIBLE, layout.findViewById(R.id.state_loading).getVisibility());
        assertEquals(View.GONE, error.getVisibility());

        layout.showErrorView();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, layout.findViewById(R.id.state_loading).getVisibility());

        layout.showEmptyView();
        assertEquals(View.VISIBLE, layout.findViewById(R.id.state_empty).getVisibility());
        assertEquals(View.GONE, error.getVisibility());

        layout.showContentView();
        // Showing content hides the container two levels above the error view, not just the error
        // view, and hides the filler too.
        assertEquals(View.GONE, ((View) error.getParent().getParent()).getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, layout.findViewById(R.id.state_filler).getVisibility());
    }
}

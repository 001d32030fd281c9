/*
 * Checks the app's custom widgets under the app theme. The switch button notifies only when asked
 * to, and the bottom popup animates in and out and keeps its content area. The icon view reports
 * only changes, the title bar's back button finishes the activity unless a listener handles it,
 * and the date switcher stays inside its range.
 */
package com.zt.base.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import com.zt.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UcViewsTest {
    /**
     * The views are built in a context themed with the app theme so that attributes they read from
     * the theme resolve.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void switchButtonNotifiesOnlyWhenAsked() {
        SwitchButton button = new SwitchButton(context);
        final List<Boolean> heard = new ArrayList<>();
        button.setOnCheckedChangeListener((view, checked) -> heard.add(checked));

        // toggle notifies, the silent setChecked does not, and setChecked with true notifies. That
        // gives two callbacks, both true.
        button.toggle();
        button.setChecked(false, false);
        button.setChecked(true, true);

        assertTrue(button.isChecked());
        assertEquals(2, heard.size());
        assertEquals(List.of(true, true), heard);
    }

    @Test
    public void bottomPopupShowsHidesAndKeepsItsContentAreaWhenEmptied() {
        UIBottomPopupView popup = new UIBottomPopupView(context);
        final List<Boolean> states = new ArrayList<>();
        popup.setPopupVisiableListener(states::add);
        TextView content = new TextView(context);
        popup.setContentView(content);
        assertEquals(View.GONE, popup.getVisibility());

        popup.show();
        assertTrue(popup.isShow());
        assertEquals(View.VISIBLE, popup.getVisibility());
        // The first child is the dimmed background, and clicking it starts the hide.
        popup.getChildAt(0).performClick(); // the dimmed background
        assertFalse(popup.isShow());
        // The popup stays visible while it slides out and becomes gone only after the looper
        // advances 300 ms.
        assertEquals(View.VISIBLE, popup.getVisibility()); // while it slides out
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, popup.getVisibility());
        assertEquals(List.of(true, false), states);

        // After all children are removed, setting content again restores the content layout with
        // the new view as its only child.
        popup.removeAllViews();
        popup.setContentView(new TextView(context));
        assertEquals(1, popup.getContentLayout().getChildCount());
        assertTrue(popup.indexOfChild(popup.getContentLayout()) >= 0);
    }

    @Test
    public void icoViewReportsOnlyChanges() {
        IcoView ico = new IcoView(context);
        final List<Boolean> heard = new ArrayList<>();
        ico.setOnSelectListener(heard::add);
        ico.setSelect(true);
        // Setting the same state twice reports once, so only the true and the later false are
        // heard.
        ico.setSelect(true);
        ico.setSelect(false);
        assertEquals(List.of(true, false), heard);
        assertFalse(ico.isSelected());
    }

    @Test
    public void titleBarBackFinishesUnlessListenerHandlesIt() {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        UITitleBarView titleBar = new UITitleBarView(activity);
        final List<String> clicks = new ArrayList<>();
        titleBar.setButtonClickListener(new IButtonClickListener() {
            @Override
            public boolean left(View v) {
                clicks.add("left");
                // Returning true marks the back click as handled, so the activity is not finished.
                return true;
            }

            @Override
            public void right(View v) {
                clicks.add("right");
            }
        });
        titleBar.findViewById(R.id.flayBackLayout).performClick();
        titleBar.findViewById(R.id.flay_title_right).performClick();
        assertEquals(List.of("left", "right"), clicks);
        assertFalse(activity.isFinishing());

        // An anonymous listener with no overrides uses the interface's defaults, and the back
        // click then finishes the activity.
        titleBar.setButtonClickListener(new IButtonClickListener() {
        });
        titleBar.findViewById(R.id.flayBackLayout).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dateSwitchStaysInsideItsRange() {
        DateSwitchView view = new DateSwitchView(context);
        Calendar min = Calendar.getInstance();
        Calendar max = (Calendar) min.clone();
        max.add(Calendar.DATE, 1);
        // The range is today to tomorrow, starting at today.
        view.setData(min, max, min);
        final List<Calendar> moves = new ArrayList<>();
        view.setOnDateClickListener(new DateSwitchView.OnSideBtnClickListener() {
            @Override
            public void onPreviousDateClickListener(Calendar currentCalendar) {
                moves.add(currentCalendar);
            }

            @Override
            public void onNextDateClickListener(Calendar currentCalendar) {
                moves.add(currentCalendar);
            }
        });
        ViewGroup bar = view;
        // Child 0 is the previous button and child 2 the next one. Only the first next click
        // moves, because the date cannot go before min or past max, so one move is heard and the
        // date ends on max.
        bar.getChildAt(0).performClick(); // previous: already at the first day
        bar.getChildAt(2).performClick(); // next
        bar.getChildAt(2).performClick(); // next: already at the last day
        assertEquals(1, moves.size());
        assertEquals(max.get(Calendar.DAY_OF_YEAR), view.getCurrentCalendar().get(Calendar.DAY_OF_YEAR));
    }
}

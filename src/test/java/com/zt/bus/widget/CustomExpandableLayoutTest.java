/*
 * Checks folding and unfolding of CustomExpandableLayout, built from three layout resources given
 * as attributes. Each test builds its own shown layout and taps the header to fold, then taps
 * again to unfold. After each tap the main looper is advanced one second so the animation has
 * ended before the next step. The listener calls, the content height after folding and isOpened
 * are read afterwards.
 */
package com.zt.bus.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.animation.Animation;

import com.zt.bus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CustomExpandableLayoutTest {

    /**
     * The attribute set names the header, between and content layouts; making the layout the
     * content view attaches it, so it is measured and its animations run.
     */
    private static CustomExpandableLayout shownLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cel_headerLayout, "@layout/view_home_book_hotel")
                .addAttribute(R.attr.cel_betweenLayout, "@layout/layout_service_module")
                .addAttribute(R.attr.cel_contentLayout, "@layout/bus_other_bu_entrance_kyb")
                .build();
        CustomExpandableLayout layout = new CustomExpandableLayout(activity, attrs);
        activity.setContentView(layout);
        return layout;
    }

    @Test
    public void tappingTheHeaderFoldsTheContentAndTappingAgainUnfoldsIt() {
        CustomExpandableLayout layout = shownLayout();
        List<String> states = new ArrayList<>();
        layout.setOnExpandStatusChangeListener(new CustomExpandableLayout.ExpandStatusListener() {
            public void onShow() {
                states.add("shown");
            }

            public void onHide() {
                states.add("hidden");
            }
        });

        layout.getHeaderLayout().performClick();
        // One second of looper time lets the fold end before the second tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        layout.getHeaderLayout().performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The first tap reports hidden and the second shown, so the layout starts opened and ends
        // opened.
        assertEquals("[hidden, shown]", states.toString());
        assertEquals(true, layout.isOpened());
    }

    @Test
    public void foldingTheShownContentLeavesNoneOfItShowing() {
        CustomExpandableLayout layout = shownLayout();
        // Idling first lets the initial layout pass run so the content has been laid out before it
        // is folded.
        ShadowLooper.idleMainLooper();
        layout.getHeaderLayout().performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A height of zero means no part of the content is left showing once folded.
        assertEquals(0, layout.getContentLayout().getHeight());
    }

    @Test
    public void anAnimationListenerSetBeforeAnyFoldLeavesTheFoldWorking() {
        CustomExpandableLayout layout = shownLayout();
        // The callbacks are empty; the test only checks that an outside listener set before the
        // first fold still lets the layout fold and reopen.
        layout.setLayoutAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });

        layout.getHeaderLayout().performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        layout.getHeaderLayout().performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(true, layout.isOpened());
    }
}

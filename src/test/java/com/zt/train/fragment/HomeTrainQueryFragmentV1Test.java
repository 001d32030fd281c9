/*
 * Tests the home query screens against the test backend. Each test first stores a last search from
 * BJP to SHH under the fragment's keyword history key, because the page starts from that search.
 * The tests then check the tab pager's fallback pages and the notice. They check the station swap,
 * the student flag and the search intent the page starts, as well as a departure chosen in the
 * station picker. The last test checks that a banner closed under the default ad key does not hide
 * the home banner.
 */
package com.zt.train.fragment;

import static com.zt.train.fragment.MonitorInputFragmentTest.pickStation;
import static com.zt.train.fragment.MonitorInputFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.weltarex.bus.fragment.BusHomeFragmentForKYB;
import com.zt.base.advert.business.AdShowHelper;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.KeywordQuery;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.uc.IcoView;
import com.zt.train.R;
import com.zt.train.activity.TrainScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.train.listener.AnimationEndListener;

@RunWith(RobolectricTestRunner.class)
public class HomeTrainQueryFragmentV1Test extends TrainScreenTest {

    /** The default stations are blanked literals: the page starts from the last search. */
    private static void lastSearch() {
        KeywordQuery last = new KeywordQuery();
        last.setDepartureName("北京");
        last.setDepartureCode("BJP");
        last.setArrivalName("上海");
        last.setArrivalCode("SHH");
        // The search is committed to the shared preferences before any fragment is created, so the
        // new fragment reads it when it starts.
        ZTSharePrefs.getInstance().commitData(HomeTrainQueryFragmentV1.keywordHistoryKey, last);
    }

    @Test
    public void queryTabsFallBackToTrainFlightAndBusWithoutTheirSetting() {
        lastSearch();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeQueryFragment fragment = new HomeQueryFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ViewPager pager = fragment.getView().findViewById(R.id.home_query_content);
        // With no tab setting stored there are three pages, train first and bus third; only
        // positions 0 and 2 are checked.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof HomeTrainQueryFragmentV1);
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(2) instanceof BusHomeFragmentForKYB);
    }

    @Test
    public void searchPageShowsTheNoticeSwapsStationsAndSearchesTrains() throws Exception {
        lastSearch();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeTrainQueryFragmentV1 fragment = new HomeTrainQueryFragmentV1();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();

        // The notice appears asynchronously, so the test waits for its layout to show before it
        // reads the title.
        await(() -> root.findViewById(R.id.layout_notice).getVisibility() == View.VISIBLE);
        assertEquals("购票须知", text(root, R.id.text_notice_title));

        // Ending the swap animation by hand runs the step that follows it, which exchanges the two
        // stations. The departure becomes 上海, and the search below goes to 北京.
        new AnimationEndListener(fragment).onAnimationEnd(null);
        assertEquals("上海", fragment.keywordQuery.getDepartureName());
        // Tapping the student row toggles its check, and the query later carries this as
        // isStudent.
        root.findViewById(R.id.layout_student).performClick();
        assertTrue(((IcoView) root.findViewById(R.id.checkStudent)).isSelect());

        // The search starts the result screen with the built TrainQuery; isGaotie stays false
        // because its control was never touched.
        root.findViewById(R.id.btnSearch).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zt.train.activity.QueryResultActivity", started.getComponent().getClassName());
        TrainQuery query = (TrainQuery) started.getSerializableExtra("trainQuery");
        assertEquals("上海", query.getFrom().getName());
        assertEquals("北京", query.getTo().getName());
        assertTrue(query.isStudent());
        assertFalse(query.isGaotie());
    }

    @Test
    public void stationPickedForTheDepartureReplacesTheSearchsDeparture() {
        lastSearch();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeTrainQueryFragmentV1 fragment = new HomeTrainQueryFragmentV1();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Tapping the departure area opens the station picker for a result. pickStation runs that
        // picker with the same intent and hands its answer back, so the fragment receives a real
        // picker result.
        fragment.getView().findViewById(R.id.view_from_area).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, pickStation(request, "济南西"));

        assertEquals("济南西", fragment.keywordQuery.getDepartureName());
        assertEquals("JGK", fragment.keywordQuery.getDepartureCode());
        // A departure pick leaves the arrival as it was.
        assertEquals("上海", fragment.keywordQuery.getArrivalName());
    }

    @Test
    public void closingAnotherPagesMainBannerLeavesTheHomeBannerShown() throws Exception {
        // the order centre's and the bus home's close of their main banner (default ad key)
        AdShowHelper.Companion.closeAd("");
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            HomeTrainQueryFragmentV1 fragment = new HomeTrainQueryFragmentV1();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            // The home banner must still become visible even though the default key was closed.
            await(() -> fragment.advertBannerView.getVisibility() == View.VISIBLE);
        } finally {
            ZTSharePrefs.getInstance().commitData("key_ad_closed_day_", null);
        }
    }
}

/*
 * Tests four small domestic-flight pieces on their own, each in a plain activity or with no view
 * at all: the price trend row in a multi-type list, the bargain share banner, whether a detail
 * counts as a transfer, and the logo loading animation when it is started twice.
 */
package com.zt.flight.inland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.animation.AnimationHandler;
import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zt.flight.FlightTestSupport;
import com.zt.flight.R;
import com.zt.flight.common.widget.FlightLogoLoadingView;
import com.zt.flight.inland.model.FlightDetail;
import com.zt.flight.inland.singlelist.list.listbinder.FlightListPriceTrendBinder;
import com.zt.flight.inland.uc.FlightBargainShareView;
import com.zt.flight.model.FlightPriceTrendResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.MultiTypeAdapter;

@RunWith(RobolectricTestRunner.class)
public class FlightInlandPiecesTest extends FlightTestSupport {

    @Test
    public void priceTrendRowLeadsOnlyForTrendsOfTypeZeroOrOne() {
        // The host only supplies a context for the views.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<FlightPriceTrendResponse> tapped = new ArrayList<>();
        MultiTypeAdapter list = new MultiTypeAdapter();
        // The binder's click callback is a list add, so each tap records the item behind it.
        list.register(FlightPriceTrendResponse.class, new FlightListPriceTrendBinder(tapped::add));
        FlightPriceTrendResponse rising = JSON.parseObject("{\"title\":\"价格走势：后天起上涨\",\"trendType\":1}", FlightPriceTrendResponse.class);
        FlightPriceTrendResponse flat = JSON.parseObject("{\"title\":\"价格平稳\",\"trendType\":2}", FlightPriceTrendResponse.class);
        list.setItems(Arrays.asList(rising, flat));
        FrameLayout parent = new FrameLayout(host);
        // Holders are created and bound straight from the adapter, so no RecyclerView layout is
        // needed to read the rows.
        RecyclerView.ViewHolder first = list.createViewHolder(parent, list.getItemViewType(0));
        list.bindViewHolder(first, 0);
        RecyclerView.ViewHolder second = list.createViewHolder(parent, list.getItemViewType(1));
        list.bindViewHolder(second, 1);

        assertEquals("价格走势：后天起上涨", ((TextView) first.itemView.findViewById(R.id.flight_list_price_trend_title_text)).getText().toString());
        // The trend of type 2 has its arrow hidden.
        assertEquals(View.GONE, second.itemView.findViewById(R.id.flight_list_price_trend_arrow).getVisibility());
        first.itemView.performClick();
        // One tap gives exactly one callback, and it carries the same bound instance, not a copy.
        assertEquals(1, tapped.size());
        assertSame(rising, tapped.get(0));
    }

    @Test
    public void bargainBannerShowsItsTextAndCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FlightBargainShareView banner = new FlightBargainShareView(host);
        banner.setLayoutId(0);
        FlightDetail detail = JSON.parseObject("{\"bargainShare\":{\"bannerText\":\"分享砍价，最高返30元\"}}", FlightDetail.class);
        // The banner takes its text from the detail's bargainShare.
        banner.bindShare(detail.getBargainShare());
        assertEquals("分享砍价，最高返30元", ((TextView) banner.findViewById(R.id.flight_bargain_share_text)).getText().toString());
        banner.findViewById(R.id.flight_bargain_share_close_image).performClick();
        // The close image hides the whole banner, not just the text.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void transferIsAFirstSegmentOfSeveralFlightsAndNoneWithoutSegments() {
        // With no segments field, isTransfer returns false and does not throw.
        assertFalse(JSON.parseObject("{}", FlightDetail.class).isTransfer());
        // An empty segment list is not a transfer either.
        assertFalse(JSON.parseObject("{\"segments\":[]}", FlightDetail.class).isTransfer());
        // One segment holding two flights is a transfer.
        assertTrue(JSON.parseObject("{\"segments\":[{\"flights\":[{},{}]}]}", FlightDetail.class).isTransfer());
    }

    @Test
    public void logoLoadingStartedAgainRunsOneAnimatorPerLogo() {
        // With the choreographer paused, frames never come, so animators stay running and are
        // counted below.
        ShadowChoreographer.setPaused(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FlightLogoLoadingView loading = new FlightLogoLoadingView(host);
        loading.setLogoResIds(Arrays.asList(android.R.drawable.star_on, android.R.drawable.star_off));
        // The view is put on screen before its animation starts.
        host.setContentView(loading);
        for (int i = 0; i < 2; i++) {
            // Started twice with 100 ms between. Two animators for the two logos means the second
            // start did not add a second set.
            loading.startAnimation();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(2, AnimationHandler.getAnimationCount());
    }
}

/*
 * These tests check the flight home list's cards under Robolectric. Each binder is registered in a
 * one-item MultiTypeAdapter, and a holder is created and bound as a RecyclerView would do it. The
 * tests then read the bound view's texts or click it. Pay-card orders are fastjson-parsed from
 * JSON whose last pay time is offset from the current clock, so the countdown checks depend on
 * wall time. A click is checked through the next activity the host started, by reading its "url"
 * extra.
 */
package com.zt.flight.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zt.base.model.flight.PriceRadarRecommendResponse;
import com.zt.base.utils.AppUtil;
import com.zt.flight.FlightTestSupport;
import com.zt.flight.R;
import com.zt.flight.main.adapter.viewholder.FlightRadarRecommendViewHolder;
import com.zt.flight.main.home.binder.FlightHomePayBinder;
import com.zt.flight.main.home.binder.FlightHomeReturnBinder;
import com.zt.flight.main.home.binder.FlightHomeSloganBinder;
import com.zt.flight.main.model.FlightRecommendReturnResponse;
import com.zt.flight.main.model.FlightToPayOrderResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/** The cards of the flight home's list, registered in a multitype adapter as the list registers them. */
@RunWith(RobolectricTestRunner.class)
public class FlightHomeCardsTest extends FlightTestSupport {

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own resumed
     * host activity and a zeroed counter. Views inflate against this activity, and its shadow
     * records the activities started by clicks.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Incremented by the finish callback handed to every FlightHomePayBinder built here. It stays
     * zero until a countdown ends.
     */
    private int countDownsFinished;

    /**
     * The adapter holds exactly one item, so position 0 and its view type always belong to that
     * item. The FrameLayout parent supplies layout params for inflation, but the holder is never
     * added to the host window.
     */
    private <T> View card(Class<T> type, ItemViewBinder<T, ?> binder, T item) {
        MultiTypeAdapter list = new MultiTypeAdapter();
        list.register(type, binder);
        list.setItems(Collections.singletonList(item));
        RecyclerView.ViewHolder holder = list.createViewHolder(new FrameLayout(host), list.getItemViewType(0));
        list.bindViewHolder(holder, 0);
        return holder.itemView;
    }

    /**
     * Wraps a single order object in the payOrderInfos array. For example, an order "{...}" is
     * parsed as {"payOrderInfos":[{...}]} before it is bound.
     */
    private View payCard(String order) {
        FlightToPayOrderResponse response = JSON.parseObject("{\"payOrderInfos\":[" + order + "]}", FlightToPayOrderResponse.class);
        return card(FlightToPayOrderResponse.class, new FlightHomePayBinder(() -> countDownsFinished++), response);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * Formats now plus the offset in milliseconds with the pattern used for lastPayTime. An offset
     * of 600_000 is ten minutes ahead, and -60_000 is one minute past.
     */
    private static String payTime(long fromNow) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + fromNow));
    }

    @Test
    public void payCardShowsTheFirstOrderAndCountsDownToItsPayTime() {
        View card = payCard("{\"orderNumber\":\"FL7\",\"cityPairs\":[\"北京-上海\",\"上海-北京\"],\"description\":\"12-20 出发\","
                + "\"orderAmount\":670.5,\"diffPrice\":30,\"vendorName\":\"东方航空\",\"tripType\":1,\"lastPayTime\":\"" + payTime(600_000) + "\"}");
        // Runs the main-looper tasks the binder posted, so the countdown text is set before it is
        // read.
        ShadowLooper.idleMainLooper();

        assertEquals("北京-上海", text(card, R.id.tv_from_to));
        assertEquals("上海-北京", text(card, R.id.tv_from_to_2));
        assertEquals("12-20 出发", text(card, R.id.tv_date));
        assertEquals("东方航空", text(card, R.id.ztv_pay_vs_ota));
        assertEquals("30", text(card, R.id.ztv_pay_tag));
        assertEquals("¥670.5", text(card, R.id.ztv_price));
        // Ten minutes remain at creation, but a little time passes before binding, so the pattern
        // accepts 00:10:00 or 00:09:5x. The first argument puts the actual text into the failure
        // message.
        assertTrue(text(card, R.id.tv_due_time), text(card, R.id.tv_due_time).matches("00:(09:5\\d|10:00)"));
    }

    @Test
    public void payCardTellsTheHomeWhenThePayTimeHasPassed() {
        View card = payCard("{\"orderNumber\":\"FL7\",\"cityPairs\":[\"北京-上海\"],\"lastPayTime\":\"" + payTime(-60_000) + "\"}");
        host.setContentView(card); // the card's post runs once it is in the window, as a list shows it
        ShadowLooper.idleMainLooper();

        // With the pay time already one minute past, the countdown shows zeros and its finish
        // callback fires exactly once.
        assertEquals("00:00:00", text(card, R.id.tv_due_time));
        assertEquals(1, countDownsFinished);
    }

    @Test
    public void payCardHiddenForNoOrderShowsTheOrderItIsRecycledFor() {
        // One holder is bound to two positions in turn, as RecyclerView does when it recycles a
        // holder between items.
        MultiTypeAdapter list = new MultiTypeAdapter();
        list.register(FlightToPayOrderResponse.class, new FlightHomePayBinder(() -> countDownsFinished++));
        list.setItems(Arrays.asList(JSON.parseObject("{\"payOrderInfos\":[]}", FlightToPayOrderResponse.class),
                JSON.parseObject("{\"payOrderInfos\":[{\"cityPairs\":[\"北京-上海\"],\"lastPayTime\":\"" + payTime(600_000) + "\"}]}",
                        FlightToPayOrderResponse.class)));
        RecyclerView.ViewHolder holder = list.createViewHolder(new FrameLayout(host), list.getItemViewType(0));
        list.bindViewHolder(holder, 0);
        // An empty payOrderInfos list hides the whole item view instead of leaving a blank card.
        assertEquals(View.GONE, holder.itemView.getVisibility());
        list.bindViewHolder(holder, 1);

        // Rebinding must restore the view's visibility; otherwise a recycled holder would stay
        // hidden for a real order.
        assertEquals(View.VISIBLE, holder.itemView.getVisibility());
        assertEquals("北京-上海", text(holder.itemView, R.id.tv_from_to));
    }

    @Test
    public void payButtonOpensTheDomesticOrdersPage() {
        View card = payCard("{\"orderNumber\":\"FL7\",\"orderSourceFlag\":0,\"cityPairs\":[\"北京-上海\"],\"lastPayTime\":\"" + payTime(600_000) + "\"}");
        card.findViewById(R.id.ll_go_pay).performClick();

        // getNextStartedActivity returns the intent the click started. Only the orderNumber query
        // parameter of its url extra is checked.
        String url = shadowOf(host).getNextStartedActivity().getStringExtra("url");
        assertEquals("FL7", Uri.parse(url).getQueryParameter("orderNumber"));
    }

    @Test
    public void returnCardShowsItsTextsAndOpensItsLink() {
        FlightRecommendReturnResponse response = JSON.parseObject("{\"title\":\"返程机票\",\"subTitle\":\"上海-北京 ¥520起\","
                + "\"buttonText\":\"去看看\",\"jumpUrl\":\"https://m.example/flight/return?from=SHA\"}", FlightRecommendReturnResponse.class);
        View card = card(FlightRecommendReturnResponse.class, new FlightHomeReturnBinder(), response);

        assertEquals("返程机票", text(card, R.id.tv_title));
        assertEquals("上海-北京 ¥520起", text(card, R.id.tv_subtitle));
        assertEquals("去看看", text(card, R.id.tv_btn));
        // The click goes to the whole item view, not a child button.
        card.performClick();
        assertEquals("https://m.example/flight/return?from=SHA", shadowOf(host).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void sloganOpensTheSloganPage() throws Exception {
        View card = card(FlightHomeSlogan.class, new FlightHomeSloganBinder(), new FlightHomeSlogan());
        card.findViewById(R.id.img_flight_slogan).performClick();

        // page(...) comes from FlightTestSupport and is given the started url. The test expects
        // the result to contain the heading markup.
        assertTrue(page(shadowOf(host).getNextStartedActivity().getStringExtra("url")).contains("<h1>机票</h1>"));
    }

    @Test
    public void radarCardShowsTheRecommendationAndHandsItOnWhenTapped() {
        PriceRadarRecommendResponse response = JSON.parseObject("{\"title\":\"北京-三亚\",\"subTitle\":\"12-24 海南航空\",\"price\":899}",
                PriceRadarRecommendResponse.class);
        List<PriceRadarRecommendResponse> tapped = new ArrayList<>();
        // This holder is built directly rather than through an adapter. The item is inflated with
        // attachToRoot false, so it gets FrameLayout params without being added.
        View item = LayoutInflater.from(host).inflate(R.layout.layout_flight_radar_recommend_item, new FrameLayout(host), false);
        FlightRadarRecommendViewHolder holder = new FlightRadarRecommendViewHolder(host, item, tapped::add);
        holder.bind(response, 2);

        assertEquals("北京-三亚", text(item, R.id.flight_radar_recommend_title));
        assertEquals("12-24 海南航空", text(item, R.id.flight_radar_recommend_sub_title));
        assertEquals("¥899", text(item, R.id.flight_radar_recommend_price));
        // For position 2, the width set in bind is expected to equal 317dp converted to pixels by
        // AppUtil.dip2px.
        assertEquals(AppUtil.dip2px(host, 317.0), item.getLayoutParams().width);
        item.findViewById(R.id.flight_radar_recommend_view).performClick();
        // assertSame requires the tap listener to receive the bound instance itself, not an equal
        // copy.
        assertSame(response, tapped.get(0));
    }
}

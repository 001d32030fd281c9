/*
 * Checks what several home page cards show for given models, each built in code on one set-up
 * Activity. Gift items switch between lock and tag by theme and lock state. Destination, search
 * rank, report and grab cards render their text and rows. A reused station shop row drops
 * discounts it no longer has. Calling setData again on the gift card leaves one countdown. Views
 * holding lists are attached with setContentView and the main looper is idled so their rows exist
 * before they are looked up.
 */
package com.zt.common.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.search.TopSearchResult;
import com.zt.base.widget.monitor.model.SpringGrabEntranceModel;
import com.zt.common.R;
import com.zt.common.home.report.HomeReportView;
import com.zt.common.home.report.model.ContEntity;
import com.zt.common.home.report.model.ReportContentModel;
import com.zt.common.home.rightgift.GuestTheme;
import com.zt.common.home.rightgift.RightGiftItemView;
import com.zt.common.home.rightgift.RightGiftView;
import com.zt.common.home.rightgift.model.Content;
import com.zt.common.home.rightgift.model.FixModule;
import com.zt.common.home.springgrab.SpringGrabEntranceView;
import com.zt.common.order.model.StnCouponDTO;
import com.zt.common.order.widget.tripcard.StnCouponView;
import com.zt.common.search.ui.SearchRankView;
import com.zt.union.vip.HomeVipDestinationRecommendView;
import com.zt.union.vip.model.HomeDestinationModel;
import com.zt.union.vip.model.HomeDestinationRecommend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/** Cards of the home page: their rules for what they show. */
@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void lockedGiftOfTheBlueThemeShowsTheLockInsteadOfItsTag() {
        Content gift = new Content();
        gift.tag = "新人";
        gift.title = "¥10";
        gift.isLock = true;
        RightGiftItemView view = new RightGiftItemView(activity);
        // The theme decides the look; with the blue theme and isLock set, the lock icon replaces
        // the tag text.
        view.setData(gift, GuestTheme.BLUE.theme, 2);
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_rightgift_lock).getVisibility());
        assertEquals("", ((TextView) view.findViewById(R.id.tv_rightgift_tag)).getText().toString());
        // A locked gift also hides its to-use text.
        assertEquals(View.GONE, view.findViewById(R.id.tv_to_use).getVisibility());

        gift.isLock = false;
        view.setData(gift, GuestTheme.GREEN.theme, 2);
        assertEquals(View.GONE, view.findViewById(R.id.iv_rightgift_lock).getVisibility());
        assertEquals("新人", ((TextView) view.findViewById(R.id.tv_rightgift_tag)).getText().toString());
        // Under the green theme the content text takes that theme's green colour.
        assertEquals(activity.getColor(R.color.green_06BB72),
                ((TextView) view.findViewById(R.id.tv_rightgift_content)).getCurrentTextColor());
    }

    @Test
    public void destinationRecommendationsListEachPlaceAndHideWithoutData() {
        HomeDestinationRecommend place = new HomeDestinationRecommend();
        place.title = "夫子庙";
        place.jumpUrl = "/hotel/list";
        HomeDestinationModel model = new HomeDestinationModel();
        model.title = "去南京玩";
        model.destinationRecommends = Arrays.asList(place, place);
        HomeVipDestinationRecommendView view = new HomeVipDestinationRecommendView(activity);
        view.setData(model);
        assertEquals("去南京玩", ((TextView) view.findViewById(R.id.tvDestinationTitle)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.ivIconMore).getVisibility());
        LinearLayout items = view.findViewById(R.id.layoutRecommendContainer);
        // Two recommendations give two rows; the divider of the last row is hidden so none trails
        // the list.
        assertEquals(2, items.getChildCount());
        assertEquals(View.GONE, items.getChildAt(1).findViewById(R.id.recommendDivider).getVisibility());
        // A null model hides the whole view rather than leaving the earlier rows.
        view.setData(null);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void searchRankHandsTheClickedResultToItsListener() {
        TopSearchResult first = new TopSearchResult();
        first.setTitle("北京-上海");
        TopSearchResult second = new TopSearchResult();
        second.setTitle("广州-深圳");
        SearchRankView view = new SearchRankView(activity);
        AtomicReference<TopSearchResult> clicked = new AtomicReference<>();
        view.setOnRankItemClickListener((position, result) -> clicked.set(result));
        view.setRankViewData("热门榜单", Arrays.asList(first, second));
        activity.setContentView(view);
        // Idling the main looper lets the GridView lay out its item views before one is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = view.findViewById(com.zt.search.R.id.search_rank_gv);
        // Robolectric's clock is moved two seconds ahead, so the click comes well after the view
        // was set up.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // Position 1 is the second result, so the listener must receive that very object.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertSame(second, clicked.get());
        assertEquals("热门榜单", ((TextView) view.findViewById(com.zt.search.R.id.search_rank_name_tv)).getText().toString());
    }

    @Test
    public void reportViewLaysOutBeforeItHasNotices() {
        HomeReportView view = new HomeReportView(activity);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        // No data is set, so the flipper list has no rows; attaching and laying out must still go
        // through.
        assertEquals(0, ((RecyclerView) view.findViewById(R.id.flipper)).getChildCount());
    }

    @Test
    public void reportViewShowsANoticeThatCarriesNoTagColour() {
        ContEntity notice = new ContEntity();
        // The notice has tag text but no tag colour, and its row must still show the description.
        notice.typeTag = "提醒";
        notice.desc = "端午假期火车票今日开售";
        ReportContentModel report = new ReportContentModel();
        report.contList = Collections.singletonList(notice);
        HomeReportView view = new HomeReportView(activity);
        activity.setContentView(view);
        view.setData(report);
        shadowOf(Looper.getMainLooper()).idle();
        View row = ((RecyclerView) view.findViewById(R.id.flipper)).getChildAt(0);
        assertEquals("端午假期火车票今日开售", ((TextView) row.findViewById(R.id.itemReportViewDesc)).getText().toString());
    }

    @Test
    public void grabTipHighlightsTheCountAndKeepsTheRestOfTheText() {
        SpringGrabEntranceModel model = new SpringGrabEntranceModel();
        model.setReservedTxt("预约抢票");
        model.setSaleRemindingTxt("距开售还有");
        model.setGrabCount(1);
        model.setReservedGrabTxt("已有1人预约，1月10日开抢");
        SpringGrabEntranceView view = new SpringGrabEntranceView(activity);
        view.setData(model);
        // The text is split around the grab count at its first occurrence: "已有" before, "1"
        // highlighted, and the rest, including the later 1 of the date, after.
        assertEquals("已有", ((TextView) view.findViewById(R.id.txtRevervePrefix)).getText().toString());
        assertEquals("1", ((TextView) view.findViewById(R.id.tvHadReverve)).getText().toString());
        assertEquals("人预约，1月10日开抢", ((TextView) view.findViewById(R.id.txtReverveSuffix)).getText().toString());
    }

    @Test
    public void stationShopCardRecycledForAShopWithoutDiscountsHidesThem() {
        StnCouponDTO.DiscDTO disc = new StnCouponDTO.DiscDTO();
        disc.tag = "满减";
        disc.text = "满30减5";
        StnCouponDTO.ShpDTO shop = new StnCouponDTO.ShpDTO();
        shop.discList = Arrays.asList(disc, disc);
        StnCouponDTO coupon = new StnCouponDTO();
        coupon.shpList = Collections.singletonList(shop);
        StnCouponView view = new StnCouponView(activity);
        // initRv sets up the shop list before any data arrives; the array passed is empty.
        view.initRv(new SparseIntArray());
        view.setData(coupon);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView shops = view.findViewById(R.id.rvContent);
        // The first shop has two discounts, so the second discount group is shown.
        assertEquals(View.VISIBLE, shops.getChildAt(0).findViewById(R.id.hpStuVg2).getVisibility());

        // The same row is then bound to a shop with no discounts, so both groups shown before must
        // be hidden again.
        coupon.shpList = Collections.singletonList(new StnCouponDTO.ShpDTO());
        view.setData(coupon);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, shops.getChildAt(0).findViewById(R.id.hpStuVg1).getVisibility());
        assertEquals(View.GONE, shops.getChildAt(0).findViewById(R.id.hpStuVg2).getVisibility());
    }

    @Test
    public void giftCardSetAgainRunsOnlyTheNewOffersCountdown() {
        FixModule module = new FixModule();
        module.theme = GuestTheme.GREEN.theme;
        module.content = Collections.emptyList();
        module.extendContent = new FixModule.ExtendContent();
        // An empty offer list is enough; lastValidTime 60000 gives the countdown something to run.
        module.extendContent.lastValidTime = "60000";
        RightGiftView view = new RightGiftView(activity);
        view.setData(module, "new");
        // Setting the same data twice must leave one running timer, not the old one beside the
        // new.
        view.setData(module, "new");
        StringBuilder queue = new StringBuilder();
        // The main looper's queue is dumped as text and the occurrences of CountDownTimer are
        // counted; split with limit -1 keeps trailing empty pieces, so pieces minus one equals
        // matches.
        Looper.getMainLooper().dump(queue::append, "");
        assertEquals(1, queue.toString().split("CountDownTimer", -1).length - 1);
    }
}

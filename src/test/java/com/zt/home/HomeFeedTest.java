/*
 * These tests cover the home feed's card holders and its home modules against a stub backend.
 * setUp starts a seeded BackendServer, sets the base URL property and builds a FragmentActivity
 * whose content is a LinearLayout that modules attach into. tearDown signs the user out through
 * CTLoginManager and stops the server. Asynchronous results are waited for with await, which
 * sleeps and idles the main looper so posted callbacks run. Module views are read from
 * ModuleManager's private mViewer by reflection. The phone number a test signs in with selects
 * which seeded user's data the modules show.
 */
package com.zt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.config.ZTConfig;
import com.zt.base.home.module.ModuleManager;
import com.zt.base.login.CodeSignIn;
import com.zt.common.home.dialog.HomeBenefitDialog;
import com.zt.home.binderimpl.FlistViewHolder;
import com.zt.home.binderimpl.HlistViewHolder;
import com.zt.home.binderimpl.HotLineHolder;
import com.zt.home.binderimpl.HotelRankViewHolder;
import com.zt.home.binderimpl.HotelSkuViewHolder;
import com.zt.home.binderimpl.ItemViewHolder;
import com.zt.home.binderimpl.MemberHolder;
import com.zt.home.binderimpl.PointMallViewHolder;
import com.zt.home.binderimpl.UniteHsHolder;
import com.zt.home.binderimpl.VoucherHolder;
import com.zt.home.moduleimpl.HomeRecommendBookHotelModule;
import com.zt.home.moduleimpl.HomeRecommendDestinationModule;
import com.zt.home.moduleimpl.HomeRecommendModuleProxy;
import com.zt.home.moduleimpl.HomeRecommendPromotionModule;
import com.zt.home.moduleimpl.HomeRecommendVipModule;
import com.zt.home.moduleimpl.HomeWelfareCouponsModule;
import com.zt.home.widget.flow.FlightListItemView;
import com.zt.home.widget.flow.HotLineItemView;
import com.zt.home.widget.flow.HotelListItemView;
import com.zt.home.widget.flow.HotelRankItemView;
import com.zt.home.widget.flow.HotelSkuItemView;
import com.zt.home.widget.flow.MemberSkuItemView;
import com.zt.home.widget.flow.PointMallItemView;
import com.zt.home.widget.flow.UniteHSItemView;
import com.zt.home.widget.flow.VoucherSkuItemView;
import com.zt.train.R;
import com.zt.train.model.flow.HotelRankEntity;
import com.zt.train.model.flow.HotelRankItemEntity;
import com.zt.train.model.flow.ItemModuleEntity;
import com.zt.train.model.flow.ProductEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import ctrip.business.login.CTLoginManager;
import kotlin.Unit;
import stubserver.BackendServer;
import stubserver.Store;

/** The home feed's cards and the recommend, promotion and welfare modules. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    private BackendServer server;
    private FragmentActivity activity;
    /**
     * The parent that every module attaches into. Tests compare a module view's getParent() with
     * it to tell whether the view was added.
     */
    private LinearLayout container;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(Store.seeded());
        System.setProperty(ZTConfig.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + server.start(0) + BackendServer.PATH);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        container = new LinearLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        // Passing a null user model signs out, so the next test's sign-in starts from no user.
        CTLoginManager.getInstance().updateUserModel(null, false);
        server.stop();
    }

    /**
     * Polls up to 300 times with 20 ms sleeps, about six seconds in all. Each round idles the main
     * looper so that callbacks posted by background requests run. The final assertion fails if the
     * condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Attaches the module under the given name, then returns the view stored in its mViewer field.
     * The cast is unchecked because the field's generic type is erased.
     */
    private <V extends View> V attach(ModuleManager<V, ?> module, String name) throws Exception {
        module.attach(name, activity, activity, container);
        // The field is looked up on ModuleManager itself, because getDeclaredField does not search
        // a subclass's superclasses.
        Field viewer = ModuleManager.class.getDeclaredField("mViewer");
        viewer.setAccessible(true);
        @SuppressWarnings("unchecked") V view = (V) viewer.get(module);
        return view;
    }

    @Test
    public void feedCardsShowTheirProductAndOpenIt() {
        ProductEntity product = new ProductEntity();
        product.itemModule = new ItemModuleEntity();
        product.itemModule.productName = "上海往返";
        product.itemModule.price = "899";
        product.itemModule.score = "4.8";
        product.itemModule.jumpUrl = "https://m.travel.example/product/1";
        // Maps each holder to the price text it should show for a price of "899". LinkedHashMap
        // keeps the listed order, so assertions run card by card. Each card adds its own prefix or
        // suffix, such as the points suffix for the mall card.
        Map<ItemViewHolder<ProductEntity>, String> prices = new LinkedHashMap<>();
        prices.put(new FlistViewHolder(new FlightListItemView(activity)), "¥899起");
        prices.put(new HlistViewHolder(new HotelListItemView(activity)), "¥899起");
        prices.put(new HotLineHolder(new HotLineItemView(activity)), "¥899起");
        prices.put(new UniteHsHolder(new UniteHSItemView(activity)), "¥899起");
        prices.put(new MemberHolder(new MemberSkuItemView(activity)), "会员价¥899");
        prices.put(new PointMallViewHolder(new PointMallItemView(activity)), "899积分");
        prices.put(new VoucherHolder(new VoucherSkuItemView(activity)), "¥899券");
        for (Map.Entry<ItemViewHolder<ProductEntity>, String> card : prices.entrySet()) {
            card.getKey().bind(product);
            assertEquals("上海往返", text(card.getKey().itemView, R.id.tvTitle));
            assertEquals(card.getValue(), text(card.getKey().itemView, R.id.tvPrice));
        }
        // The hotel SKU holder is checked apart from the others by its score text and its click,
        // which starts an activity carrying the product's jumpUrl.
        HotelSkuViewHolder hotel = new HotelSkuViewHolder(new HotelSkuItemView(activity));
        hotel.bind(product);
        assertEquals("4.8", text(hotel.getView(), R.id.tvScoreNum));
        hotel.getView().performClick();
        assertEquals("https://m.travel.example/product/1",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        HotelRankItemEntity first = new HotelRankItemEntity();
        first.title = "外滩酒店";
        first.price = "680";
        // The second hotel has no price set; only its title and rank are checked.
        HotelRankItemEntity second = new HotelRankItemEntity();
        second.title = "陆家嘴酒店";
        ProductEntity ranking = new ProductEntity();
        ranking.hotelRankModule = new HotelRankEntity();
        ranking.hotelRankModule.title = "上海酒店榜";
        ranking.hotelRankModule.hotelList = Arrays.asList(first, second);
        HotelRankViewHolder rank = new HotelRankViewHolder(new HotelRankItemView(activity));
        rank.bind(ranking);
        LinearLayout hotels = rank.getView().findViewById(R.id.llContainer);
        // Ranks are shown from one, so the child at index 1 reads "2".
        assertEquals("陆家嘴酒店", text(hotels.getChildAt(1), R.id.tvTitle));
        assertEquals("2", text(hotels.getChildAt(1), R.id.tvRank));
        // The first hotel's price of 680 is shown with the currency sign and the "起" suffix.
        assertEquals("¥680起", text(hotels.getChildAt(0), R.id.tvPrice));
        // Rebinding with a product that has no hotelRankModule hides the view.
        rank.bind(product);
        assertEquals(View.GONE, rank.getView().getVisibility());
    }

    @Test
    public void recommendProxyShowsTheMembersDestinationInsteadOfBookingOffers() throws Exception {
        // This user's seeded data is expected to produce the destination recommendation.
        CodeSignIn.signIn(server.getStore(), "13800000001");
        // The three member modules are attached under their names before the proxy is attached and
        // shown.
        View vip = attach(new HomeRecommendVipModule(), "HomeRecommendVipModule");
        View destination = attach(new HomeRecommendDestinationModule(), "HomeRecommendDestinationModule");
        View booking = attach(new HomeRecommendBookHotelModule(), "HomeRecommendBookHotelModule");
        HomeRecommendModuleProxy proxy = new HomeRecommendModuleProxy();
        proxy.attach("HomeRecommendModuleProxy", activity, activity, container);
        proxy.onPageShow();
        // Waits for both the parent and the visibility, since the proxy's result arrives
        // asynchronously.
        await(() -> destination.getParent() == container && destination.getVisibility() == View.VISIBLE);
        assertEquals("去南京玩", text(destination, com.zt.common.R.id.tvDestinationTitle));
        assertEquals(View.GONE, vip.getVisibility());
        // The booking module's view is expected to have no parent, so it was never placed in the
        // container.
        assertEquals(null, booking.getParent());
    }

    @Test
    public void recommendProxyHidesTheMemberModulesOfAUserWithoutARecommendation() throws Exception {
        CodeSignIn.signIn(server.getStore(), "13900000002");
        View vip = attach(new HomeRecommendVipModule(), "HomeRecommendVipModule");
        View destination = attach(new HomeRecommendDestinationModule(), "HomeRecommendDestinationModule");
        View booking = attach(new HomeRecommendBookHotelModule(), "HomeRecommendBookHotelModule");
        HomeRecommendModuleProxy proxy = new HomeRecommendModuleProxy();
        proxy.attach("HomeRecommendModuleProxy", activity, activity, container);
        proxy.onPageShow();
        // For this user, the booking module is the one expected to appear in the container.
        await(() -> booking.getParent() == container && booking.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, vip.getVisibility());
        assertEquals(View.GONE, destination.getVisibility());
    }

    @Test
    public void promotionTurnsThroughTheUsersOffersLargestFirst() throws Exception {
        CodeSignIn.signIn(server.getStore(), "13800000001");
        HomeRecommendPromotionModule module = new HomeRecommendPromotionModule();
        View view = attach(module, "HomeRecommendPromotionModule");
        // the page tells a module its first show apart; this module's onPageShow does not
        module.onPageFirstShow();
        module.onPageShow();
        await(() -> view.getVisibility() == View.VISIBLE);
        assertEquals("机票立减30元", text(view, R.id.tvPromotionContent));
        // Advancing the main looper by three seconds is expected to move to the next offer. The
        // 30-yuan offer is followed by the 20-yuan one.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("酒店立减20元", text(view, R.id.tvPromotionContent));
    }

    @Test
    public void welfareCardCarriesTheNoticesForAUserWithCoupons() throws Exception {
        CodeSignIn.signIn(server.getStore(), "13800000001");
        HomeWelfareCouponsModule module = new HomeWelfareCouponsModule();
        View view = attach(module, "HomeWelfareCouponsModule");
        module.onPageShow();
        await(() -> view.getVisibility() == View.VISIBLE);
        assertEquals("出行快报", text(view, com.zt.common.R.id.tvHomeReportTitle));
        // The welfare view is expected to sit directly in the container.
        assertEquals(container, view.getParent());
    }

    @Test
    public void benefitDrawTurnsTheWheelsToTheDrawnDigits() throws Exception {
        CodeSignIn.signIn(server.getStore(), "13800000001");
        // Replaces the drawn digits in the first home_benefits record with 1, 2, 3 and 4, so the
        // wheels' stopping digits are known.
        server.getStore().first("home_benefits", b -> true).getJSONObject("lotRes").put("nums", Arrays.asList(1, 2, 3, 4));
        AtomicReference<HomeBenefitDialog.Prepared> benefit = new AtomicReference<>();
        // The callback is a Kotlin function type, so the Java lambda must return Unit.INSTANCE. It
        // stores the prepared dialog once loading completes.
        HomeBenefitDialog.Companion.newInstance("", "home", prepared -> {
            benefit.set(prepared);
            return Unit.INSTANCE;
        });
        await(() -> benefit.get() != null);
        benefit.get().show(activity, "home");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking submit starts the draw and the wheel animation.
        dialog.findViewById(com.zt.common.R.id.btnSubmit).performClick();
        // the wheels turn frame by frame; the drawn amount shows once the last one stops
        await(() -> {
            // Each poll advances the looper by 100 ms, so the wheels' frame callbacks run between
            // checks.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return "¥18".equals(((TextView) dialog.findViewById(com.zt.common.R.id.txtAmount)).getText().toString());
        });
        StringBuilder digits = new StringBuilder();
        for (int id : new int[] {com.zt.common.R.id.rv1, com.zt.common.R.id.rv2, com.zt.common.R.id.rv3, com.zt.common.R.id.rv4}) {
            RecyclerView wheel = dialog.findViewById(id);
            // The modulo turns a wheel position into a digit; for example, position 31 reads as 1.
            // A wheel that has turned through several rounds therefore still reads its digit.
            digits.append(((LinearLayoutManager) wheel.getLayoutManager()).findFirstCompletelyVisibleItemPosition() % 10);
        }
        // Reading the wheels in order rv1 to rv4 must give the digits written into the store.
        assertEquals("1234", digits.toString());
        dialog.dismiss();
    }
}

/*
 * Drives the hotel screens of a signed-in user under Robolectric, with a fresh seeded
 * BackendServer and a CodeSignIn sign-in for each test. The await, open and text helpers are
 * package-private statics, and the other hotel test classes import them. openDetail builds a hotel
 * detail screen; couponGroup and firstRoomGroup find sections of the detail's expandable list,
 * which grows as replies arrive. The tests cover orders, booking with a coupon, cards, the home
 * tab, group stores, favourites, coupons, sharing and the thread the room-type scroll runs on.
 */
package com.zt.hotel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zt.base.config.ZTConfig;
import com.zt.base.crn.util.CRNUtil;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.login.CodeSignIn;
import com.zt.base.refresh.ultraptr.PtrZTFrameLayout;
import com.zt.hotel.R;
import com.zt.hotel.adapter.CouponAdapter;
import com.zt.hotel.adapter.HotelDetailTitleAdapterInfoB;
import com.zt.hotel.adapter.HotelListAdapter;
import com.zt.hotel.adapter.RoomListAdapter;
import com.zt.hotel.fragment.HomeHotelQueryFragment;
import com.zt.hotel.fragment.HotelCardFragment;
import com.zt.hotel.model.HotelModel;
import com.zt.hotel.model.HotelQueryModel;
import com.zt.hotel.model.HotelRoomDetailItemModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import ctrip.business.login.CTLoginManager;
import stubserver.BackendServer;
import stubserver.Store;

/** The hotel screens of a signed-in user (detail, booking, orders, cards), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HotelOrderScreensTest {

    /**
     * A new server from the seeded store for each test. The group-store retry test restarts it on
     * its old port.
     */
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = new BackendServer(Store.seeded());
        System.setProperty(ZTConfig.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + server.start(0) + BackendServer.PATH);
        // Signs the phone number in against this test's store, so every request below is made as
        // that user.
        CodeSignIn.signIn(server.getStore(), "13800000001");
    }

    @After
    public void tearDown() {
        // Clears the login singleton so the next test starts signed out.
        CTLoginManager.getInstance().updateUserModel(null, false);
        server.stop();
    }

    /**
     * Polls up to 300 times with a 20 ms sleep each, about 6 seconds. After each sleep it idles
     * the main looper so reply callbacks run; if the condition never holds, the final assertTrue
     * fails the test.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Starts the screen without laying it out: the refresh header's animation would run for ever
     * on the test's clock, which stands still while the main looper idles.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).create().start().resume().get();
    }

    static String text(View root, int id) {
        // A missing id gives a NullPointerException, and a view that is not a TextView gives a
        // ClassCastException; either fails the test at this point.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void orderListShowsTheUsersOrdersAndDeletesAFinishedOne() throws Exception {
        HotelOrderListActivity activity = open(HotelOrderListActivity.class, new Intent());
        ListView listView = activity.findViewById(R.id.refresh_list_view);
        // the header's least showing time runs on the still clock: end refreshes at once
        ((PtrZTFrameLayout) activity.findViewById(R.id.refresh_ptr_layout)).setLoadingMinTime(0);
        ListAdapter list = ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        // The signed-in user has exactly two seeded orders.
        await(() -> list.getCount() == 2);
        View row = list.getView(0, null, listView);
        assertEquals("五缘湾度假酒店", text(row, R.id.hotel_order_item_name));
        assertEquals("已退款", text(row, R.id.hotel_order_item_state));

        // Taps the delete button of the second row, which shows a confirmation dialog; its
        // positive button sends the delete.
        list.getView(1, null, listView).findViewById(R.id.hotel_order_item_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The store is checked first, so the wait on the list below follows a delete the server
        // has already done.
        await(() -> server.getStore().find("hotel_orders", o -> "U1001".equals(o.getString("userID"))).size() == 1);
        // The list reloads to the one remaining order, the resort order that was at the top.
        await(() -> list.getCount() == 1);
        assertEquals("五缘湾度假酒店", text(list.getView(0, null, listView), R.id.hotel_order_item_name));
    }

    @Test
    public void anOrderTappedInTheListOpensItsDetailForTheListsResult() throws Exception {
        HotelOrderListActivity activity = open(HotelOrderListActivity.class, new Intent());
        ListView listView = activity.findViewById(R.id.refresh_list_view);
        ((PtrZTFrameLayout) activity.findViewById(R.id.refresh_ptr_layout)).setLoadingMinTime(0);
        await(() -> ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter().getCount() == 2);
        // Position 0 is the first order row, HO90002, which opens its detail for a result.
        listView.performItemClick(listView, 0, 0);
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(HotelOrderDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("HO90002", detail.intent.getStringExtra("orderNumber"));
        // Only the low 16 bits of the request code are compared, the range FragmentActivity allows
        // for request codes.
        assertEquals(HotelOrderDetailActivity.requestCode & 0xFFFF, detail.requestCode);
    }

    @Test
    public void refundedOrderShowsItsStateAndOpensItsRefundProgress() throws Exception {
        HotelOrderDetailActivity activity = open(HotelOrderDetailActivity.class, new Intent().putExtra("orderNumber", "HO90002"));
        // A non-empty hotel name shows that the detail reply has arrived.
        await(() -> text(activity.getWindow().getDecorView(), R.id.hotel_order_detail_hotel_name).length() > 0);
        View root = activity.getWindow().getDecorView();
        assertEquals("五缘湾度假酒店", text(root, R.id.hotel_order_detail_hotel_name));
        assertEquals("已退款", text(root, R.id.order_detail_status_text));
        // The price shown is the order's amount, and the refund progress screen shows the same
        // amount below.
        assertEquals("¥459", text(root, R.id.order_detail_price_text));

        // the title's service button offers a call to the hotel service line
        root.findViewById(R.id.flay_title_right).performClick();
        // The dialog's call row starts a dial intent whose data is the tel: URI of the service
        // line.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_hotel_detail_call).performClick();
        assertEquals("tel:400-000-0000", shadowOf(activity).getNextStartedActivity().getDataString());

        // The refund entrance starts the progress screen, which is then opened with that intent.
        root.findViewById(R.id.lay_refund_entrance).performClick();
        Intent refund = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotelRefundProgressActivity.class.getName(), refund.getComponent().getClassName());
        HotelRefundProgressActivity progress = open(HotelRefundProgressActivity.class, refund);
        View progressRoot = progress.getWindow().getDecorView();
        assertEquals("¥459", text(progressRoot, R.id.txt_refund_price));
        RecyclerView steps = progressRoot.findViewById(R.id.order_progress_recycle_view);
        // Two steps of refund progress come from the seed for this order.
        assertEquals(2, steps.getAdapter().getItemCount());
    }

    @Test
    public void anOrdersDetailShowsItsCancelPolicyAndItsTopRemarkEachInItsPlace() throws Exception {
        // The seeded order is changed before the screen opens, so the first detail load already
        // carries both remarks.
        server.getStore().first("hotel_orders", o -> "HO90002".equals(o.getString("orderNumber")))
                .fluentPut("cancelRemark", "入住当天18:00前免费取消").fluentPut("topRemark", "酒店将于明日起装修");
        HotelOrderDetailActivity activity = open(HotelOrderDetailActivity.class, new Intent().putExtra("orderNumber", "HO90002"));
        View root = activity.getWindow().getDecorView();
        await(() -> text(root, R.id.hotel_order_detail_hotel_name).length() > 0);
        assertEquals("入住当天18:00前免费取消", text(root, R.id.order_detail_cancel_policy));
        assertEquals(View.VISIBLE, root.findViewById(R.id.order_detail_cancel_policy).getVisibility());
        assertEquals("酒店将于明日起装修", text(root, R.id.order_detail_top_remark));
    }

    @Test
    public void bookingTakesTheCouponAndGoesToPayTheOrder() throws Exception {
        // TemporalAdjusters.next never returns today, so the stay is always the next Monday night,
        // one night long.
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        HotelModel hotel = new HotelModel();
        hotel.setHotelId("H1002");
        hotel.setName("中山路快捷酒店");
        HotelQueryModel query = new HotelQueryModel();
        query.setCheckInDate(monday.toString());
        query.setDisPlayCheckInDate(monday.toString());
        query.setCheckOutDate(monday.plusDays(1).toString());
        HotelRoomDetailItemModel room = new HotelRoomDetailItemModel();
        room.setRoomId("R1002A");
        room.setRatePlanID("H1002A2");
        room.setBaseName("标准大床房");
        // A plan price of 218 less the 20 coupon gives the ¥198 expected below.
        room.setRoomPrice(218);
        room.setPayType(1);
        room.setVendorId(1);
        room.setMax(8);
        room.setRoomBasicList(new ArrayList<>());
        HotelOrderInputActivity activity = open(HotelOrderInputActivity.class, new Intent().putExtra("hotel", hotel)
                .putExtra("room", room).putExtra("queryModel", query));
        View root = activity.getWindow().getDecorView();
        // The wait covers both the room-count display and the price after the coupon, since these
        // are filled by separate steps.
        await(() -> text(root, R.id.display_content).length() > 0 && text(root, R.id.price_detail_submit_price).equals("¥198"));
        assertEquals("已减20元", text(root, R.id.price_detail_coupon_text));

        // The first child of the guest layout is the first guest's name field.
        ViewGroup guests = root.findViewById(R.id.order_input_room_person_edit_layout);
        ((TextView) guests.getChildAt(0)).setText("张三");
        ((TextView) root.findViewById(R.id.order_input_mobile_edit)).setText("13800000001");
        // The submit button creates the order and then starts payment.
        root.findViewById(R.id.price_detail_submit_ok).performClick();
        // peek leaves the intent in place, so getNextStartedActivity can still read it below.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // The new order is found by its rate plan; it is in state 1.
        JSONObject order = server.getStore().first("hotel_orders", o -> "H1002A2".equals(o.getString("ratePlanID")));
        assertEquals(1, order.getIntValue("orderState"));
        // compareTo ignores scale, so 198 and 198.00 count as equal, whereas BigDecimal.equals
        // would not.
        assertEquals(0, new BigDecimal("198").compareTo(order.getBigDecimal("orderPrice")));
        assertEquals("张三", order.getString("contactUser"));
        // Booking with coupon C2003 sets its state to 1 in the store.
        assertEquals(1, server.getStore().first("coupons", c -> "C2003".equals(c.getString("couponId"))).getIntValue("couponState"));
        Intent pay = shadowOf(activity).getNextStartedActivity();
        // The payment intent's params carry the new order number. When there is no URL extra, the
        // expected number is compared against null.
        assertEquals(order.getString("orderNumber"), pay.getStringExtra(CRNUtil.EXTRA_URL) == null ? null
                : JSONObject.parseObject(pay.getStringExtra(CRNUtil.EXTRA_PARAMS)).getString("orderNumber"));

        // a recheck for another room count that finds no server keeps the count and closes its loading dialog
        server.stop();
        // The room-count picker opens as a dialog. Picking grid position 1 asks for another count,
        // which starts the recheck.
        root.findViewById(R.id.order_input_room_num_layout).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.room_num_grid)).performItemClick(null, 1, 1);
        // The latest dialog after the pick is the loading dialog of the recheck.
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        // After the failed recheck, the count stays at one room.
        assertEquals("1间", text(root.findViewById(R.id.order_input_room_num_layout), R.id.display_content));
    }

    @Test
    public void cardListOpensTheCardWithItsLevels() throws Exception {
        FragmentActivity host = open(FragmentActivity.class, new Intent());
        HotelCardFragment fragment = new HotelCardFragment();
        // commitNow adds the fragment at once, so its view exists before it is read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView listView = fragment.getView().findViewById(R.id.refresh_list_view);
        ListAdapter cards = ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        // The user has one seeded card, at silver level.
        await(() -> cards.getCount() == 1);
        assertEquals("银卡", text(cards.getView(0, null, listView), R.id.hotel_card_item_level));
        // Tapping the card starts its detail screen, which is then opened with that intent.
        listView.performItemClick(listView, 0, 0);
        Intent open = shadowOf(host).getNextStartedActivity();

        HotelCardDetailActivity card = open(HotelCardDetailActivity.class, open);
        View root = card.getWindow().getDecorView();
        // A non-empty card name shows that the card's detail has loaded.
        await(() -> text(root, R.id.txt_card_name).length() > 0);
        assertEquals("旅行酒店会员卡", text(root, R.id.txt_card_name));
        TableLayout levels = root.findViewById(R.id.table_card_level);
        // The fourth row of the level table names the gold level.
        assertEquals("金卡", ((TextView) ((TableRow) levels.getChildAt(3)).getChildAt(0)).getText().toString());
        // 12 nights: the first of three steps (0 to 10) done, a fifth of the second (10 to 20)
        assertEquals(40, ((ProgressBar) root.findViewById(R.id.progress_update)).getProgress());
    }

    @Test
    public void aHotelOfTheHomeTabShowsItsRoomsAndBooksOne() throws Exception {
        FragmentActivity host = open(FragmentActivity.class, new Intent());
        HomeHotelQueryFragment tab = new HomeHotelQueryFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View root = tab.getView();
        ((EditText) root.findViewById(R.id.hotel_query_city)).setText("厦门");
        ((EditText) root.findViewById(R.id.hotel_query_keyword)).setText("鹭岛");
        // The search runs with the typed city and keyword and fills the tab's own list.
        root.findViewById(R.id.hotel_query_search).performClick();
        ListView hotels = root.findViewById(R.id.hotel_query_list);
        // Exactly one hotel matches the keyword in that city.
        await(() -> hotels.getAdapter().getCount() == 1);
        hotels.performItemClick(hotels, 0, 0);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());

        HotelDetailActivity screen = open(HotelDetailActivity.class, detail);
        ExpandableListView list = screen.findViewById(R.id.hotel_detail_expandable_list_view);
        ExpandableListAdapter sections = list.getExpandableListAdapter();
        // firstRoomGroup returns -1 until a section with children has come, so this waits for the
        // rooms.
        await(() -> firstRoomGroup(sections) >= 0);
        assertEquals("鹭岛海景酒店", text(screen.getWindow().getDecorView(), R.id.txt_tab_hotel_name));
        int group = firstRoomGroup(sections);
        // The first room type has two rate plans.
        assertEquals(2, sections.getChildrenCount(group));

        View plan = sections.getChildView(group, 0, false, null, list);
        // The book button carries its room model as a tag under RoomListAdapter.TAG_ROOM.
        HotelRoomDetailItemModel room = (HotelRoomDetailItemModel) plan.findViewById(R.id.room_plan_book).getTag(RoomListAdapter.TAG_ROOM);
        assertEquals("H1001A1", room.getRatePlanID());
        // the rooms may show before the hotel's detail has loaded: booking needs both
        await(() -> plan.findViewById(R.id.room_plan_book).performClick()
                && shadowOf(screen).peekNextStartedActivity() != null);
        Intent booking = shadowOf(screen).getNextStartedActivity();
        assertEquals(HotelOrderInputActivity.class.getName(), booking.getComponent().getClassName());
        assertTrue(booking.getSerializableExtra("room") instanceof HotelRoomDetailItemModel);
    }

    @Test
    public void groupStoreListShowsTheCitysGroupsAndOpensTheirStoreHome() throws Exception {
        HotelQueryModel query = new HotelQueryModel();
        query.setCityId("25");
        query.setCityName("厦门");
        query.setCheckInDate(LocalDate.now().plusDays(1).toString());
        query.setCheckOutDate(LocalDate.now().plusDays(2).toString());
        HotelGroupStoreListActivity screen = open(HotelGroupStoreListActivity.class, new Intent().putExtra("queryModel", query));
        RecyclerView stores = screen.findViewById(R.id.rv_group_store_list);
        // Two groups have stores in the city.
        await(() -> stores.getAdapter().getItemCount() == 2);
        // The list is laid out so that its rows are created and can be read and tapped.
        stores.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        stores.layout(0, 0, 720, 1280);
        View first = stores.getChildAt(0);
        assertEquals("鹭岛酒店集团", text(first, R.id.txt_group_store_name));
        // The count is of the group's hotels in this city.
        assertEquals("2家酒店", text(first, R.id.txt_group_store_count));
        first.performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(HotelGroupStoreHomePageActivity.class.getName(), store.getComponent().getClassName());
        // the group's hotels of the city, not every hotel of it
        RecyclerView list = open(HotelGroupStoreHomePageActivity.class, store).findViewById(R.id.resultListView);
        HotelListAdapter hotels = (HotelListAdapter) list.getAdapter();
        await(() -> hotels.getHotelList().size() == 2);
        // The second row of the store home is the resort hotel, so the list holds the group's
        // hotels.
        assertEquals("五缘湾度假酒店", hotels.getItem(1).getName());
    }

    @Test
    public void aGroupStoreListThatFailedLoadsAgainWhenItsErrorIsTapped() throws Exception {
        // The port is taken from the base URL that signIn wrote, so the restarted server listens
        // where the client already points.
        int port = new java.net.URL(System.getProperty(ZTConfig.API_BASE_URL_PROPERTY)).getPort();
        // The server is stopped before the screen opens, so its first load fails and shows the
        // error view.
        server.stop();
        HotelQueryModel query = new HotelQueryModel();
        query.setCityId("25");
        query.setCheckInDate(LocalDate.now().plusDays(1).toString());
        query.setCheckOutDate(LocalDate.now().plusDays(2).toString());
        HotelGroupStoreListActivity screen = open(HotelGroupStoreListActivity.class, new Intent().putExtra("queryModel", query));
        View error = screen.findViewById(R.id.state_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        server.start(port);
        // Tapping the error view loads the list again, this time against the restarted server.
        error.performClick();
        RecyclerView stores = screen.findViewById(R.id.rv_group_store_list);
        // Success means the two groups are listed and the error view is hidden again.
        await(() -> stores.getAdapter().getItemCount() == 2 && error.getVisibility() == View.GONE);
    }

    @Test
    public void hotelsOfATripsArrivalCityAreListedForTheStay() throws Exception {
        FragmentActivity host = open(FragmentActivity.class, new Intent());
        LocalDate checkIn = LocalDate.now().plusDays(3);
        // A stay in the arrival city of a train trip: check-in in three days for two nights, with
        // a keyword given as a JSON displayName.
        BaseActivityHelper.switchHotelQueryResultFromRecommendWithQueryType(host, "train", "厦门", checkIn.toString(),
                checkIn.plusDays(2).toString(), "", "{\"displayName\":\"鹭岛\"}");
        // The activity that the helper started is opened with its intent.
        HotelQueryResultActivity screen = open(HotelQueryResultActivity.class, shadowOf(host).getNextStartedActivity());
        ListView hotels = screen.findViewById(R.id.hotel_query_list);
        await(() -> hotels.getAdapter().getCount() == 1);
        assertEquals("鹭岛海景酒店", ((HotelModel) hotels.getAdapter().getItem(0)).getName());
        // replaceAll removes every non-digit, so only the number of nights is compared, whatever
        // words surround it.
        assertEquals("2", text(screen.getWindow().getDecorView(), R.id.hotel_query_nights).replaceAll("\\D", ""));
    }

    @Test
    public void aHotelsDetailKeepsItAmongFavouritesAndGivesItsCoupon() throws Exception {
        HotelQueryModel query = new HotelQueryModel();
        query.setCityId("25");
        query.setCityName("厦门");
        query.setCheckInDate(LocalDate.now().toString());
        query.setDisPlayCheckInDate(query.getCheckInDate());
        query.setCheckOutDate(LocalDate.now().plusDays(1).toString());
        HotelModel hotel = new HotelModel();
        hotel.setHotelId("H1001");
        hotel.setCityId("25");
        hotel.setName("鹭岛海景酒店");
        HotelDetailActivity screen = open(HotelDetailActivity.class, new Intent().putExtra("query", query).putExtra("hotel", hotel));
        ExpandableListAdapter sections = ((ExpandableListView) screen.findViewById(R.id.hotel_detail_expandable_list_view)).getExpandableListAdapter();
        // the title shows the hotel handed over at once, and the detail (with its opening year) when it came
        await(() -> sections.getGroup(0) instanceof HotelDetailTitleAdapterInfoB
                && "2012".equals(((HotelDetailTitleAdapterInfoB) sections.getGroup(0)).getData().getOpenYear()));
        screen.findViewById(R.id.hotel_detail_fav).performClick();
        // The favourite counts as kept once the store has a record for the hotel.
        await(() -> server.getStore().first("hotel_favorites", f -> "H1001".equals(f.getString("hotelId"))) != null);

        ExpandableListView list = screen.findViewById(R.id.hotel_detail_expandable_list_view);
        // Coupons arrive after the detail, so the coupon section is found only when it exists.
        await(() -> couponGroup(sections) >= 0);
        int couponGroup = couponGroup(sections);
        View coupon = ((ViewGroup) sections.getGroupView(couponGroup, false, null, list).findViewById(R.id.section_rows)).getChildAt(0);
        assertEquals("领¥30", text(coupon, R.id.hotel_price_row_price));
        // Tapping the row claims the coupon: the store gets a coupon with its code, and the row
        // then shows it as claimed.
        coupon.performClick();
        await(() -> server.getStore().first("coupons", c -> "HTLNEW30".equals(c.getString("couponCode"))) != null);
        int group = couponGroup;
        await(() -> "已领¥30".equals(text(((ViewGroup) sections.getGroupView(group, false, null, list)
                .findViewById(R.id.section_rows)).getChildAt(0), R.id.hotel_price_row_price)));
    }

    @Test
    public void aHotelsDetailOffersToShareItWithItsPicture() throws Exception {
        HotelDetailActivity screen = openDetail("H1002");
        ExpandableListView list = screen.findViewById(R.id.hotel_detail_expandable_list_view);
        // the hotel's pictures have come: the title shows their number
        await(() -> list.getExpandableListAdapter().getGroupView(0, false, null, list)
                .findViewById(R.id.lay_detail_image_num).getVisibility() == View.VISIBLE);
        // The share button shows a dialog once the hotel's pictures are ready.
        screen.findViewById(R.id.hotel_detail_share).performClick();
        // The dialog is checked as android.app.AlertDialog, and its list of share choices must not
        // be empty.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount() > 0);
    }

    @Test
    public void aRoomTypeOpenedInAHotelsDetailScrollsTheListOnTheMainThread() throws Exception {
        HotelDetailActivity screen = openDetail("H1001");
        ExpandableListView list = screen.findViewById(R.id.hotel_detail_expandable_list_view);
        await(() -> firstRoomGroup(list.getExpandableListAdapter()) >= 0);
        int group = firstRoomGroup(list.getExpandableListAdapter());
        // A one-element array so the anonymous task can record the thread it ran on.
        Thread[] scrolledOn = new Thread[1];
        // groupScrollTask is replaced by a subclass that records its thread and then does the
        // normal scroll.
        screen.groupScrollTask = screen.new GroupScrollTask() {
            @Override
            public void run() {
                scrolledOn[0] = Thread.currentThread();
                super.run();
            }
        };
        // Collapsing and then expanding the room group is what runs the scroll task.
        list.collapseGroup(group);
        list.expandGroup(group);
        await(() -> scrolledOn[0] != null);
        // Under Robolectric, the test thread is the main looper's thread, so this proves the
        // scroll ran on the main thread.
        assertEquals(Thread.currentThread(), scrolledOn[0]);
    }

    /** The detail of a hotel in city 25 for one night from today. */
    static HotelDetailActivity openDetail(String hotelId) {
        HotelQueryModel query = new HotelQueryModel();
        query.setCityId("25");
        query.setCheckInDate(LocalDate.now().toString());
        query.setDisPlayCheckInDate(query.getCheckInDate());
        query.setCheckOutDate(LocalDate.now().plusDays(1).toString());
        HotelModel hotel = new HotelModel();
        hotel.setHotelId(hotelId);
        hotel.setCityId("25");
        // The hotel is given only its id and city; its name comes from the detail reply.
        return open(HotelDetailActivity.class, new Intent().putExtra("query", query).putExtra("hotel", hotel));
    }

    /** The group of the hotel's coupons, -1 while they have not come. */
    static int couponGroup(ExpandableListAdapter sections) {
        for (int i = 0; i < sections.getGroupCount(); i++) {
            // Sections are recognised by the class of their group object, so the result is the
            // first coupon section.
            if (sections.getGroup(i) instanceof CouponAdapter) {
                return i;
            }
        }
        return -1;
    }

    /** The group of the first room type, -1 while there is none. */
    static int firstRoomGroup(ExpandableListAdapter sections) {
        for (int i = 0; i < sections.getGroupCount(); i++) {
            // A room type is recognised only by having children, so the first group with any
            // children is returned.
            if (sections.getChildrenCount(i) > 0) {
                return i;
            }
        }
        return -1;
    }
}

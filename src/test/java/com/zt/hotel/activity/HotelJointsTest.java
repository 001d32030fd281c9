/*
 * Follows hotel tasks across more than one screen under Robolectric. Each test has a fresh seeded
 * BackendServer and a user signed in with CodeSignIn, and uses the await, open and text helpers of
 * HotelOrderScreensTest. The tests cover an order cancelled from its detail and then shown in the
 * paused list, the sameCityFlag of a search request caught by a registered handler, and an invoice
 * address returned from the delivery form. They also cover an invoice handed back to its screen,
 * and a brand filter on a group's store home followed by the opened hotel's opening year.
 */
package com.zt.hotel.activity;

import static com.zt.hotel.activity.HotelOrderScreensTest.await;
import static com.zt.hotel.activity.HotelOrderScreensTest.open;
import static com.zt.hotel.activity.HotelOrderScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zt.base.activity.ZTDeliveryInputActivity;
import com.zt.base.config.ZTConfig;
import com.zt.base.core.api.ApiCallback;
import com.zt.base.login.CodeSignIn;
import com.zt.base.refresh.ultraptr.PtrZTFrameLayout;
import com.zt.base.widget.EditLayout;
import com.zt.hotel.R;
import com.zt.hotel.adapter.HotelListAdapter;
import com.zt.hotel.model.HotelInvoiceModel;
import com.zt.hotel.model.HotelQueryBaseResponse;
import com.zt.hotel.model.HotelQueryModel;
import com.zt.hotel.net.HotelNativeService;
import com.zt.hotel.uc.HotelFilterBarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import ctrip.business.login.CTLoginManager;
import stubserver.BackendServer;
import stubserver.Store;

/** Hotel jobs that run across screens: an order cancelled, an invoice's address, a group's store home. */
@RunWith(RobolectricTestRunner.class)
public class HotelJointsTest {

    /**
     * Rebuilt for each test, so orders added or cancelled stay within that test.
     */
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = new BackendServer(Store.seeded());
        System.setProperty(ZTConfig.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + server.start(0) + BackendServer.PATH);
        // Signs the phone number in against this test's store, so that user's orders and invoices
        // are served by this server.
        CodeSignIn.signIn(server.getStore(), "13800000001");
    }

    @After
    public void tearDown() {
        // Clears the login singleton before the server goes, so the next test starts signed out.
        CTLoginManager.getInstance().updateUserModel(null, false);
        server.stop();
    }

    @Test
    public void theOrderListShowsAnOrderCancelledInItsDetail() throws Exception {
        // The JSON round trip makes an independent copy of HO90001, so the fluentPut calls below
        // change only the new record, not the one in the store.
        JSONObject order = JSONObject.parseObject(server.getStore().first("hotel_orders",
                o -> "HO90001".equals(o.getString("orderNumber"))).toJSONString());
        // A new number, state 4, paid, amount 198, a stay tomorrow night and a creation time of
        // today. The list then shows this order at the top, and its detail offers cancellation.
        order.fluentPut("orderNumber", "HO90003").fluentPut("orderState", 4).fluentPut("paid", true).fluentPut("payAmount", 198)
                .fluentPut("checkInDate", LocalDate.now().plusDays(1).toString())
                .fluentPut("checkOutDate", LocalDate.now().plusDays(2).toString()).fluentPut("createTime", LocalDate.now() + " 08:00:00");
        server.getStore().add("hotel_orders", order);
        // A controller rather than open, so the list can later be paused and resumed around the
        // detail screen.
        ActivityController<HotelOrderListActivity> controller = Robolectric.buildActivity(HotelOrderListActivity.class).create().start().resume();
        ListView listView = controller.get().findViewById(R.id.refresh_list_view);
        ((PtrZTFrameLayout) controller.get().findViewById(R.id.refresh_ptr_layout)).setLoadingMinTime(0);
        // The list view's adapter wraps the real one for header and footer views; the wrapped
        // adapter holds only the order rows.
        ListAdapter list = ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        // Three rows: the user's two seeded orders plus the copy added above.
        await(() -> list.getCount() == 3);
        assertEquals("已确认", text(list.getView(0, null, listView), R.id.hotel_order_item_state));

        // Pausing stands for the detail screen covering the list.
        controller.pause();
        HotelOrderDetailActivity detail = open(HotelOrderDetailActivity.class, new Intent().putExtra("orderNumber", "HO90003"));
        await(() -> text(detail.getWindow().getDecorView(), R.id.hotel_order_detail_hotel_name).length() > 0);
        // The cancel button shows a confirmation dialog whose positive button sends the
        // cancellation.
        detail.findViewById(R.id.hotel_detail_bottom_cancel).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the list is told once the app has the cancel's reply, which comes after the store has changed
        androidx.fragment.app.Fragment orders = controller.get().getSupportFragmentManager().findFragmentById(R.id.flayContent);
        // needRefresh is a private field of the order fragment, read by reflection. Waiting on it
        // makes sure the list has been told before it resumes.
        await(() -> org.robolectric.util.ReflectionHelpers.<Boolean>getField(orders, "needRefresh"));
        // On resume, the fragment reloads the list, and the paid, cancelled order now reads as
        // refunded.
        controller.resume();
        await(() -> "已退款".equals(text(list.getView(0, null, listView), R.id.hotel_order_item_state)));
    }

    @Test
    public void aSameCityHotelSearchIsSentAsOne() throws Exception {
        JSONObject[] asked = new JSONObject[1];
        // The handler for service 14784, method hotelListSearch, stores the request and replies
        // with an error. The test checks only what the client sent.
        server.register("14784", "hotelListSearch", (request, store) -> {
            asked[0] = request;
            throw new BackendServer.ServiceException(-1, "");
        });
        HotelQueryModel query = new HotelQueryModel();
        query.setCityId("25");
        query.setCityName("厦门");
        new HotelNativeService(open(androidx.fragment.app.FragmentActivity.class, new Intent())).getHotelList(query, "", true,
                new ApiCallback<HotelQueryBaseResponse>() {
                    @Override
                    public void onSuccess(HotelQueryBaseResponse response) {
                    }
                });
        await(() -> asked[0] != null);
        // sameCityFlag is read from the data object of the captured request body.
        assertEquals(true, asked[0].getJSONObject("data").getBooleanValue("sameCityFlag"));
    }

    @Test
    public void anInvoiceMailedToTheAddressTypedInIsConfirmed() throws Exception {
        HotelInvoiceInputActivity invoice = open(HotelInvoiceInputActivity.class, new Intent());
        // The switch turns invoicing on and the radio picks the personal type before the title and
        // phone fields are filled.
        invoice.findViewById(R.id.item_check_switch).performClick();
        invoice.findViewById(R.id.radioPerson).performClick();
        ((EditLayout) invoice.findViewById(R.id.invoice_input_invoice_title)).mEditText.setText("张三");
        ((EditLayout) invoice.findViewById(R.id.invoice_input_invoice_phone)).mEditText.setText("13800000001");
        invoice.findViewById(R.id.invoice_input_invoice_address).performClick();
        // Robolectric records the for-result start instead of launching the address form.
        ShadowActivity.IntentForResult asked = shadowOf(invoice).getNextStartedActivityForResult();

        // The form is opened with the very intent the invoice screen asked for, so it gets the
        // same extras.
        ZTDeliveryInputActivity form = open(ZTDeliveryInputActivity.class, asked.intent);
        ((EditText) form.findViewById(R.id.delivery_input_name)).setText("张三");
        ((EditText) form.findViewById(R.id.delivery_input_city)).setText("福建省,厦门市,思明区");
        ((EditText) form.findViewById(R.id.delivery_input_detail)).setText("中山路12号");
        // Save sets the form's result. Robolectric does not pass it back between activities built
        // apart, so receiveResult hands it to the invoice screen.
        form.findViewById(R.id.delivery_input_save).performClick();
        shadowOf(invoice).receiveResult(asked.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

        // The title's right button confirms the invoice: the screen sets RESULT_OK and puts the
        // model under the extra "result".
        invoice.findViewById(R.id.flay_title_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(invoice).getResultCode());
        HotelInvoiceModel confirmed = (HotelInvoiceModel) shadowOf(invoice).getResultIntent().getSerializableExtra("result");
        // The area keeps the comma-joined names exactly as typed in the form.
        assertEquals("福建省,厦门市,思明区", confirmed.getAreaModel().getNames());
        assertEquals("中山路12号", confirmed.getAddress());
    }

    @Test
    public void anInvoiceHandedBackToItsScreenKeepsItsType() throws Exception {
        HotelInvoiceModel given = new HotelInvoiceModel();
        // The invoice type is stored as the id of its radio button, so the screen can check that
        // button directly.
        given.setInvoiceType(R.id.radioPerson);
        given.setTitle("张三");
        HotelInvoiceInputActivity invoice = open(HotelInvoiceInputActivity.class, new Intent().putExtra("invoice", given));
        assertEquals(R.id.radioPerson, ((RadioGroup) invoice.findViewById(R.id.invoiceGroup)).getCheckedRadioButtonId());
        // With the personal type checked, the taxpayer number field stays hidden.
        assertEquals(View.GONE, invoice.findViewById(R.id.invoice_input_invoice_taxpayer_number).getVisibility());
    }

    @Test
    public void aGroupsStoreHomeFiltersItsHotelsByBrandAndAHotelShowsItsOpeningYearOnce() throws Exception {
        HotelQueryModel query = new HotelQueryModel();
        query.setCityId("25");
        query.setCityName("厦门");
        query.setGroupId(1);
        query.setCheckInDate(LocalDate.now().plusDays(1).toString());
        query.setDisPlayCheckInDate(query.getCheckInDate());
        query.setCheckOutDate(LocalDate.now().plusDays(2).toString());
        HotelGroupStoreHomePageActivity screen = open(HotelGroupStoreHomePageActivity.class, new Intent().putExtra("queryModel", query));
        RecyclerView list = screen.findViewById(R.id.resultListView);
        HotelListAdapter hotels = (HotelListAdapter) list.getAdapter();
        // Both hotels of the group must be in the list before the filter tab is used.
        await(() -> hotels.getHotelList().size() == 2);

        // the filter tab lists the brands of the group's hotels in the city; one picked narrows the list
        ((ViewGroup) screen.findViewById(R.id.bottomSortLayout)).getChildAt(HotelFilterBarView.TAB_FILTER).performClick();
        // The brand picker is an appcompat AlertDialog whose list rows are the brand names.
        AlertDialog brands = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, brands.getListView().getCount());
        assertEquals("五缘湾度假", brands.getListView().getItemAtPosition(1));
        // Clicking position 1 selects the second brand; the positive button then applies it and
        // the list reloads.
        brands.getListView().performItemClick(brands.getListView(), 1, 1);
        brands.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> hotels.getHotelList().size() == 1 && "五缘湾度假酒店".equals(hotels.getItem(0).getName()));

        // Lays the list out so that its single remaining row exists and can be tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.getChildAt(list.getChildCount() - 1).performClick();
        // The detail is opened with the intent the store home started for the tapped hotel.
        HotelGroupDetailActivity detail = open(HotelGroupDetailActivity.class, shadowOf(screen).getNextStartedActivity());
        ExpandableListView sections = detail.findViewById(R.id.hotel_detail_expandable_list_view);
        // The opening year only shows once the detail reply has filled the title group, so the
        // test waits for it.
        await(() -> "2018年开业".equals(text(sections.getExpandableListAdapter().getGroupView(0, false, null, sections),
                R.id.hotel_detail_item_title_detail_start_time)));
    }
}

/*
 * Runs the flight booking screens against the local backend server that FlightTestSupport starts,
 * signed in as the seeded user of a mobile number. One test goes from flight detail through the
 * order form to payment and the invoice tip, checking the order the server stored. The other
 * checks the passenger choice result and the edit page it opens. Server answers arrive
 * asynchronously, so each step polls with waitFor, which idles the main looper between checks.
 */
package com.zt.flight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zt.base.crn.util.CRNUtil;
import com.zt.base.model.PassengerModel;
import com.zt.base.model.flight.CabinDetailListModel;
import com.zt.base.uc.UITitleBarView;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.flight.FlightTestSupport;
import com.zt.flight.R;
import com.zt.flight.adapter.PassengerListAdapter2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FlightBookingTest extends FlightTestSupport {

    @Test
    public void detailListsTheCabinsAndTheOrderFormPlacesTheOrder() throws Exception {
        signIn("13800000001");
        // Three days ahead so the date is in the future whenever the test runs.
        String day = LocalDate.now().plusDays(3).toString();
        FlightQueryModel query = new FlightQueryModel();
        query.setDepartCityCode("SHA");
        query.setArriveCityCode("SZX");
        query.setFromStation("上海");
        query.setToStation("深圳");
        query.setDepartDate(day);
        FlightModel flight = new FlightModel();
        flight.setFlightNumber("ZH9502");
        flight.setDepartCityCode("SHA");
        flight.setArriveCityCode("SZX");
        flight.setDepartTime(day + " 18:05:00");
        flight.setArriveTime(day + " 20:40:00");
        // FlightDetailActivity reads the query and the flight from these two extras.
        Intent intent = new Intent().putExtra("queryModel", query).putExtra("flightModel", flight);
        Activity detail = Robolectric.buildActivity(FlightDetailActivity.class, intent).setup().get();

        ViewGroup cabins = detail.findViewById(R.id.flight_detail_cabin_layout);
        // Cabins are added only after the server answers, so the count is polled instead of read
        // right after setup.
        waitFor(() -> cabins.getChildCount() > 0);
        // the economy tab: the discount and the full fare
        assertEquals(2, cabins.getChildCount());
        // The first cabin's book button opens the order form and passes the cabin list as a
        // serializable extra.
        cabins.getChildAt(0).findViewById(R.id.flight_cabin_submit).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent form = shadowOf(detail).getNextStartedActivity();
        assertEquals(FlightOrderInputActivity.class.getName(), form.getComponent().getClassName());
        CabinDetailListModel cabinList = (CabinDetailListModel) form.getSerializableExtra("cabinList");
        assertEquals("V", cabinList.getCabinDetailList().get(0).getCabinOverview().getCabinCode());
        // The expected fare is read from the store's own flight record, so the check follows the
        // seeded data rather than a fixed number.
        double seeded = server.getStore().first("flights", f -> "ZH9502".equals(f.getString("flightNumber"))).getDoubleValue("price");
        assertEquals(seeded, cabinList.getAdultMarketPrice(), 0.001);

        // the order form offers the user's saved passengers; the adult and the child (whose ID
        // passes the form's check) are booked
        Activity order = Robolectric.buildActivity(FlightOrderInputActivity.class, form).setup().get();
        RecyclerView saved = order.findViewById(R.id.flight_input_select_passenger_recycler_view);
        waitFor(() -> saved.getAdapter() != null && saved.getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) {
            // Each pass measures and lays out the list at 1000 by 400 so a view holder exists for
            // position i when it is looked up.
            saved.measure(0, 0);
            saved.layout(0, 0, 1000, 400);
            saved.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        order.findViewById(R.id.btnFlyBook).performClick();
        // Polling until flight_orders is non-empty waits for the order request to reach the
        // server.
        waitFor(() -> !server.getStore().all("flight_orders").isEmpty());
        JSONObject placed = server.getStore().all("flight_orders").get(0);
        assertEquals("U1001", placed.getString("userID"));
        assertEquals("unpaid", placed.getString("state"));
        assertEquals("张三", placed.getJSONArray("passengers").getJSONObject(0).getString("passengerName"));
        assertEquals("张小明", placed.getJSONArray("passengers").getJSONObject(1).getString("passengerName"));
        assertEquals("ZH9502", placed.getJSONArray("segments").getJSONObject(0).getString("flightNumber"));
        // Expected total: the seeded adult fare, plus 50, plus the child fare from the chosen
        // cabin list.
        assertEquals(seeded + 50 + cabinList.getChildMarketPrice(), placed.getDoubleValue("orderPrice"), 0.001);

        // once the form's wait is over, payment opens with the order's travellers
        waitFor(() -> {
            // Each poll moves the main looper ten seconds on, so the form's wait before payment
            // runs out.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            return shadowOf(order).peekNextStartedActivity() != null;
        });
        Intent pay = shadowOf(order).getNextStartedActivity();
        JSONObject payInfo = JSON.parseObject(pay.getStringExtra(CRNUtil.EXTRA_PARAMS)).getJSONObject("payInfo");
        assertEquals(placed.getString("orderNumber"), payInfo.getString("payOrderNumber"));
        // The names go to payment in the order the travellers were booked.
        assertEquals("[\"张三\",\"张小明\"]", payInfo.getJSONObject("ticketInfo").getJSONArray("passengerNames").toJSONString());

        // a company invoice asks for the tax number, which its icon explains
        order.findViewById(R.id.radioCompany).performClick();
        order.findViewById(R.id.icoFlyInvoiceTax).performClick();
        java.util.ArrayList<android.view.View> tip = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(tip, "纳税人识别号即单位的统一社会信用代码", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, tip.size());
    }

    @Test
    public void passengerChoiceReturnsTheSavedPassengersTapped() throws Exception {
        signIn("13800000001");
        // Two tickets may be chosen for a departure three days ahead; one passenger is picked
        // here.
        Intent intent = new Intent().putExtra("orderTicketCount", 2)
                .putExtra("departDate", LocalDate.now().plusDays(3).toString());
        Activity choice = Robolectric.buildActivity(FlightSelectPassengerActivity.class, intent).setup().get();
        ListView saved = choice.findViewById(R.id.listFlyPassenge);
        waitFor(() -> saved.getAdapter() != null && saved.getAdapter().getCount() == 2);
        PassengerListAdapter2 adapter = (PassengerListAdapter2) saved.getAdapter();
        // A row built by getView is clicked directly, without laying out the list; the click
        // selects the first saved passenger.
        adapter.getView(0, null, saved).performClick();
        UITitleBarView title = choice.findViewById(R.id.titleBarView);
        // The title bar's right button ends the screen with RESULT_OK and the chosen passengers as
        // selectedPassengers.
        title.getButtonRight().performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        List<PassengerModel> chosen = (List<PassengerModel>) shadowOf(choice).getResultIntent().getSerializableExtra("selectedPassengers");
        assertEquals(1, chosen.size());
        assertEquals("张三", chosen.get(0).getPassengerName());
        assertEquals("成人票", chosen.get(0).getTicketType());

        // the passenger's edit page is served with the passenger's card filled in
        adapter.getView(0, null, saved).findViewById(R.id.flight_select_passenger_more).performClick();
        choice.findViewById(R.id.layEditPassenger).performClick();
        String page = page(shadowOf(choice).getNextStartedActivity().getStringExtra("url"));
        // The served page must hold the passenger's identity number as a form field value.
        assertTrue(page.contains("value=\"11010519491231002X\""));
    }
}

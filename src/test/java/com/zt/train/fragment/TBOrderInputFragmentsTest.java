/*
 * Drives the two booking forms for the first train of tomorrow's route. The direct form receives
 * train, query (under "cq"), seat and passengers as arguments, then shows them. It writes a
 * booking to the stub server's store by itself, and on submit it opens order detail with a TB
 * order. The agent form, built by agentForm with no passengers, loads seat choice once signed in.
 * After passengers are set, it shows add-on products, and booking opens the agent order detail for
 * a number found among stored agent orders. Another test marks every append-kind service package
 * as default before the form opens and expects each add-on switch ticked.
 */
package com.zt.train.fragment;

import static com.zt.train.fragment.MonitorInputFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.zt.base.model.Passenger;
import com.zt.base.model.PassengerModel;
import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.train.R;
import com.zt.train.activity.TrainScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TBOrderInputFragmentsTest extends TrainScreenTest {

    /**
     * Tomorrow by the server's day, so the route search always asks for a future date.
     */
    private static TrainQuery query() {
        Calendar day = DateUtil.DateToCal(PubFun.getServerTime(), "yyyy-MM-dd");
        day.add(Calendar.DATE, 1);
        return new TrainQuery(station("济南西", "JGK"), station("南京南", "NKH"), DateUtil.formatDate(day));
    }

    /** G101, the first train of the route. */
    private static Train firstTrain(TrainQuery query) throws Exception {
        // The tests below take this train's first seat, so its seat list must not be empty.
        List<Train> found = trains(query);
        return found.get(0);
    }

    @Test
    public void bookingFormBooksTheSeatForThePassengersAndOpensPayment() throws Exception {
        TrainQuery query = query();
        Train train = firstTrain(query);
        Passenger adult = new Passenger();
        adult.setName("张伟");
        adult.setTicket_type("1");
        adult.setTicket_type_name("成人票");
        adult.setId_type("1");
        adult.setId_no("110101198604120016");
        Bundle args = new Bundle();
        args.putSerializable("train", train);
        args.putSerializable("cq", query);
        // Both forms book the first seat of the train.
        args.putSerializable("seat", train.getSeats().get(0));
        args.putSerializable("passengers", new ArrayList<>(Collections.singletonList(adult)));
        server.getStore().all("train_bookings"); // read here first, so the polls below only read the store
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TBOrderInputZLFragment fragment = new TBOrderInputZLFragment();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        assertEquals("G101", text(root, R.id.txtTrainNo));
        assertEquals("张伟", text(root, R.id.item_passenger_name));

        // No test step runs between showing the form and this wait, so the booking record comes
        // from the form itself once it opens. Submitting only after it exists keeps the submit
        // from running ahead of it.
        await(() -> !server.getStore().all("train_bookings").isEmpty());
        root.findViewById(R.id.zl_book_submit).performClick();
        // peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity call
        // below still receives it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zt.train.activity.OrderDetailV1Activity", pay.getComponent().getClassName());
        // The order travels under the key "Order", with a capital O.
        Order order = (Order) pay.getSerializableExtra("Order");
        assertEquals("TB", order.getOrderType());
        assertEquals("张伟", order.getTickets().get(0).getPassenger().getName());
    }

    /** The agent booking form for G101's first seat, as the train page opens it. */
    private static TBOrderInputDGFragment agentForm() throws Exception {
        TrainQuery query = query();
        Train train = firstTrain(query);
        Bundle args = new Bundle();
        args.putSerializable("train", train);
        args.putSerializable("cq", query);
        args.putSerializable("seat", train.getSeats().get(0));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TBOrderInputDGFragment fragment = new TBOrderInputDGFragment();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** An adult passenger of the agent form. */
    private static PassengerModel adult() {
        PassengerModel adult = new PassengerModel();
        adult.setPassengerName("张伟");
        adult.setPassengerType("成人票");
        adult.setPassportType("身份证");
        adult.setPassportCode("110101198604120016");
        adult.setPassengerBirth("1986-04-12");
        return adult;
    }

    @Test
    public void agentBookingFormOffersSeatsAndPackagesAndPlacesTheOrder() throws Exception {
        signIn();
        // Sign-in comes before the form is built, so its first loads run as a signed-in user.
        TBOrderInputDGFragment fragment = agentForm();
        FragmentActivity activity = fragment.getActivity();
        View root = fragment.getView();
        // The seat-choice block shows only after its data arrives, hence the wait before reading
        // its title.
        await(() -> root.findViewById(R.id.seat_choose_layout).getVisibility() == View.VISIBLE);
        assertEquals("在线选座", text(root, R.id.seat_choose_title));

        // Setting passengers directly skips the passenger picker. The add-on block appears only
        // once passengers are present.
        fragment.setPassengers(new ArrayList<>(Collections.singletonList(adult())));
        await(() -> root.findViewById(R.id.layAppendProduct).getVisibility() == View.VISIBLE);
        ((EditText) root.findViewById(R.id.etPhoneNumber)).setText("13800000001");
        root.findViewById(R.id.btnBook).performClick();

        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zt.train.activity.DGOrderDetailActivity", detail.getComponent().getClassName());
        String number = detail.getStringExtra("orderNumber");
        // The order number from the intent is looked up in the store's agent orders. If no order
        // matches, first gives nothing to read and the test fails.
        assertEquals("G101", server.getStore().first("train_agent_orders", o -> number.equals(o.getString("orderNumber")))
                .getJSONObject("train").getString("code"));
    }

    @Test
    public void agentBookingFormTicksEveryAddOnMarkedDefault() throws Exception {
        signIn();
        // The store is changed before agentForm runs, so the form's request for packages sees each
        // append item flagged default.
        for (com.alibaba.fastjson.JSONObject item : server.getStore().find("train_service_packages",
                i -> "append".equals(i.getString("kind")))) {
            item.put("isDefault", true);
        }
        TBOrderInputDGFragment fragment = agentForm();
        fragment.setPassengers(new ArrayList<>(Collections.singletonList(adult())));
        ViewGroup products = fragment.getView().findViewById(R.id.layAppendProduct);
        // Four children means two add-ons, each preceded by a divider. The switches therefore sit
        // at indices 1 and 3, while 0 and 2 are dividers.
        await(() -> products.getChildCount() == 4); // each add-on under a divider
        assertTrue(((CompoundButton) products.getChildAt(1).findViewById(R.id.sbtnAppend)).isChecked());
        assertTrue(((CompoundButton) products.getChildAt(3).findViewById(R.id.sbtnAppend)).isChecked());
    }
}

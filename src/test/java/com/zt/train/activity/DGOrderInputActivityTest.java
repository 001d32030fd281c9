/*
 * Books agent orders through the forms the train page opens via TrainNavigator, then follows each
 * form to the detail it starts and checks the order the stub store now holds. trainOfTheRoute must
 * run first: it fills the query, train, seat and service package fields from queries, and the
 * opening and booking steps read them. Results of sub-screens (passenger picker, address input,
 * passenger editor) are handed back to the form with receiveResult. bookWithThePackageForm is
 * static so DGOrderDetailActivityTest can reuse the booking and follow the detail from there.
 */
package com.zt.train.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zt.base.BaseActivity;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.PassengerModel;
import com.zt.base.model.ServicePackageModel;
import com.zt.base.model.train6.Seat;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.utils.DateUtil;
import com.zt.base.widget.EditLayout;
import com.zt.base.utils.PubFun;
import com.zt.train.R;
import com.zt.train.helper.TrainNavigator;
import com.zt.train6.service.MonitorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** The agent's order forms, opened as the train's page opens them: the order they book is the one its detail shows. */
@RunWith(RobolectricTestRunner.class)
public class DGOrderInputActivityTest extends TrainScreenTest {

    /**
     * This and the next three fields are set only by trainOfTheRoute and stay null until it runs.
     */
    private TrainQuery query;
    private Train train;
    private Seat seat;
    private ServicePackageModel servicePackage;

    /** G101 from 济南西 to 南京南 in some days, its first seat and the seat's package, as the train's page asks for them. */
    private void trainOfTheRoute(int days, String orderType) throws Exception {
        // The day counts from the server's time rather than the device clock, then days are added.
        Calendar day = DateUtil.DateToCal(PubFun.getServerTime(), "yyyy-MM-dd");
        day.add(Calendar.DATE, days);
        query = new TrainQuery(station("济南西", "JGK"), station("南京南", "NKH"), DateUtil.formatDate(day));
        query.setOrderType(orderType);
        List<Train> found = trains(query);
        // The first train found and its first seat; detailShowsTheBookedOrder later expects this
        // train to be G101.
        train = found.get(0);
        seat = train.getSeats().get(0);
        List<ServicePackageModel> packages = new ArrayList<>();
        // Only onSuccess adds to the list; if the package query fails, the list stays empty and
        // the await below fails the test.
        MonitorService.getInstance().queryServicePackage(query, train, seat, "", new ZTCallbackBase<ServicePackageModel>() {
            @Override
            public void onSuccess(ServicePackageModel model) {
                packages.add(model);
            }
        });
        await(() -> !packages.isEmpty());
        // The first package reply becomes the package the form is opened with.
        servicePackage = packages.get(0);
    }

    /**
     * One adult with an ID card whose number carries the same birth date as passengerBirth,
     * 1986-04-12.
     */
    private static ArrayList<PassengerModel> adult() {
        PassengerModel adult = new PassengerModel();
        adult.setPassengerName("张伟");
        adult.setPassengerType("成人票");
        adult.setPassportType("身份证");
        adult.setPassportCode("110101198604120016");
        adult.setPassengerBirth("1986-04-12");
        return new ArrayList<>(Collections.singletonList(adult));
    }

    /** The form's picked passengers come back from the picker it opens. */
    private static void pickPassenger(Activity form, int addPassenger) {
        form.findViewById(addPassenger).performClick();
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(DGSelectPassengerActivity.class.getName(), picker.getComponent().getClassName());
        // Delivers RESULT_OK with a one-passenger list under "selectedPassengers", as if the
        // picker had returned it.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selectedPassengers", adult()));
    }

    /** The form opens the detail of the order it booked: the signed in user's, with its train, state and passenger. */
    private void detailShowsTheBookedOrder(Activity form) throws Exception {
        // Booking is asynchronous; peek waits for the detail intent without consuming it.
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent toDetail = shadowOf(form).getNextStartedActivity();
        assertEquals(DGOrderDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        String number = toDetail.getStringExtra("orderNumber");
        // The stored order is looked up by the number the detail intent carries, so the checks
        // read what the server kept, not what a screen shows.
        JSONObject stored = server.getStore().first("train_agent_orders", o -> number.equals(o.getString("orderNumber")));
        assertEquals("U1001", stored.getString("userID"));
        assertEquals("待支付", stored.getString("orderStatusDesc"));
        assertEquals("G101", stored.getJSONObject("trainInfo").getString("trainNo"));
        assertEquals("张伟", stored.getJSONArray("ticketInfos").getJSONObject(0).getString("passengerName"));
    }

    /** The package form, opened as the train's page opens it for G101 tomorrow, books an adult: it opens the order's detail. */
    static DGOrderInputActivity bookWithThePackageForm() throws Exception {
        // A fresh instance supplies the instance fields trainOfTheRoute fills; 1 day ahead means
        // tomorrow, with orderType "E".
        DGOrderInputActivityTest route = new DGOrderInputActivityTest();
        route.trainOfTheRoute(1, "E");
        BaseActivity trainPage = Robolectric.buildActivity(BaseActivity.class).setup().get();
        TrainNavigator.openServicePackageBook(trainPage, route.query, route.train, route.seat, route.servicePackage);
        DGOrderInputActivity form = Robolectric.buildActivity(DGOrderInputActivity.class,
                shadowOf(trainPage).getNextStartedActivity()).setup().get();
        pickPassenger(form, R.id.txtAddPassenger);
        ((EditText) form.findViewById(R.id.etPhoneNumber)).setText("13800000001");
        // Returns without waiting: callers await the started detail intent themselves.
        form.findViewById(R.id.btnBook).performClick();
        return form;
    }

    @Test
    public void packageFormBooksThePassengersOrderThatTheDetailShows() throws Exception {
        signIn();
        detailShowsTheBookedOrder(bookWithThePackageForm());
    }

    @Test
    public void tailorFormDeliversToTheAddressTypedInAndBooksTheOrderThatTheDetailShows() throws Exception {
        signIn();
        trainOfTheRoute(5, "P");
        // Five days ahead with orderType "P", and query type 2 is set before the tailor form is
        // opened.
        query.setQueryType(2);
        BaseActivity trainPage = Robolectric.buildActivity(BaseActivity.class).setup().get();
        TrainNavigator.openDeliveryBook(trainPage, query, train, seat, servicePackage);
        DGPersonalOrderInputActivity form = Robolectric.buildActivity(DGPersonalOrderInputActivity.class,
                shadowOf(trainPage).getNextStartedActivity()).setup().get();
        pickPassenger(form, R.id.txtAddPassenger);

        form.findViewById(R.id.lay_ticket_add).performClick();
        Intent toAddress = shadowOf(form).getNextStartedActivity();
        DGDeliveryInputActivity address = Robolectric.buildActivity(DGDeliveryInputActivity.class, toAddress).setup().get();
        // The delivery name comes prefilled from the picked passenger.
        assertEquals("张伟", ((EditText) address.findViewById(R.id.etDeliveryName)).getText().toString());
        ((EditText) address.findViewById(R.id.etDeliveryCity)).setText("江苏省,南京市,鼓楼区");
        ((EditText) address.findViewById(R.id.etDeliveryAddress)).setText("中山路1号");
        address.findViewById(R.id.btnDeliveryConfirm).performClick();
        // Only once the address screen has finished are its result code and intent final; they are
        // then passed back to the form by hand.
        await(address::isFinishing);
        shadowOf(form).receiveResult(toAddress, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        assertEquals("张伟", ((TextView) form.findViewById(R.id.txt_passenger_name)).getText().toString());

        ((EditText) form.findViewById(R.id.etPhoneNumber)).setText("13800000001");
        form.findViewById(R.id.btnBook).performClick();
        // a tailored lower berth asks whether other berths will do once the delivery is checked: yes
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        detailShowsTheBookedOrder(form);
    }

    @Test
    public void aPassengerTypedInTheEditorJoinsTheForm() throws Exception {
        signIn();
        trainOfTheRoute(1, "E");
        BaseActivity trainPage = Robolectric.buildActivity(BaseActivity.class).setup().get();
        TrainNavigator.openServicePackageBook(trainPage, query, train, seat, servicePackage);
        DGOrderInputActivity form = Robolectric.buildActivity(DGOrderInputActivity.class,
                shadowOf(trainPage).getNextStartedActivity()).setup().get();
        pickPassenger(form, R.id.txtAddPassenger);

        form.findViewById(R.id.txtAddChild).performClick();
        // The editor is started for a result, so its request is taken from the for-result queue
        // and reused when returning the result.
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        PassengerEditActivity editor = Robolectric.buildActivity(PassengerEditActivity.class, request).setup().get();
        ((EditLayout) editor.findViewById(R.id.passenger_edit_name)).setEditText("李四");
        ((EditLayout) editor.findViewById(R.id.passenger_edit_id_no)).setEditText("110101199003070038");
        editor.findViewById(R.id.submit).performClick();
        // The result intent appears only after the editor's submit has finished its work.
        await(() -> shadowOf(editor).getResultIntent() != null);
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        // The form's passenger list is private, so reflection reads it; after the picked adult and
        // the edited passenger it holds 2 entries, with 李四 second.
        java.lang.reflect.Field passengers = DGOrderInputActivity.class.getDeclaredField("passengers");
        passengers.setAccessible(true);
        List<PassengerModel> onForm = (List<PassengerModel>) passengers.get(form);
        assertEquals(2, onForm.size());
        assertEquals("李四", onForm.get(1).getPassengerName());
    }
}

/*
 * Tests that the passenger editor's answer is taken by the agent booking flow. In one, the picker
 * lists the new passenger and checks it. In the other, the order form books a typed-in child with
 * the child ticket type. agentForm signs in, searches tomorrow's trains and opens the form with
 * the first train and its first seat, as the train page would. typeIn builds the editor from a
 * captured request, fills it, submits it and returns its result. The caller hands that result back
 * with receiveResult, which plays the part of the activity-for-result round trip.
 */
package com.zt.train.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.widget.EditLayout;
import com.zt.train.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

/** The passenger editor's answer, as the agent's order form and its passenger picker take it. */
@RunWith(RobolectricTestRunner.class)
public class PassengerEditAnswerTest extends TrainScreenTest {

    /** The agent's order form of G101 tomorrow, for the signed in user, as the train's page opens it. */
    private TBOrderInputActivity agentForm() throws Exception {
        signIn();
        // The day is the server time cut to a date, plus one day.
        Calendar day = DateUtil.DateToCal(PubFun.getServerTime(), "yyyy-MM-dd");
        day.add(Calendar.DATE, 1);
        TrainQuery query = new TrainQuery(station("济南西", "JGK"), station("南京南", "NKH"), DateUtil.formatDate(day));
        // The search must find at least one train, since its first train and first seat are used.
        List<Train> found = trains(query);
        // The type extra DG is also the tag of the form's fragment that the tests look up.
        return Robolectric.buildActivity(TBOrderInputActivity.class, new Intent().putExtra("cq", query)
                .putExtra("train", found.get(0)).putExtra("seat", found.get(0).getSeats().get(0)).putExtra("type", "DG"))
                .setup().get();
    }

    /** The editor the request opens, a passenger typed in and saved: its answer. */
    private static Intent typeIn(Intent request, String name, String idNo, String shownType) throws Exception {
        PassengerEditActivity editor = Robolectric.buildActivity(PassengerEditActivity.class, request).setup().get();
        // The passenger type is fixed by the request before anything is typed: 成人 from the picker,
        // 儿童 from the add-child button.
        assertEquals(shownType, ((EditLayout) editor.findViewById(R.id.passenger_edit_passenger_type)).getEditText());
        ((EditLayout) editor.findViewById(R.id.passenger_edit_name)).setEditText(name);
        ((EditLayout) editor.findViewById(R.id.passenger_edit_id_no)).setEditText(idNo);
        editor.findViewById(R.id.submit).performClick();
        // The result is set after submitting, so the test waits for it instead of reading it at
        // once.
        await(() -> shadowOf(editor).getResultIntent() != null);
        return shadowOf(editor).getResultIntent();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void agentPickerListsAndPicksThePassengerAddedFromIt() throws Exception {
        TBOrderInputActivity form = agentForm();
        form.getSupportFragmentManager().findFragmentByTag("DG").getView().findViewById(R.id.txtAddPassenger).performClick();
        TBDGSelectPassengerActivity picker = Robolectric.buildActivity(TBDGSelectPassengerActivity.class,
                shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
        ListView list = picker.findViewById(R.id.listPassenge);
        // The picker starts with two passengers, so the added one becomes the third row.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        picker.findViewById(R.id.layAddPassenger).performClick();
        Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
        // The same request intent is passed back, so the picker matches the answer to the request
        // it started.
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, typeIn(request, "李四", "110101199003070038", "成人"));
        await(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("李四  成人票", text(row, R.id.item_passenger_name));
        assertEquals("身份证 110101199003070038", text(row, R.id.item_passenger_id_no));
        // A passenger added from the picker comes back already checked.
        assertTrue(((CheckBox) row.findViewById(R.id.item_passenger_check)).isChecked());
    }

    @Test
    public void agentFormBooksAChildTypedInWithTheTicketTypeItAskedFor() throws Exception {
        TBOrderInputActivity form = agentForm();
        View root = form.getSupportFragmentManager().findFragmentByTag("DG").getView();
        root.findViewById(R.id.txtAddPassenger).performClick();
        Intent toPicker = shadowOf(form).getNextStartedActivityForResult().intent;
        TBDGSelectPassengerActivity picker = Robolectric.buildActivity(TBDGSelectPassengerActivity.class, toPicker).setup().get();
        ListView list = picker.findViewById(R.id.listPassenge);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The first row is picked before confirming. The picked passengers then reach the form as
        // the picker's result.
        list.getAdapter().getView(0, null, list).performClick();
        picker.findViewById(R.id.flay_title_right).performClick();
        shadowOf(form).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        root.findViewById(R.id.txtAddChild).performClick();
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, typeIn(request, "张小红", "110105201501010017", "儿童"));
        // The form is only booked once layAppendProduct is visible.
        await(() -> root.findViewById(R.id.layAppendProduct).getVisibility() == View.VISIBLE);
        ((EditText) root.findViewById(R.id.etPhoneNumber)).setText("13800000001");
        // Clearing earlier starts makes the next intent read the one started by booking.
        shadowOf(form).clearNextStartedActivities();
        root.findViewById(R.id.btnBook).performClick();

        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        String number = shadowOf(form).getNextStartedActivity().getStringExtra("orderNumber");
        // ticketInfos index 1 is the child, who comes after the passenger picked first.
        JSONObject child = server.getStore().first("train_agent_orders", o -> number.equals(o.getString("orderNumber")))
                .getJSONArray("ticketInfos").getJSONObject(1);
        assertEquals("张小红", child.getString("passengerName"));
        assertEquals("儿童票", child.getString("passengerType"));
    }
}

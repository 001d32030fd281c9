/*
 * Walks the cloud grab-order form from its arguments to its submission. A Monitor carrying the
 * next day's JGK to NKH query starts the fragment; then a train, a seat, a passenger, a phone
 * number and a signed-in user are supplied. Submitting must start the success-rate screen with an
 * order model that carries them all. The trains come from the test backend, so the picked train
 * and its seat names match what the form shows.
 */
package com.zt.train.fragment;

import static com.zt.train.fragment.MonitorInputFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.zt.base.model.PassengerModel;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.train.R;
import com.zt.train.activity.TrainScreenTest;
import com.zt.train.model.SubmitWeltarexOrderModel;
import com.zt.train6.model.Monitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import ctrip.android.login.provider.LoginUserInfoViewModel;
import ctrip.business.login.CTLoginManager;

@RunWith(RobolectricTestRunner.class)
public class CloudRobInputFragmentTest extends TrainScreenTest {

    @Test
    public void grabOrderTakesTheChosenTrainSeatAndPassengerToItsSubmission() throws Exception {
        // Truncates the server time to its day and adds one, so the query is for the next day.
        Calendar day = DateUtil.DateToCal(PubFun.getServerTime(), "yyyy-MM-dd");
        day.add(Calendar.DATE, 1);
        TrainQuery query = new TrainQuery(station("济南西", "JGK"), station("南京南", "NKH"), DateUtil.formatDate(day));
        Monitor monitor = new Monitor();
        monitor.setTq(query);
        Bundle args = new Bundle();
        args.putSerializable("Monitor", monitor);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CloudRobInputFragment fragment = new CloudRobInputFragment();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();

        // the train picker gives back D321 of the route's trains
        List<Train> found = trains(query);
        // found.get(1) needs at least two trains for the route, with the second being D321; the
        // assertion on txtJLTrainName checks that.
        ArrayList<Train> picked = new ArrayList<>(Collections.singletonList(found.get(1)));
        // Hands the pick to the fragment as an activity result, passing both the Train models and
        // the set of train names.
        fragment.onActivityResult(4113, Activity.RESULT_OK, new Intent().putExtra("selectTrainModels", picked)
                .putExtra("selectTrainNames", new HashSet<>(Collections.singleton("D321"))));
        assertEquals("D321", text(root, R.id.txtJLTrainName));

        // Opens the seat chooser. Its first row is tapped and confirmed, so the shown seat name
        // must equal the picked train's first seat.
        root.findViewById(R.id.seatLayout).performClick();
        ListView seats = root.findViewById(R.id.lvJLSeat);
        String firstSeat = found.get(1).getSeats().get(0).getName();
        seats.getAdapter().getView(0, null, seats).performClick();
        root.findViewById(R.id.btnJLSeatConfirm).performClick();
        assertEquals(firstSeat, text(root, R.id.seatName));

        PassengerModel adult = new PassengerModel();
        adult.setPassengerName("张伟");
        adult.setPassengerType("成人票");
        adult.setPassportType("身份证");
        adult.setPassportCode("110101198604120016");
        adult.setPassengerBirth("1986-04-12");
        // The passenger goes in through setPassengers, with no passenger picker screen involved.
        fragment.setPassengers(new ArrayList<>(Collections.singletonList(adult)));
        ((EditText) root.findViewById(R.id.etPhoneNumber)).setText("13800000001");
        // Signs in U1001 in the login manager only, not through the backend sign-in the base class
        // offers; the base class's @After clears this user again.
        LoginUserInfoViewModel user = new LoginUserInfoViewModel();
        user.userID = "U1001";
        CTLoginManager.getInstance().updateUserModel(user, false);

        root.findViewById(R.id.btnSubmit).performClick();
        // The submission shows up as the next started activity, and its serialized order model is
        // read back to check each chosen value.
        Intent submit = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zt.train.activity.CloudRobSuccessRateActivity", submit.getComponent().getClassName());
        SubmitWeltarexOrderModel order = (SubmitWeltarexOrderModel) submit.getSerializableExtra("submitWeltarexOrderModel");
        assertEquals("D321", order.getTrainNumber());
        assertEquals(firstSeat, order.getSeatName());
        assertEquals("张伟", order.getPassengerList().get(0).getPassengerName());
        assertEquals("13800000001", order.getUserMobile());
    }
}

/*
 * Tests of the passenger lists and pickers. They check that the ticket-office account's passengers
 * load and are saved locally under its login, and that a tapped passenger is checked and returned.
 * They also check that the agent picker refuses a child alone and returns two passengers once an
 * adult is added, and that a picked child carries the adult's document. Ticket-office sign-in
 * writes a User as JSON under KEY_T6_USER and notifies the user listeners. The @After method
 * writes null there and notifies again.
 */
package com.zt.train.activity;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.User;
import com.zt.base.utils.UserUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PassengerListActivityTest extends TrainScreenTest {

    @After
    public void signOutOfTheTicketOffice() {
        ZTSharePrefs.getInstance().putString(UserUtil.KEY_T6_USER, null);
        // The notify makes the cleared value take effect in the user info.
        UserUtil.getUserInfo().notifyUserChanged();
    }

    private static void signInToTheTicketOffice() {
        User account = new User();
        account.setLogin("zhangsan");
        ZTSharePrefs.getInstance().putString(UserUtil.KEY_T6_USER, JSON.toJSONString(account));
        UserUtil.getUserInfo().notifyUserChanged();
    }

    @Test
    public void passengersOfTheAccountLoadAndAreKeptForIt() throws Exception {
        signInToTheTicketOffice();

        PassengerListActivity screen = Robolectric.buildActivity(PassengerListActivity.class).setup().get();
        // The passengers field is read directly and polled until both seeded passengers arrive.
        await(() -> screen.passengers.size() == 2);
        // The local database holds the same two, stored under the login set at sign-in.
        assertEquals(2, TrainDBUtil.getInstance().getT6PassengerList("zhangsan").size());
    }

    @Test
    public void tappedPassengersAreCheckedAndHandedBack() throws Exception {
        signInToTheTicketOffice();

        SelectablePassengerListActivity screen = Robolectric.buildActivity(SelectablePassengerListActivity.class).setup().get();
        await(() -> screen.passengers.size() == 2);
        android.widget.ListView list = screen.passengerListView.getRefreshListView();
        // Header rows come first in the ListView, so getHeaderViewsCount gives the position of the
        // first passenger.
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        assertEquals(true, ((android.widget.CheckBox) row.findViewById(com.zt.train.R.id.item_passenger_check)).isChecked());
        screen.findViewById(com.zt.train.R.id.flay_title_right).performClick();
        java.util.List<?> result = (java.util.List<?>) org.robolectric.Shadows.shadowOf(screen).getResultIntent()
                .getSerializableExtra("result");
        // The returned list's first element is equal to the first loaded passenger.
        assertEquals(screen.passengers.get(0), result.get(0));
    }

    @Test
    public void agentBookingPicksCommonPassengersAndAChildNeedsAnAdult() throws Exception {
        signIn();
        TBDGSelectPassengerActivity screen = Robolectric.buildActivity(TBDGSelectPassengerActivity.class).setup().get();
        android.widget.ListView list = screen.findViewById(com.zt.train.R.id.listPassenge);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Row 1 is the child. Confirming with only the child picked sets no result.
        android.view.View child = list.getAdapter().getView(1, null, list);
        child.performClick();
        screen.findViewById(com.zt.train.R.id.flay_title_right).performClick();
        assertEquals(null, org.robolectric.Shadows.shadowOf(screen).getResultIntent());

        list.getAdapter().getView(0, null, list).performClick();
        screen.findViewById(com.zt.train.R.id.flay_title_right).performClick();
        android.content.Intent result = org.robolectric.Shadows.shadowOf(screen).getResultIntent();
        assertEquals("DG", result.getStringExtra("type"));
        // Two passengers come back: the child and the adult picked after it.
        assertEquals(2, ((java.util.List<?>) result.getSerializableExtra("result")).size());
    }

    @Test
    public void pickedChildTravelsOnTheAdultsDocument() throws Exception {
        signIn();
        DGSelectPassengerActivity screen = Robolectric.buildActivity(DGSelectPassengerActivity.class).setup().get();
        android.widget.ListView list = screen.findViewById(com.zt.train.R.id.listPassenge);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The adult is picked first, then the child, so the child is at index 1 of the result.
        list.getAdapter().getView(0, null, list).performClick();
        list.getAdapter().getView(1, null, list).performClick();
        screen.findViewById(com.zt.train.R.id.flay_title_right).performClick();
        java.util.List<?> picked = (java.util.List<?>) org.robolectric.Shadows.shadowOf(screen).getResultIntent()
                .getSerializableExtra("selectedPassengers");
        com.zt.base.model.PassengerModel child = (com.zt.base.model.PassengerModel) picked.get(1);
        // The child's passport code is the document number expected from the adult.
        assertEquals("11010519491231002X", child.getPassportCode());
    }
}

/*
 * Drives the passenger editor under Robolectric against a stub backend that is started before each
 * test and stopped after it. Each test builds the editor with a BookType extra. It then fills the
 * name and document fields or answers the editor's pickers, taps save, and checks the latest
 * toast, the result intent and the local passenger store. The 12306 case signs in to the stub's
 * 12306 account first. It waits for the editor to finish, because that save completes
 * asynchronously.
 */
package com.weltarex.bus.ark;

import static com.weltarex.bus.ark.ArkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.weltarex.bus.ark.dao.PassengerDao;
import com.weltarex.bus.ark.model.BookType;
import com.weltarex.bus.ark.model.keep.PassengerModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** A passenger added from the passenger chooser: kept on the device, and first at 12306 for a 12306 booking. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ARKApplication.class)
public class PassengerEditActivityTest {
    /**
     * The stub backend, owned per test: setUp creates it and tearDown stops it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ArkTestSupport.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The editor as the passenger chooser opens it to add a passenger of a booking. */
    private static PassengerEditActivity add(BookType bookType) {
        // setup() runs create, start and resume, so the returned editor has its views laid out and
        // accepts clicks at once.
        return Robolectric.buildActivity(PassengerEditActivity.class, new Intent().putExtra("BookType", bookType)).setup().get();
    }

    private static void type(Activity screen, String name, String idCard) {
        ((EditText) screen.findViewById(R.id.name_et)).setText(name);
        ((EditText) screen.findViewById(R.id.code_et)).setText(idCard);
    }

    /** Taps a row and answers the picker it opens with extra = value. */
    private static void pick(Activity screen, int row, String extra, String value) {
        // The click must start the picker for a result first, because the next line takes that
        // started intent from the shadow's queue.
        screen.findViewById(row).performClick();
        // Feeds the answer back against the same intent with RESULT_OK, as if the picker had
        // returned it.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(extra, value));
    }

    @Test
    public void keepsANewPassengerOnTheDeviceWithTheBirthOfTheIdCard() {
        PassengerEditActivity screen = add(BookType.BookWeltarex);
        type(screen, "李四", "110101198506120039");
        // No birth is picked for an adult; the editor has to derive it.
        screen.findViewById(R.id.save).performClick();

        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        // The editor answers its caller with the saved passenger as a serializable extra.
        PassengerModel answered = (PassengerModel) shadowOf(screen).getResultIntent().getSerializableExtra("passengerModel");
        // The birth comes from the ID number: characters 7 to 14, 19850612, become 1985-06-12.
        assertEquals("1985-06-12", answered.getPassengerBirth());
        // The ID in the answer must match the record stored under the document type, number and
        // the weltarex key, so the answer and the kept row are the same passenger.
        assertEquals(answered.getPassengerID(), new PassengerDao().findByPassport("身份证", "110101198506120039", "weltarex").getPassengerID());
    }

    @Test
    public void aPassengerOfA12306BookingIsAddedAt12306First() {
        ArkTestSupport.signIn12306(server);
        PassengerEditActivity screen = add(BookType.Book12306);
        type(screen, "李四", "110101198506120039");
        screen.findViewById(R.id.save).performClick();
        // The 12306 save is not done when performClick returns; the editor finishing marks its
        // end.
        await(screen::isFinishing);

        assertEquals("新增乘客成功", ShadowToast.getTextOfLatestToast());
        // The stub's 12306 passenger list now holds the name under the signed-in account.
        assertNotNull(server.getStore().first("kyfw_passengers",
                p -> "wangwu12306".equals(p.getString("account")) && "李四".equals(p.getString("passengerName"))));
        // The local copy is found under the T612306 key, not under weltarex as in the first test.
        assertNotNull(new PassengerDao().findByPassport("身份证", "110101198506120039", "T612306"));
    }

    @Test
    public void aChildNeedsBirthAndHeightAndAnAdultAValidDocumentNotKeptYet() {
        PassengerEditActivity child = add(BookType.BookWeltarex);
        // Choosing the child type means no ID number is typed; birth and height are picked
        // instead.
        pick(child, R.id.passengerType_rl, "type", "儿童票");
        ((EditText) child.findViewById(R.id.name_et)).setText("李小");
        pick(child, R.id.birth_layout, "date", "2016-05-01");
        // Without a height the save is refused, so the order of the picks matters here.
        child.findViewById(R.id.save).performClick();
        assertEquals("请选择儿童身高", ShadowToast.getTextOfLatestToast());
        pick(child, R.id.rl_height, "type", "1.2米以上且小于等于1.5米");
        child.findViewById(R.id.save).performClick();
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());

        PassengerEditActivity adult = add(BookType.BookWeltarex);
        // This number differs from the accepted one below only in its last digit, and the editor
        // rejects it.
        type(adult, "李四", "110101198506120038");
        adult.findViewById(R.id.save).performClick();
        assertEquals("请填写正确的证件号码！", ShadowToast.getTextOfLatestToast());
        type(adult, "李四", "110101198506120039");
        adult.findViewById(R.id.save).performClick();
        // A second editor reuses the document just saved under another name.
        PassengerEditActivity again = add(BookType.BookWeltarex);
        type(again, "李五", "110101198506120039");
        again.findViewById(R.id.save).performClick();
        // A duplicate document type and number is refused whatever the name, and the editor stays
        // open.
        assertEquals("不要维护相同的证件类型和证件号", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }
}

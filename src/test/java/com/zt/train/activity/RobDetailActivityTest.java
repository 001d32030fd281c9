/*
 * Seeds one JL agent order for U1001 in the store and opens its grab page through TrainNavigator
 * from a bare BaseActivity. The test then waits for the loaded state and checks the trip, the
 * alternatives line and the passengers. A back key-down finishes the page.
 */
package com.zt.train.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zt.base.BaseActivity;
import com.zt.train.R;
import com.zt.train.helper.TrainNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The reschedule grab order's page, opened as the agent order's ticket opens it. */
@RunWith(RobolectricTestRunner.class)
public class RobDetailActivityTest extends TrainScreenTest {

    @Test
    public void grabOrderShowsWhatItGrabsAndBackClosesIt() throws Exception {
        signIn();
        // The order number is the key the navigator is given. The trip, the alternatives and the
        // single ticket feed the checked texts.
        server.getStore().add("train_agent_orders", JSON.parseObject("{\"userID\":\"U1001\",\"orderNumber\":\"JL410001\","
                + "\"orderType\":\"JL\",\"orderStatusDesc\":\"抢票中\",\"alternativeDate\":\"2030-07-02\","
                + "\"alternativeTrainNumber\":\"G103\",\"alternativeSeatName\":\"一等座\",\"trainInfo\":{\"trainNo\":\"G101\","
                + "\"fromStation\":\"北京南\",\"toStation\":\"上海虹桥\",\"fromDate\":\"2030-07-01\"},"
                + "\"ticketInfos\":[{\"ticketId\":8,\"passengerName\":\"赵敏\",\"seatType\":\"二等座\",\"orderStatus\":\"抢票中\"}]}"));
        BaseActivity orderDetail = Robolectric.buildActivity(BaseActivity.class).setup().get();
        TrainNavigator.openRescheduleGrabOrder(orderDetail, "JL410001");

        RobDetailActivity detail = RobScreensTest.next(orderDetail, RobDetailActivity.class);
        TextView state = detail.findViewById(R.id.rob_detail_state);
        // The state text is set once the order has loaded, so it is awaited before the other
        // fields are read.
        await(() -> "抢票中".equals(state.getText().toString()));
        assertEquals("北京南 - 上海虹桥", ((TextView) detail.findViewById(R.id.rob_detail_trip)).getText().toString());
        // The alternative date, train and seat are joined with two spaces each.
        assertEquals("2030-07-02  G103  一等座",
                ((TextView) detail.findViewById(R.id.rob_detail_alternatives)).getText().toString());
        // Only the start is checked, since the passenger's name may be followed by more text.
        assertTrue(((TextView) detail.findViewById(R.id.rob_detail_passengers)).getText().toString().startsWith("赵敏"));

        // Back is sent through onKeyDown with a real key-down event rather than onBackPressed.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
    }
}

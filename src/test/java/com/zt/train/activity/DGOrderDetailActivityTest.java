/*
 * Tests the agent order detail and progress screens against orders added to the stub store,
 * opening the detail as the order list does through TrainNavigator.openOrderDetail. Each test
 * calls signIn and adds an order whose userID is U1001. The screens load it asynchronously, so the
 * tests await a label's text before reading further. The progress screen is built either from the
 * intent the detail's state row starts or directly from an orderNumber extra. The hotel test
 * reuses DGOrderInputActivityTest's booking flow, and the delete test watches the stored order
 * object change.
 */
package com.zt.train.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zt.base.BaseActivity;
import com.zt.base.model.KeyValueModel;
import com.zt.base.refresh.UIScrollRefreshSupportAbsListView;
import com.zt.train.R;
import com.zt.train.helper.TrainNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The agent order's page, opened as the order list opens it, and its progress. */
@RunWith(RobolectricTestRunner.class)
public class DGOrderDetailActivityTest extends TrainScreenTest {

    @Test
    public void orderShowsItsTicketsAndItsStateOpensTheOrdersProgress() throws Exception {
        signIn();
        // Two progress entries and one ticket; trainInfo and ticketInfos supply the labels read
        // below.
        server.getStore().add("train_agent_orders", JSON.parseObject("{\"userID\":\"U1001\",\"orderNumber\":\"DG310001\","
                + "\"tyOrderNo\":\"DG310001\",\"orderType\":\"DG\",\"orderStatusDesc\":\"出票成功\",\"payFlag\":0,\"deleteFlag\":1,"
                + "\"trainInfo\":{\"trainNo\":\"G101\",\"fromStation\":\"北京南\",\"toStation\":\"上海虹桥\",\"fromDate\":\"2030-07-01\","
                + "\"fromTime\":\"06:36\",\"toDate\":\"2030-07-01\",\"toTime\":\"12:40\"},\"ticketInfos\":[{\"ticketId\":7,"
                + "\"passengerName\":\"王芳\",\"orderStatus\":\"购票成功\",\"seatType\":\"二等座\",\"seatNo\":\"05车12F\"}],"
                + "\"orderProgress\":[{\"key\":\"2030-06-20 09:00\",\"value\":\"出票成功\"},"
                + "{\"key\":\"2030-06-20 08:00\",\"value\":\"订单已提交\"}]}"));
        DGOrderDetailActivity detail = openedFromTheOrderList("DG310001");
        TextView state = detail.findViewById(R.id.txtOrderState);
        // The state label is filled only once the detail reply has arrived, so it serves as the
        // readiness signal.
        await(() -> "出票成功".equals(state.getText().toString()));
        ListView tickets = detail.findViewById(R.id.listview_id);
        // getView builds the first ticket row directly; the passenger text starts with the name
        // and may carry more after it.
        TextView passenger = tickets.getAdapter().getView(0, null, tickets).findViewById(R.id.txtTicketPassenger);
        assertTrue(passenger.getText().toString().startsWith("王芳"));
        assertEquals("G101", ((TextView) detail.findViewById(R.id.txtTrainNo)).getText().toString());

        detail.findViewById(R.id.layOrderState).performClick();
        Intent toProgress = shadowOf(detail).getNextStartedActivity();
        DGOrderProgressActivity progress = Robolectric.buildActivity(DGOrderProgressActivity.class, toProgress).setup().get();
        ListView steps = ((UIScrollRefreshSupportAbsListView) progress.findViewById(R.id.scrollRefreshView)).getRefreshListView();
        // A list with headers or footers reports them in its adapter's count, so two progress
        // entries show as headerCount + 2 + footerCount.
        assertEquals(steps.getHeaderViewsCount() + 2 + steps.getFooterViewsCount(), steps.getAdapter().getCount());
        // The first data row sits right after the headers and holds the first stored entry,
        // "出票成功", so the entries keep their stored order.
        assertEquals("出票成功", ((KeyValueModel) steps.getAdapter().getItem(steps.getHeaderViewsCount())).getValue());
    }

    @Test
    public void progressOfAnOrderWithNoStepsYetOpensTheOnlineService() throws Exception {
        signIn();
        server.getStore().add("train_agent_orders", JSON.parseObject("{\"userID\":\"U1001\",\"orderNumber\":\"DG310002\","
                + "\"tyOrderNo\":\"DG310002\",\"orderType\":\"DG\",\"orderStatusDesc\":\"处理中\"}"));
        DGOrderProgressActivity progress = Robolectric.buildActivity(DGOrderProgressActivity.class,
                new Intent().putExtra("orderNumber", "DG310002")).setup().get();
        ListView steps = ((UIScrollRefreshSupportAbsListView) progress.findViewById(R.id.scrollRefreshView)).getRefreshListView();
        // Position 0 is read without a header offset; the view there holds the call-service
        // button.
        steps.getAdapter().getView(0, null, steps).findViewById(R.id.ibtnCallServer).performClick();
        assertEquals("在线客服", shadowOf(progress).getNextStartedActivity().getStringExtra("title"));
    }

    /** The order's page, opened as the order list opens it. */
    private static DGOrderDetailActivity openedFromTheOrderList(String orderNumber) {
        BaseActivity orderList = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // 13 is passed through as the order list passes it; the started intent is what the detail
        // screen is built from.
        TrainNavigator.openOrderDetail(orderList, orderNumber, 13);
        return Robolectric.buildActivity(DGOrderDetailActivity.class,
                shadowOf(orderList).getNextStartedActivity()).setup().get();
    }

    /** The detail that the package form opens for the order it booked. */
    static DGOrderDetailActivity bookedOrdersDetail() throws Exception {
        DGOrderInputActivity form = DGOrderInputActivityTest.bookWithThePackageForm();
        // peekNextStartedActivity waits without consuming the intent, which the next line then
        // takes.
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(DGOrderDetailActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aBookedOrderShowsTheHotelsAtItsDestination() throws Exception {
        signIn();
        // The booked order runs from 济南西 to 南京南, so its detail is the one expected to list Nanjing
        // hotels.
        OrderDetailActivitiesTest.showsTheHotelsOfNanjing(bookedOrdersDetail());
    }

    @Test
    public void titleButtonDeletesAnOrderThatHasACancelPage() throws Exception {
        signIn();
        // add returns the stored object itself, and the final await polls this same object, so the
        // check depends on the server changing it in place.
        JSONObject order = server.getStore().add("train_agent_orders", JSON.parseObject("{\"userID\":\"U1001\","
                + "\"orderNumber\":\"DG310002\",\"tyOrderNo\":\"DG310002\",\"orderType\":\"DG\",\"orderStatusDesc\":\"抢票中\","
                + "\"payFlag\":0,\"cancelFlag\":1,\"cancelUrl\":\"/pages/cancel.html\",\"deleteFlag\":1,"
                + "\"trainInfo\":{\"trainNo\":\"G101\",\"fromStation\":\"北京南\",\"toStation\":\"上海虹桥\","
                + "\"fromDate\":\"2030-07-01\",\"fromTime\":\"06:36\",\"toDate\":\"2030-07-01\",\"toTime\":\"12:40\"},"
                + "\"ticketInfos\":[{\"ticketId\":8,\"passengerName\":\"王芳\",\"orderStatus\":\"抢票中\",\"seatType\":\"二等座\"}]}"));
        DGOrderDetailActivity detail = openedFromTheOrderList("DG310002");
        TextView titleButton = detail.findViewById(R.id.txt_title_right);
        // The title button reads 删除订单 only once the order has loaded with its cancel and delete
        // flags.
        await(() -> "删除订单".equals(titleButton.getText().toString()));

        detail.findViewById(R.id.flay_title_right).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // deleteFlag goes from 1 to 2 once the confirmed delete reaches the store.
        await(() -> order.getIntValue("deleteFlag") == 2);
    }
}

/*
 * Checks that orders, tickets, trains and seats parsed by fastjson fill their getters from the
 * parsed JSON. It also checks that values added to an order's data are written back out, that Java
 * serialization keeps the nested data, and that validity and ticket availability follow departure
 * time and seat counts.
 */
package com.zt.base.model.train6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

/** Orders, tickets and trains keep the JSON they are read from and read their values from it. */
public class OrderJsonTest {

    /**
     * One order with a single ticket, whose train has two seats: one sold out at 553.5 and one
     * with three left at 900.
     */
    private static final String ORDER = "{\"sequence_no\":\"E123\",\"status\":0,\"payPrice\":88.5,\"canPay\":true,"
            + "\"extrasData\":1,\"tickets\":[{\"type\":\"2\",\"resignable\":true,"
            + "\"passenger\":{\"name\":\"张三\",\"id_no\":\"110\"},"
            + "\"train\":{\"code\":\"G1\",\"departure_date\":\"2099-01-02\",\"departure_time\":\"08:00\","
            + "\"seats\":[{\"name\":\"二等座\",\"price\":553.5,\"amount\":0},{\"name\":\"一等座\",\"price\":900,\"amount\":3}]}}]}";

    @Test
    public void fastjsonFillsTheOrderAndItsTickets() throws Exception {
        Order order = JSON.parseObject(ORDER, Order.class);
        assertEquals("E123", order.getSequence_no());
        assertEquals(88.5, order.getpayPrice(), 0);
        assertTrue(order.canPay());
        assertEquals(1, (int) order.getExtrasData());
        Ticket ticket = order.getTickets().get(0);
        assertEquals("2", ticket.getType());
        assertTrue(ticket.isResignable());
        assertEquals("张三", ticket.getPassenger().getName());
        Train train = ticket.getTrain();
        // The departure date and time are joined with a space.
        assertEquals("2099-01-02 08:00", train.getDeparture_at());
        assertEquals("553.5", train.getSeats().get(0).getPriceStr());
        // Prices drop a zero fraction, so 900 is shown without decimals while 553.5 keeps its
        // fraction.
        assertEquals("900", train.getSeats().get(1).getPriceStr());
        // One seat with a non-zero amount is enough for the train to have tickets, even though the
        // other seat has 0.
        assertTrue(train.hasTicket());
        assertTrue(order.isValid());

        // flags added to the data travel with it, and fastjson writes the data back
        order.getData().put("acceptBindCardFlag", 1);
        // The flag is put into the order's data and then appears at the top level of the written
        // JSON.
        assertEquals(1, JSON.parseObject(JSON.toJSONString(order)).getIntValue("acceptBindCardFlag"));
    }

    @Test
    public void javaSerializationKeepsTheData() throws Exception {
        Order order = JSON.parseObject(ORDER, Order.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A round trip through object streams must rebuild the nested ticket and train data, here
        // checked by the train code.
        new ObjectOutputStream(bytes).writeObject(order);
        Order copy = (Order) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("G1", copy.getTickets().get(0).getTrain().getCode());
    }

    @Test
    public void anOrderWhoseTripIsOverIsNotValid() {
        // A departure in the past makes the order invalid, and an order without tickets has none
        // available.
        Order order = JSON.parseObject("{\"departure_at\":\"2001-01-01 08:00\"}", Order.class);
        assertFalse(order.isValid());
        assertFalse(order.hasTicket());
        Train train = new Train();
        // A train with null data reports no tickets rather than failing.
        train.setData(null);
        assertFalse(train.hasTicket());
    }
}

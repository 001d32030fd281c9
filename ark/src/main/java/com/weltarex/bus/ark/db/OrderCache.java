package com.weltarex.bus.ark.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.weltarex.bus.ark.ARKApplication;
import com.weltarex.bus.ark.model.OrderModel2;

import java.util.ArrayList;

/** The ark orders last seen, kept on the device by order number (preferences "ark_orders", one JSON order a key). */
public class OrderCache {
    static final String PREFERENCES = "ark_orders";

    private static SharedPreferences preferences() {
        return ARKApplication.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Keeps the order as it is now, in place of what was kept under its number. */
    public void save(OrderModel2 order) {
        preferences().edit().putString(order.getOrderNumber(), JSON.toJSONString(order)).apply();
    }

    public void saveOrder(OrderModel2 order) {
        save(order);
    }

    public void removeOrder(String orderNumber) {
        preferences().edit().remove(orderNumber).apply();
    }

    /** The orders kept. */
    public ArrayList<OrderModel2> getOrders() {
        ArrayList<OrderModel2> orders = new ArrayList<OrderModel2>();
        for (Object order : preferences().getAll().values()) {
            orders.add(JSON.parseObject(order.toString(), OrderModel2.class));
        }
        return orders;
    }
}

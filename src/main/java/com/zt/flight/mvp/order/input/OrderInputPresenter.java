package com.zt.flight.mvp.order.input;

public class OrderInputPresenter {
}

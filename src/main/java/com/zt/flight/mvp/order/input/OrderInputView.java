package com.zt.flight.mvp.order.input;

public interface OrderInputView {
}

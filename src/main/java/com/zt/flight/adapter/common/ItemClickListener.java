package com.zt.flight.adapter.common;

public interface ItemClickListener {
}

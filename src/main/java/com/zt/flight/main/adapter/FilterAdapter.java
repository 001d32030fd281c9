package com.zt.flight.main.adapter;

public class FilterAdapter {
}

package com.zt.flight.adapter;

public class ProgressListAdapter {
}

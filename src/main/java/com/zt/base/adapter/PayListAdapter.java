package com.zt.base.adapter;

public class PayListAdapter {
}

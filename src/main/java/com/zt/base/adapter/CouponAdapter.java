package com.zt.base.adapter;

public class CouponAdapter {
}

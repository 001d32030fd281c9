package com.zt.base.adapter;

public class BasePagerAdapter<T> {
}

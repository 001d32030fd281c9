package com.zt.base.adapter;

public class ListPowerAdapter<T> {
}

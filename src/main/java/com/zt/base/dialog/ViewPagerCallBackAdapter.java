package com.zt.base.dialog;

public class ViewPagerCallBackAdapter<T> {
}

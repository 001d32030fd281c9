package com.zt.base.widget.banner;

public class BannerAdapter<T> {
}

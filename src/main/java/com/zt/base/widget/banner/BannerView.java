package com.zt.base.widget.banner;

public class BannerView {
}

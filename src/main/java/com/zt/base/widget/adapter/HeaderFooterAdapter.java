package com.zt.base.widget.adapter;

public class HeaderFooterAdapter {
}

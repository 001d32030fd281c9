package com.zt.base.uc;

public class ScrollIndicatorView {
}

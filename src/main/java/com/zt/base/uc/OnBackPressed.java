package com.zt.base.uc;

public interface OnBackPressed {
}

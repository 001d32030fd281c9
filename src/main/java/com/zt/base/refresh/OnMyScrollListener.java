package com.zt.base.refresh;

public interface OnMyScrollListener {
}

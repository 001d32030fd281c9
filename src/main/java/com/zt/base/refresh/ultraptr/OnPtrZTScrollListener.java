package com.zt.base.refresh.ultraptr;

public interface OnPtrZTScrollListener {
}

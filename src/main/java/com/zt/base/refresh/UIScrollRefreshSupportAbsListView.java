package com.zt.base.refresh;

public class UIScrollRefreshSupportAbsListView {
}

package com.zt.base.refresh;

public class UIScrollViewNestListView {
}

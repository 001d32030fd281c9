package com.zt.base.refresh;

public class UIScrollViewNestGridView {
}

package com.zt.base.refresh.ultraptr;

public class PtrZTFrameLayout {
}

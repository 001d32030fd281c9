package com.zt.base.uc;

public class UIPopView {
}

package com.zt.base.ui;

public class ZBaseActivity {
}

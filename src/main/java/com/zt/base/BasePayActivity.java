package com.zt.base;

public class BasePayActivity extends com.zt.base.ZTBaseActivity {
}

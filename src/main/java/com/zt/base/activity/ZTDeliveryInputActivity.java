package com.zt.base.activity;

public class ZTDeliveryInputActivity extends com.zt.base.ZTBaseActivity {
}

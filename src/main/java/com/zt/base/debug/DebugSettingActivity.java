package com.zt.base.debug;

public class DebugSettingActivity extends com.zt.base.ZTBaseActivity {
}

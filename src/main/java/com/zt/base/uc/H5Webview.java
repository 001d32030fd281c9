package com.zt.base.uc;

public class H5Webview {
}

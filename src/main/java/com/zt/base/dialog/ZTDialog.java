package com.zt.base.dialog;

public class ZTDialog {
}

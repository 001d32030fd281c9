package com.zt.base.ui.dialog.loading;

public class ZTLoadingDialog {
}

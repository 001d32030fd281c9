package com.zt.base.dialog;

public interface ZTDialogCallback {
}

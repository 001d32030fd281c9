package com.zt.base.dialog.manager;

public class SortDialogCenter {
}

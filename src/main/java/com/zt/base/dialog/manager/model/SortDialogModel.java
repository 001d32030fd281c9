package com.zt.base.dialog.manager.model;

public class SortDialogModel {
}

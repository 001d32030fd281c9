package com.zt.base.dialog.manager.config;

public class AttachedSortDialog {
}

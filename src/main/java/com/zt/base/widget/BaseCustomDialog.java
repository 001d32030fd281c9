package com.zt.base.widget;

public class BaseCustomDialog {
}

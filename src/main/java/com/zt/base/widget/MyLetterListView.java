package com.zt.base.widget;

public class MyLetterListView {
}

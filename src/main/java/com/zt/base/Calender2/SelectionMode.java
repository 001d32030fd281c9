package com.zt.base.Calender2;

public enum SelectionMode {
}

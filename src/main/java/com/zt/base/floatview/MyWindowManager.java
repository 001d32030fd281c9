package com.zt.base.floatview;

public class MyWindowManager {
}

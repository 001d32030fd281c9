package com.zt.base.widget;

public class SimpleAnimatorListener {
}

package com.zt.base.widget.flipper;

public class FlexViewFlipper {
}

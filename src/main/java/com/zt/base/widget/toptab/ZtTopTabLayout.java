package com.zt.base.widget.toptab;

public class ZtTopTabLayout {
}

package com.zt.base.widget.citypicker;

public class AreaModel {
}

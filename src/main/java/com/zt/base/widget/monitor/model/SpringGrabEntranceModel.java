package com.zt.base.widget.monitor.model;

public class SpringGrabEntranceModel {
}

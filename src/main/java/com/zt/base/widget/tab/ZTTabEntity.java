package com.zt.base.widget.tab;

public class ZTTabEntity {
}

package com.zt.base.calender;

public class MonthDescriptor {
}

package com.zt.flight.main.helper;

public class ViewPageHelper {
}

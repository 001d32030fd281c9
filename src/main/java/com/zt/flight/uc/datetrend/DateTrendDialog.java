package com.zt.flight.uc.datetrend;

public class DateTrendDialog {
}

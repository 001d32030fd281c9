package com.zt.flight.widget;

public class PriceChangeDialog {
}

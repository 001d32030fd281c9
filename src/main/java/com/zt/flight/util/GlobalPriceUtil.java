package com.zt.flight.util;

public class GlobalPriceUtil {
}

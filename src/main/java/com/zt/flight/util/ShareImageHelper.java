package com.zt.flight.util;

public class ShareImageHelper {
}

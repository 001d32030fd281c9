package com.weltarex.bus.ark.util;

/** The home screen's price helper; the home keeps one and calls none of its members. */
public class PriceHelper {
}

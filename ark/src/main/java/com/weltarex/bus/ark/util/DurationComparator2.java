package com.weltarex.bus.ark.util;

/** Orders the server's trains by travel time, shortest first. */
public class DurationComparator2 extends DurationComparator {
}

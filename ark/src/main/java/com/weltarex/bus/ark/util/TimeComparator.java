package com.weltarex.bus.ark.util;

/** Orders the server's trains by departure time, earliest first. */
public class TimeComparator extends DepartTimeComparator {
}

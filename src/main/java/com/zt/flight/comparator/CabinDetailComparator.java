package com.zt.flight.comparator;

public class CabinDetailComparator {
}

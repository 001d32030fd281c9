package com.zt.train.util;

/** The agent forms' name for com.zt.train.comparator.PassengerComparator: child tickets after the others. */
public class PassengerComparator extends com.zt.train.comparator.PassengerComparator {
}

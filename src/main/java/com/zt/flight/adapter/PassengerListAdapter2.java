package com.zt.flight.adapter;

public class PassengerListAdapter2 {
}

package com.zt.flight.model;

public class SubPassengerModel {
}

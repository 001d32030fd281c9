package com.zt.flight.inland.model;

public class FlightSimpleCabin {
}

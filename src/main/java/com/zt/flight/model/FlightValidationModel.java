package com.zt.flight.model;

public class FlightValidationModel {
}

package com.zt.flight.model;

public class VerifyBookFlightModel {
}

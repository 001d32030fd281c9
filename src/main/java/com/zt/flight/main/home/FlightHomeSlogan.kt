package com.zt.flight.main.home

/** The slogan row of the flight home's list; it carries no data. */
class FlightHomeSlogan

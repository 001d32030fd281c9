package com.weltarex.bus.model;

import java.io.Serializable;

/** A city where a bus route lets passengers on (upper) or off (lower). */
public class UpperLowerCityModel implements Serializable {
}

package com.zt.flight.model;

public class RebookSubDelivery {
}

package com.zt.flight.monitor.state;

public class MonitorToastState {
}

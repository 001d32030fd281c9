package com.zt.base.sensor;

public class ShakeManager {
}

package com.zt.base.liveness;

public class LivenessManager {
}

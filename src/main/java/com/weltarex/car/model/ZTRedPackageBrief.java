package com.weltarex.car.model;

/** The red packet summary of the car pages: the bus module's reply of the same name. */
public class ZTRedPackageBrief extends com.zt.bus.api.respoonseModel.ZTRedPackageBrief {
}

package com.zt.train.model;

import java.io.Serializable;

/** A step of a grab task's time line. */
public class GrabTimeLineType implements Serializable {
}

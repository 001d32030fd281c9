package com.zt.train.model;

/** A question of the chat service's scene list (the same as an order's question). */
public class ScenceInfo extends ScenceInfoModel {
}

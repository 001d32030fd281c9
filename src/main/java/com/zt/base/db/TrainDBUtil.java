package com.zt.base.db;

public class TrainDBUtil {
}

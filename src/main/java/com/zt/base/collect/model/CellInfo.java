package com.zt.base.collect.model;

public class CellInfo {
}

package com.zt.base.h5.plugin;

public class H5BasePlugin {
}

package com.zt.base.crn.preload;

public class PreloadModule {
}

package com.zt.base.home.module;

public class ModuleManager {
}

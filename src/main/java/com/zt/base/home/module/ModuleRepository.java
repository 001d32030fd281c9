package com.zt.base.home.module;

public interface ModuleRepository {
}

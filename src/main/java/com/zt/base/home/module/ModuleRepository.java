package com.zt.base.home.module;

/**
 * The data side of a home-page module: what ModuleManager.providerRepository gives its module to
 * load its content with.
 */
public interface ModuleRepository {
}

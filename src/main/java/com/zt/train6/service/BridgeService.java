package com.zt.train6.service;

/**
 * The train module's bridge object for the hybrid pages; the app adds it to the JS bridge
 * invoker, which runs its public methods by name. No page of this build calls one.
 */
public class BridgeService {

    private static final BridgeService instance = new BridgeService();

    public static BridgeService getInstance() {
        return instance;
    }
}

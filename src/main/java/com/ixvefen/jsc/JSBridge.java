package com.ixvefen.jsc;

/**
 * The app's own bridge object for the hybrid pages; the app adds it to {@link JSBridgeInvoker},
 * which runs its public methods by name. No page of this build calls one.
 */
public class JSBridge {

    private static final JSBridge bridge = new JSBridge();

    public static JSBridge instance() {
        return bridge;
    }
}

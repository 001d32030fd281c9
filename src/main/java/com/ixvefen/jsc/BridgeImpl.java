package com.ixvefen.jsc;

import java.lang.reflect.Method;

/**
 * A bridge object as the JS bridge invoker holds it: a call by name runs the bridge's public
 * method of that name and number of arguments.
 */
public class BridgeImpl {

    private final Object bridge;

    public BridgeImpl(Object bridge) {
        this.bridge = bridge;
    }

    Object getBridge() {
        return bridge;
    }

    /** The bridge's public method of that name taking that many arguments, or null. */
    Method find(String name, int argCount) {
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == argCount) {
                return method;
            }
        }
        return null;
    }
}

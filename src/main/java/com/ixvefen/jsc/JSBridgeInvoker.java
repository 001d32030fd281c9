package com.ixvefen.jsc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Dispatches the calls of the app's hybrid pages to the bridges the app adds: a call by name
 * runs the method of that name on the first bridge that has it. The page engine itself is a
 * stand-in (no page makes calls here in this build).
 */
public class JSBridgeInvoker {

    private static final JSBridgeInvoker invoker = new JSBridgeInvoker();

    private final List<BridgeImpl> bridges = new CopyOnWriteArrayList<>();

    public static JSBridgeInvoker getJSInvoke() {
        return invoker;
    }

    public void addBridge(BridgeImpl bridge) {
        bridges.add(bridge);
    }

    /** Runs the named bridge method with the arguments and returns its result. */
    public Object invoke(String name, Object... args) {
        for (BridgeImpl bridge : bridges) {
            Method method = bridge.find(name, args.length);
            if (method != null) {
                try {
                    return method.invoke(bridge.getBridge(), args);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(name, e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(name, e);
                }
            }
        }
        throw new IllegalArgumentException("no bridge method " + name);
    }
}

package com.zt.base.bridge.proxy.base;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A native module a hybrid page calls into: each public method taking one MethodProxy is a bridge
 * method, called by its name.
 */
public abstract class BaseBridgeProxy {

    /**
     * Runs the bridge method of that name; false (and the call fails) when there is none.
     */
    public boolean invoke(String methodName, MethodProxy proxy) {
        Method method;
        try {
            method = getClass().getMethod(methodName, MethodProxy.class);
        } catch (NoSuchMethodException e) {
            proxy.callFailed("no bridge method " + methodName);
            return false;
        }
        try {
            method.invoke(java.lang.reflect.Modifier.isStatic(method.getModifiers()) ? null : this, proxy);
            return true;
        } catch (IllegalAccessException e) {
            proxy.callFailed(e.toString());
            return false;
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}

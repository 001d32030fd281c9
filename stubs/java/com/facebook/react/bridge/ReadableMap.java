// Stand-in for React Native's ReadableMap (com.facebook.react.bridge.ReadableMap): the parameters a
// hybrid page passes to a native bridge method, read by key.
package com.facebook.react.bridge;

public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);

    boolean getBoolean(String name);

    int getInt(String name);
}

// Stand-in for React Native's bridge callback (com.facebook.react.bridge.Callback): a hybrid page's
// callback that native bridge methods answer with their arguments.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}

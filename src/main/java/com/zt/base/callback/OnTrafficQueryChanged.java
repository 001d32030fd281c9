package com.zt.base.callback;

/**
 * A result page told that the query of a linked trip changed, with the new departure time.
 */
public interface OnTrafficQueryChanged {

    void onTrafficQueryChanged(String orderTime);
}

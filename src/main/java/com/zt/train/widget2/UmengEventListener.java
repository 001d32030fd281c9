package com.zt.train.widget2;

/** Hears the analytics events of a popup, which the screen records. */
public interface UmengEventListener {
    void onEvent(String eventId);
}

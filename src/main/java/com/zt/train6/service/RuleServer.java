package com.zt.train6.service;

/** The app's rule service, as BaseApplication hands it out: it can drop a running call's callback. */
public interface RuleServer {

    void breakCallback(long callId);
}

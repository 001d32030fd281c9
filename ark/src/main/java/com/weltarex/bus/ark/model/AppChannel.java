package com.weltarex.bus.ark.model;

/** Whose account a stored record belongs to. */
public enum AppChannel {
    weltarex
}

package com.weltarex.bus.ark.model;

/** Whose account a stored record belongs to: the ark's own passengers, or those of the signed-in 12306 account. */
public enum AppChannel {
    weltarex, T612306
}

package com.weltarex.bus.ark.model;

/** How the user last signed in: with the 12306 account or with the ark's own (weltarex) account. */
public enum LoginType {
    Login12306,
    LoginWeltarex
}

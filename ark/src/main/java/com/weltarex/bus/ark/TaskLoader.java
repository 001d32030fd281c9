package com.weltarex.bus.ark;

/** A screen's handle beside its named tasks; BaseActivity itself keeps the running tasks (startTask, cancelTask). */
public class TaskLoader {
}

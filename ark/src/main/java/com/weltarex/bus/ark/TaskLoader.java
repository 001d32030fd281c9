package com.weltarex.bus.ark;

/** Where a screen shows a task's progress itself; a task run without one shows the waiting dialog. */
public class TaskLoader {
}

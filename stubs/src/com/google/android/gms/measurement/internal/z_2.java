package com.google.android.gms.measurement.internal;

import tasks.TaskContinuation;

/**
 * The app's own helper under a shrunk name. Its callers evaluate a debug message's parts and
 * then call b(), where the shrinker removed the log call itself: b() does nothing, and a is the
 * constant that a caller touches to load the class. c continues a resent message's task with
 * that task itself.
 */
public final class z_2 {
    public static final Object a = new Object();
    public static final TaskContinuation c = (TaskContinuation<Object, Object>) task -> task;

    private z_2() {
    }

    public static void b() {
    }
}

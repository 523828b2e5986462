package com.google.common.util.concurrent;

import androidx.appcompat.app.ActionBar;

/** The app's own helper under a shrunk name (not Guava's). */
public class a_2 extends ActionBarHelper {
    public static void b(ActionBar actionBar, boolean homeAsUp, boolean showHome, boolean showTitle) {
        setDisplayOptions(actionBar, homeAsUp, showHome, showTitle);
    }

    /** A builder holding the five parts in order, for the caller to append more. */
    public static StringBuilder a(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth);
    }
}

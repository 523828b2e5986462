package com.google.common.util.concurrent;

import androidx.appcompat.app.ActionBar;

/**
 * The action bar helper a_2 under the names other screens call it by.
 */
public class ActionBarHelper {
    public static void configureActionBar(ActionBar actionBar, boolean homeAsUp, boolean showHome, boolean showTitle) {
        a_2.b(actionBar, homeAsUp, showHome, showTitle);
    }

    public static void setDisplayOptions(ActionBar actionBar, boolean homeAsUp, boolean showHome, boolean showTitle) {
        a_2.b(actionBar, homeAsUp, showHome, showTitle);
    }
}

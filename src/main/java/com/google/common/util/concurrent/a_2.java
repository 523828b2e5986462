package com.google.common.util.concurrent;

import androidx.appcompat.app.ActionBar;

/**
 * Sets the three display options of a screen's action bar.
 */
public class a_2 {
    public static void b(ActionBar actionBar, boolean homeAsUp, boolean showHome, boolean showTitle) {
        actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
        actionBar.setDisplayShowHomeEnabled(showHome);
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }
}

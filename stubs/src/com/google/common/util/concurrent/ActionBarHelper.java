package com.google.common.util.concurrent;

import androidx.appcompat.app.ActionBar;

/** The app's own action bar helper (not Guava's): up arrow, home icon and title shown or not. */
public class ActionBarHelper {
    public static void setDisplayOptions(ActionBar actionBar, boolean homeAsUp, boolean showHome, boolean showTitle) {
        actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
        actionBar.setDisplayShowHomeEnabled(showHome);
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }

    public static void configureActionBar(ActionBar actionBar, boolean homeAsUp, boolean showHome, boolean showTitle) {
        setDisplayOptions(actionBar, homeAsUp, showHome, showTitle);
    }
}

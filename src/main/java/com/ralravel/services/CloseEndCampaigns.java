package com.ralravel.services;

import java.util.Calendar;

import app.prefs.AppPrefs;

/** The quiet hours of the campaign layer: from the sleep hour (23) to the start hour (5). */
public final class CloseEndCampaigns {

    /** True while the current hour lies in the quiet hours, when no campaign work runs. */
    public static boolean isOutsideWindow(AppPrefs prefs) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int sleep = prefs.getForceSleepTime();
        int start = prefs.getForceStartTime();
        return sleep > start ? hour >= sleep || hour < start : hour >= sleep && hour < start;
    }
}

package com.ralravel.services;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

/** Plays the default notification sound when a campaign alert opens. */
public class PlayTone extends JobIntentService {
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Ringtone tone = RingtoneManager.getRingtone(getApplicationContext(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (tone != null) tone.play();
    }
}

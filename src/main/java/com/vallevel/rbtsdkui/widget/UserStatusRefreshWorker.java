package com.vallevel.rbtsdkui.widget;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import eventbus.EventBus;

/** Scheduled work under the tag "user_status": tells the discover screen to check the user's status again. */
public class UserStatusRefreshWorker extends Worker {

    /** Posted when the user's status is to be checked again. */
    public static class RefreshEvent {
    }

    public UserStatusRefreshWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        EventBus.getDefault().post(new RefreshEvent());
        return Result.success();
    }
}

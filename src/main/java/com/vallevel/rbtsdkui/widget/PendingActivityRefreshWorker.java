package com.vallevel.rbtsdkui.widget;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import eventbus.EventBus;

/** Runs once the refresh interval of a pending activation is over and tells the activity screen to reload. */
public class PendingActivityRefreshWorker extends Worker {

    /** Posted when the pending activations are due to be checked again. */
    public static class PendingRefreshEvent {
    }

    public PendingActivityRefreshWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        EventBus.getDefault().post(new PendingRefreshEvent());
        return Result.success();
    }
}

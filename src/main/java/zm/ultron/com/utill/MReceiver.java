/*
 * Turns incoming messages whose ultron_type is custom into a delayed DisplayWorker job, copying
 * the campaign payload and the is_d_display flag into the job's input data. Messages of any other
 * type, and null intents, are ignored.
 */
package zm.ultron.com.utill;

import android.content.Context;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;

import push.BaseMessageReceiver;
import app.util.DebugLogger;

import work.WorkManagerHolder;

import java.util.concurrent.TimeUnit;

public class MReceiver extends BaseMessageReceiver {
    @Override
    public void handleIntent(Intent intent, Context context) {

        if (intent == null) {
            return;
        }
        String type = intent.getStringExtra("ultron_type");

        if ("custom".equals(type)) {
            String mittoPush = intent.getStringExtra("mittopush");
            boolean isDDisplay = false;

            isDDisplay = intent.getBooleanExtra("is_d_display", false);
            Data.Builder dataBuilder = new Data.Builder();
            // A missing mittopush extra leaves camp empty in DisplayWorker, which then does
            // nothing.
            dataBuilder.putString("camp", mittoPush);
            dataBuilder.putBoolean("is_d_display", isDDisplay);

            OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(DisplayWorker.class);
            requestBuilder.addTag("DisplayWorker_1");
            // The job starts about five seconds after it is enqueued.
            requestBuilder.setInitialDelay(5, TimeUnit.SECONDS);
            requestBuilder.setInputData(new Data(dataBuilder.build()));

            // A unique name with KEEP means that while an earlier DisplayWorker_1 job is pending
            // or running, this new request is discarded. Its campaign is then not processed.
            WorkManagerHolder.getInstance(context).enqueueUniqueWork(
                    "DisplayWorker_1",
                    ExistingWorkPolicy.KEEP,
                    requestBuilder.build());
            DebugLogger.log(context, "DisplayWorker WorkManager started");
        }
    }
}

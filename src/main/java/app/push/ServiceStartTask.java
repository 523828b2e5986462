/*
 * Runnable that registers through ApiClient with the given context, printing and swallowing any
 * Exception so it does not propagate to the thread running it.
 */
package app.push;

import android.content.Context;

import app.util.ApiClient;

public class ServiceStartTask implements Runnable {

    public final Context context;

    public ServiceStartTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {

        try {

            ApiClient.register(context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

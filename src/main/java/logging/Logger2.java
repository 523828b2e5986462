package logging;

import android.content.Context;
import android.util.Log;

/** Debug log of the store's requests and the campaign reports, under one tag per class. */
public class Logger2 {

    public final String tag;

    public Logger2(String tag) {
        this.tag = tag;
    }

    public static void log(Context context, String message) {
        Log.d("Logger2", message);
    }
}

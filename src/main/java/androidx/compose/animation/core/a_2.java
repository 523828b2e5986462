package androidx.compose.animation.core;

import android.util.Log;

import grpc.FetchResponse;
import io.reactivex.functions.Consumer;

/** Packing of two values into a long, and the campaign storage log. */
public final class a_2 {
    /** Logs how many campaigns a fetch brought. */
    public static final Consumer<FetchResponse> logFetched =
            response -> log("Successfully fetched " + response.messages.size() + " messages from backend");

    /** Logs a line of the campaign storage. */
    public static void log(String message) {
        Log.i("Campaign", String.valueOf(message));
    }

    /** Packs two floats (x in the high, y in the low 32 bits), as an offset. */
    public static long packFloats(float x, float y) {
        return ((long) Float.floatToRawIntBits(x) << 32) | (Float.floatToRawIntBits(y) & 0xffffffffL);
    }

    /** Packs two ints (start in the high, end in the low 32 bits), as a text range. */
    public static long packInts(int start, int end) {
        return ((long) start << 32) | (end & 0xffffffffL);
    }
}

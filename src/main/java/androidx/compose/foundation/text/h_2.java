package androidx.compose.foundation.text;

import com.vodacom.tz.R;

/**
 * The base of the store's requests (and of the other objects that this short name stands for):
 * send() and retry() send the request (through execute, load, enqueue, enqueueRequest) and cancelCall()
 * (through cancel, cancelRequest); each request overrides the steps it has, under the names it
 * gives them.
 */
public class h_2 {

    /** The store chip's attributes, at the indices Chip reads (30 to 35); the places before them hold none. */
    public static final int[] CHIP_ATTRS = {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            R.attr.rbtChipBackgroundColor, // 30
            R.attr.rbtChipText, // 31
            R.attr.rbtChipCornerRadius, // 32
            R.attr.rbtChipStrokeColor, // 33
            R.attr.rbtChipStrokeSize, // 34
            R.attr.rbtChipTextColor // 35
    };

    /** Sends the request. */
    public void send() {
        execute();
    }

    /** Cancels the request. */
    public void cancelCall() {
        cancel();
    }

    public void execute() {
        load();
    }

    public void cancel() {
        cancelRequest();
    }

    public void retry() {
        execute();
    }

    public void load() {
        enqueue();
    }

    public void enqueue() {
        enqueueRequest();
    }

    public void enqueueRequest() {
    }

    public void cancelRequest() {
    }
}

/*
 * Runs one piece of subclass work per postMessage call on a freshly started HandlerThread. The
 * call sends a single message to that thread. When its what is 1, the handler calls
 * onMessageReceived and then quits the looper so the thread ends; any other what only quits it.
 * The static running flag is set for the duration of the callback and is shared by all instances.
 * Uncaught exceptions on the thread go to the subclass's uncaughtException.
 */
package app.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public abstract class ThreadController implements Thread.UncaughtExceptionHandler{

    /**
     * Static and volatile, so any thread can read it without locking.
     */
    public static volatile boolean running;

    public void postMessage(int what, String message) {
        try {
            // A new thread is created on every call, and each one ends after handling its single
            // message.
            HandlerThread handlerThread = new HandlerThread("ThreadController");
            handlerThread.setUncaughtExceptionHandler(this);
            handlerThread.start();

            // Get the looper of the handler thread
            Looper looper = handlerThread.getLooper();
            // getLooper waits until the thread has started; it returns null if the thread is no
            // longer alive, in which case nothing is sent.
            if (looper != null) {
                Handler handler = new MessageHandler(looper);
                Message msgObj = handler.obtainMessage();
                msgObj.what = what;
                msgObj.obj = message;
                handler.sendMessage(msgObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final class MessageHandler extends Handler {

        public Looper looper;

        public MessageHandler(Looper looper) {
            super(looper);
            this.looper = looper;
        }

        // On receiving message
        @Override
        public void handleMessage(Message msg) {
            try {
                int what = msg.what;
                // Only what == 1 reaches onMessageReceived.
                if (what == 1) {
                    try {
                        running = true;
                        long ts = System.currentTimeMillis() / 1000;
                        onMessageReceived(what, (String) msg.obj);

                    } catch (Exception e) {
                        e.printStackTrace();

                    } finally {
                        // Runs even if the callback throws, so the looper always quits and the
                        // thread does not stay idle forever.
                        try {
                            running = false;
                            if (looper != null) {
                                looper.quit();
                            }
                            looper = null;
                            long ts = System.currentTimeMillis() / 1000;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (looper != null) {
                    looper.quit();
                    looper = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public abstract void onMessageReceived(int msgId, String message);
}

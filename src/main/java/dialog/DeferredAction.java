/*
 * Runnable that carries two untyped arguments and a kind code, so one class serves several posted
 * tasks; run casts the arguments according to kind. Kind 0 opens the soft keyboard for an edit
 * text, as InputDialogShowListener posts it after a delay; kind 1 hands an AudioEvent on through
 * the first object; any other kind delivers a RendererEvent to a dispatcher's listener.
 */
package dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import audio.AudioEvent;
import events.RendererEventListener;
import renderer.RendererEvent;

public final class DeferredAction implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public DeferredAction(Object first, Object second, int kind)
    {
        super();
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
    @Override
    public final void run() {
        switch(kind){

            case 0:
                Context context = (Context)first;
                View editText = (AppCompatEditText)second;
                 // A null context or view ends the task without requesting the keyboard.
                 if (context == null || editText == null) {
                     break;
                 }

                 InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // getSystemService may return null, in which case the keyboard is simply not
                // requested.
                if (imm != null) {
                    imm.showSoftInput(editText, 0);
                }
                break;
            case 1:
                ((com.google.android.exoplayer2.audio.a_2.a_3)first).b.M((AudioEvent)second);
                break;
            default:
                ((RendererEventListener.Dispatcher)first).listener.onEvent((RendererEvent)second);
                break;

        }

    }
}

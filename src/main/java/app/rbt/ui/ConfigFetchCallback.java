/*
 * Holds one target whose type decides which role works. onClick casts it to SetCallerTuneFragment2
 * and ignores the clicked view. then casts it to a fetch response and ignores the incoming result.
 * A target of the other type throws ClassCastException.
 */
package app.rbt.ui;

import android.view.View;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import tasks.CompletionEvent;
import tasks.ResultContinuation;
import com.google.android.gms.tasks.Tasks;

// Shared callback: click handler of the set-caller-tune screen and a continuation that completes with the fetch response.
public final class ConfigFetchCallback implements View.OnClickListener, ResultContinuation {

    public final Object target;

    public ConfigFetchCallback(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        SetCallerTuneFragment2 fragment = (SetCallerTuneFragment2) target;
        // The flag is set before the picker opens, so it is already true while openContactPicker
        // runs.
        fragment.userChangedSelection = true;
        fragment.openContactPicker();
    }

    @Override
    public CompletionEvent then(Object result) {
        ConfigFetchHandler.FetchResponse fetchResponse = (ConfigFetchHandler.FetchResponse) target;
        return Tasks.forResult(fetchResponse);
    }
}

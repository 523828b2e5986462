/*
 * Serves three unrelated callbacks from one object, each method casting target to a different
 * type: a RingBackToneListFragment for onLoadMore, an RBTSDKSearchActivityCallback for onSearch
 * and g_2 for then. The object given to the constructor must therefore match the interface the
 * instance is called through, or the cast throws ClassCastException.
 */
package app.ui3;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.abt.AbtException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.vallevel.rbtsdkui.activities.RBTSDKSearchActivityCallback;

import app.ui.BaseActivity;
import app.listeners.LoadMoreCallback;
import app.listeners.SearchCallback;

import org.json.JSONArray;
import org.json.JSONException;

import tasks.CompletionEvent;
import tasks.TaskContinuation;

public final class SearchCallbacks implements LoadMoreCallback, TaskContinuation, SearchCallback {
    public final Object target;

    public SearchCallbacks(Object obj) {
        this.target = obj;
    }

    @Override
    public void onLoadMore() {
        RingBackToneListFragment ringBackToneListFragment = (RingBackToneListFragment) this.target;
        // -1 means no limit; with maxItems 30 and 30 entries in the list, no page is requested.
        if (ringBackToneListFragment.maxItems == -1 || ringBackToneListFragment.ringBackTones.size() < ringBackToneListFragment.maxItems) {
            ringBackToneListFragment.loadNextPage();
        }
    }

    @Override
    public void onSearch(String str) {
        BaseActivity baseActivity = ((RBTSDKSearchActivityCallback) this.target).activity;
        // Empty or null text is ignored; otherwise the search box receives the text and the cursor
        // moves to its end.
        if (!TextUtils.isEmpty(str)) {
            AppCompatEditText editText = baseActivity.getSearchEditText();
            if (editText != null) {
                editText.setText(str);
                editText.setSelection(editText.getText().length());
            }
        }
    }

    @Override
    public Object then(CompletionEvent task) {
        com.google.firebase.remoteconfig.g_2 remoteConfig = (com.google.firebase.remoteconfig.g_2) this.target;
        boolean activated = false;
        // Only when the task succeeded is cache.c replaced and the file named by storage.b deleted.
        // This is the only path that returns true.
        if (task.isSuccessful()) {
            tc.e_2 cache = remoteConfig.c;
            // Each object is locked while its field is replaced or its file is deleted.
            synchronized (cache) {
                cache.c = Tasks.forResult(null);
            }
            tc.m_2 storage = cache.b;
            synchronized (storage) {
                storage.a.deleteFile(storage.b);
            }
            com.google.firebase.remoteconfig.internal.b_2 container = (com.google.firebase.remoteconfig.internal.b_2) task.getResult();
            // A null result skips both steps below, but the method still returns true.
            if (container != null) {
                JSONArray jSONArray = container.d;
                if (remoteConfig.a != null) {
                    // An AbtException or JSONException here is ignored, so the rollout step below
                    // still runs.
                    try {
                        remoteConfig.a.e(com.google.firebase.remoteconfig.g_2.c(jSONArray));
                    } catch (AbtException | JSONException unused) {
                    }
                }
                uc.b_2 rollouts = remoteConfig.k;
                // If computing the assignments throws, no entry of rollouts.c is notified, yet the
                // method still returns true.
                try {
                    wc.e_2 assignments = rollouts.a.a(container);
                    for (wc.f_2 subscriber : rollouts.c) {
                        rollouts.b.execute(new c1.t_2(subscriber, assignments, 2));
                    }
                } catch (FirebaseRemoteConfigException unused2) {
                }
            }
            activated = true;
        }
        return Boolean.valueOf(activated);
    }
}

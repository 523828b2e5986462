/*
 * Adapts one object to several callback and encoder interfaces, and which methods work depends on
 * the constructor used. The fields first and second hold whatever collaborators that role casts
 * them to, and kind selects the branch in success. The roles are: saving an encrypted app
 * language; building a campaign-fetch Maybe pipeline; forwarding API errors and responses;
 * re-wrapping a drawable resource for a Glide encoder; handling an upload response; and
 * dispatching named function calls through a name-to-handler map with a default handler. Calling a
 * method that does not match how the object was built fails with ClassCastException when the
 * fields are cast.
 */
package app.background;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.api.MultiModeCallback;
import app.api.RbtContentApi;
import app.api.RetryingCallback;
import callback.ResponseCallback;
import campaigns.CacheUpdateHandler;
import campaigns.CampaignCache;
import campaigns.CampaignManager;
import campaigns.CampaignResultHandler;
import campaigns.ImpressionStore;
import campaigns.StorageUpdateHandler;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.Options;
import errors.ErrorCallback;
import app.util.function.ResultCallback;
import grpc.FetchRequest;
import grpc.FetchResponse;
import app.intents.CampaignParser;
import app.prefs.AppPrefs;
import app.rbt.RbtUtils;
import io.reactivex.Maybe;
import app.rx.RxUtils;
import security.StringCipher;
import settings.AppSettings;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.google.android.gms.internal.measurement.b0_2;
import com.google.android.gms.internal.measurement.e0_2;
import com.google.android.gms.internal.measurement.f0_2;
import com.google.android.gms.internal.measurement.g0_2;
import com.google.android.gms.internal.measurement.h0_2;
import com.google.android.gms.internal.measurement.p_2;
import com.google.android.gms.internal.measurement.q;
import com.google.android.gms.internal.measurement.v4_2;
import com.google.android.gms.internal.measurement.w_2;
import com.google.android.gms.internal.measurement.x3_2;
import com.google.android.gms.internal.measurement.x_2;
import com.google.android.gms.internal.measurement.y_2;
import com.google.android.gms.internal.measurement.zzbl;
import com.google.android.gms.measurement.internal.e7_2;
import com.google.android.gms.measurement.internal.j2_2;
import com.google.android.gms.measurement.internal.m2_2;
import com.google.android.gms.measurement.internal.r2;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UserDefinedPlaylistDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import io.reactivex.internal.operators.maybe.MaybeJust;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CallbackAdapter implements ResponseCallback, ErrorCallback, ResourceEncoder, j2_2,
        ResultCallback {

    /**
     * Only success reads this: 1 takes the playlist branch and every other value takes the
     * chart-item branch. The no-argument constructor sets 4 and the Context constructor sets 0.
     */
    public final int kind;
    /**
     * The types of first and second are fixed only by which method is called, so each method's
     * casts are its precondition.
     */
    public Object first;
    public Object second;

    public CallbackAdapter(Object first, Object second, int kind) {

        this.kind = kind;

        this.first = first;
        this.second = second;

    }

    /**
     * Takes its objects in reverse order, so the first argument is stored in second and the second
     * argument in first.
     */
    public CallbackAdapter(Object second, Object first, int kind,
            androidx.compose.foundation.layout.b_2 marker) {
        this.kind = kind;

        this.second = second;
        this.first = first;
    }

    /**
     * Registers the built-in functions; calls to any other name go to the default handler.
     */
    public CallbackAdapter() {
        kind = 4;
        // The map in second is keyed by function name and read by resolveFunction. The g0_2 in
        // first answers any name that is not in the map.
        second = new HashMap<>();
        first = new g0_2();
        // Because registerFunction uses put, a later handler that claims a name already registered
        // replaces the earlier handler for that name.
        registerFunction(new com.google.android.gms.internal.measurement.v_2());
        registerFunction(new x_2());
        registerFunction(new y_2());
        registerFunction(new b0_2());
        registerFunction(new e0_2());
        registerFunction(new f0_2());
        registerFunction(new h0_2());
    }

    public CallbackAdapter(Context context) {
        kind = 0;
        second = null;
        // saveAppLanguage casts second to AppSettings, so this constructor is the one that role
        // requires.
        second = new AppSettings(context);
        this.first = context;
    }

    /**
     * Encrypts the language with the preferences' cipher and stores it under "applanguage". A null
     * or empty language leaves the stored value unchanged, and apply writes asynchronously. No
     * exception reaches the caller: each one is printed.
     */
    public void saveAppLanguage(String language) {

        try {
            AppPrefs preferences = ((AppSettings) second).preferences;
            // A null preferences object throws here, and the outer catch prints that exception.
            Objects.requireNonNull(preferences);
            try {
                SharedPreferences.Editor editor = preferences.prefs.edit();
                if (editor != null && !TextUtils.isEmpty(language)) {
                    editor.putString("applanguage",
                            ((StringCipher) preferences.cipher).encrypt(language));
                    editor.apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Needs a Maybe in first and a CampaignManager in second, and the argument must be a
     * FetchRequest. Only the pipeline is assembled here, and its steps run when the returned Maybe
     * is subscribed.
     */
    @Override
    public Object apply(Object request) {
        CampaignManager manager = (CampaignManager) second;
        Maybe source = (Maybe) first;
        FetchRequest fetchRequest = (FetchRequest) request;
        Maybe result;

        // When collection is disabled, the source is never used and subscribers get a single empty
        // response.
        if (!manager.collectionSettings.isEnabled()) {
            FetchResponse emptyResponse = CampaignManager.emptyResponse();
            result = RxUtils.passThrough(new MaybeJust<>(emptyResponse));
        } else {
            // Each value from the source is mapped by fromIdAndToken and then flat-mapped into the
            // fetch for this request and manager.
            Maybe fetched = source
                    .map(androidx.compose.foundation.lazy.InstallationResults.fromIdAndToken)
                    .flatMap(new MultiModeCallback(manager, fetchRequest, 2, null));
            FetchResponse emptyResponse = CampaignManager.emptyResponse();
            // A fetch that completes without a value is replaced by the empty response, so the
            // success handlers below always receive a FetchResponse. They run in order: log,
            // result handler, cache update, storage update.
            Maybe handled = fetched
                    .switchIfEmpty(RxUtils.passThrough(new MaybeJust<>(emptyResponse)))
                    .doOnSuccess(androidx.compose.animation.core.a_2.logFetched)
                    .doOnSuccess(new CampaignResultHandler(manager));
            CampaignCache cache = manager.campaignCache;
            // These null checks run while the pipeline is being built, before any subscription, so
            // a manager without a cache or impression store throws at once.
            Objects.requireNonNull(cache);
            Maybe cached = handled.doOnSuccess(new CacheUpdateHandler(cache));
            ImpressionStore store = manager.impressionStore;
            Objects.requireNonNull(store);
            // Any error is first passed to the parser's error handler and then turned into an
            // empty completion, so subscribers never receive onError.
            result = cached
                    .doOnSuccess(new StorageUpdateHandler(store, 0))
                    .doOnError(CampaignParser.errorHandler)
                    .onErrorResumeNext(Maybe.empty());
        }
        return result;
    }

    @Override
    public void onError(ErrorResponse response) {

        // Needs an RbtContentApi in first and a ResponseCallback in second. The error is turned
        // into a message using the API's app context.
        String errorMsg = RbtUtils.getErrorMessage(((RbtContentApi) first).appContext,
                response);
        ((ResponseCallback) second).failure(errorMsg);
    }

    @Override
    public boolean encode(Object data, @NonNull File file,
            @NonNull Options options) {
        // The resource's content must be a BitmapDrawable. Its bitmap is re-wrapped as a
        // BitmapResource backed by the bitmap pool in second, so the encoder in first receives a
        // bitmap resource. This method returns that encoder's result.
        Resource drawable = (Resource) data;
        Bitmap bitmap = ((BitmapDrawable) drawable.get()).getBitmap();
        com.bumptech.glide.load.resource.bitmap.BitmapResource bitmapResource =
                new com.bumptech.glide.load.resource.bitmap.BitmapResource(bitmap,
                        ((com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool) second));
        return ((ResourceEncoder) first).encode(bitmapResource, file, options);
    }

    @Override
    public void d(String appId, int status, Throwable error, byte[] response, Map headers) {
        e7_2 uploader = (e7_2) first;
        uploader.a().h();
        uploader.g();

        try {
            // A null body becomes an empty array so that response.length in the success log cannot
            // throw.
            if (response == null) {
                response = new byte[0];
            }
            // The pending row-id list is taken and R is cleared. If R was already null, the check
            // throws, but the finally block still runs.
            List rowIds = uploader.R;
            Objects.requireNonNull(rowIds, "null reference");
            uploader.R = null;

            // Only a 200 or 204 response without an error counts as a successful upload
            if ((status == 200 || status == 204) && error == null) {
                try {
                    // Stores the current wall-clock time through i.g and resets i.h to 0.
                    r2 lastSuccessTime = uploader.i.g;
                    Objects.requireNonNull(uploader.c());
                    lastSuccessTime.b(System.currentTimeMillis());
                    uploader.i.h.b(0L);
                    uploader.E();
                    uploader.b().n.c("Successful upload. Got network response. code, size",
                            status, response.length);
                    com.google.android.gms.measurement.internal.k_2 store = uploader.c;
                    e7_2.J(store);
                    // O is called before the deletions, m only after every row id has been
                    // handled, and P in a finally block, so P runs even when a deletion throws
                    // past m.
                    store.O();
                    try {
                        for (Long rowId : (List<Long>) rowIds) {
                            try {
                                com.google.android.gms.measurement.internal.k_2 queueStore = uploader.c;
                                e7_2.J(queueStore);
                                long longValue = rowId;
                                queueStore.h();
                                queueStore.i();
                                SQLiteDatabase database = queueStore.A();
                                String[] whereArgs = {String.valueOf(longValue)};
                                try {
                                    // Exactly one row must be deleted for each id. A count of 0 is
                                    // turned into an SQLiteException, which is logged and
                                    // rethrown.
                                    if (database.delete("queue", "rowid=?", whereArgs) != 1) {
                                        throw new SQLiteException("Deleted fewer rows from queue than expected");
                                    }
                                } catch (SQLiteException e) {
                                    queueStore.a_5.b().f.b("Failed to delete a bundle in a queue table", e);
                                    throw e;
                                }
                            } catch (SQLiteException e) {
                                // A failed delete is ignored only for ids listed in S. For
                                // example, with rowIds [5, 6] and S holding 6, a missing row 6 is
                                // skipped and m still runs. With S null, the exception skips m and
                                // reaches the handler below.
                                List skippedIds = uploader.S;
                                if (skippedIds == null || !skippedIds.contains(rowId)) {
                                    throw e;
                                }
                            }
                        }
                        com.google.android.gms.measurement.internal.k_2 committedStore = uploader.c;
                        e7_2.J(committedStore);
                        committedStore.m();
                    } finally {
                        com.google.android.gms.measurement.internal.k_2 finishedStore = uploader.c;
                        e7_2.J(finishedStore);
                        finishedStore.P();
                    }
                    // S is cleared only after a batch completes without an unignored failure.
                    uploader.S = null;
                    m2_2 network = uploader.b;
                    e7_2.J(network);
                    // If both l() and G() return true, v() is called. Otherwise T is set to -1 and
                    // E() is called.
                    if (network.l() && uploader.G()) {
                        uploader.v();
                    } else {
                        uploader.T = -1L;
                        uploader.E();
                    }
                    // o is set to 0 here. The database-error path below sets it to
                    // elapsedRealtime, a clock counted from boot that is unaffected by wall-clock
                    // changes.
                    uploader.o = 0L;
                    return;
                } catch (SQLiteException e) {
                    uploader.b().f.b("Database error while trying to delete uploaded bundles", e);
                    Objects.requireNonNull(uploader.c());
                    uploader.o = SystemClock.elapsedRealtime();
                    uploader.b().n.b("Disable upload, time", uploader.o);
                    return;
                }
            }
            // Reached for any status other than 200 or 204, or for any non-null error. The current
            // time is stored through i.h, and also through i.f for 503 and 429.
            uploader.b().n.c("Network upload failed. Will retry later. code, error", status, error);
            r2 lastFailureTime = uploader.i.h;
            Objects.requireNonNull(uploader.c());
            lastFailureTime.b(System.currentTimeMillis());
            if (status == 503 || status == 429) {
                r2 lastBackoffTime = uploader.i.f;
                Objects.requireNonNull(uploader.c());
                lastBackoffTime.b(System.currentTimeMillis());
            }
            com.google.android.gms.measurement.internal.k_2 store = uploader.c;
            e7_2.J(store);
            // The ids taken from R are passed to Q, so after a failure they are neither deleted
            // nor cleared from S.
            store.Q(rowIds);
            uploader.E();
        } finally {
            uploader.N = false;
            uploader.C();
        }
    }

    @Override
    public EncodeStrategy getEncodeStrategy(@NonNull Options options) {
        // Delegates to the wrapped encoder so the strategy matches the encoder that encode calls.
        return ((ResourceEncoder) first).getEncodeStrategy(options);
    }

    /**
     * Calls v4_2.c on the event first. Any result that is not a q is returned unchanged. For a q,
     * its name picks the registered handler, or the default in first if the name is not
     * registered, and that handler gets the name, event and argument list.
     */
    public p_2 resolveFunction(x3_2 event, p_2 result) {

        v4_2.c(event);
        if (!(result instanceof q)) {
            return result;
        }

        q function = (q) result;
        ArrayList args = function.b;
        String name = function.a;

        return (((Map) second).containsKey(name))
                ? ((w_2) ((Map) second).get(name)).a(name, event,
                        args) : ((g0_2) first).a(name, event, args);
    }

    @Override
    public void failure(String error) {
        ((RetryingCallback) first).callback.success((String) second);
    }

    /**
     * Every zzbl the handler lists in a becomes a key, using the string from zzb(). One handler
     * can therefore own several names.
     */
    public void registerFunction(w_2 function) {
        Iterator it = function.a.iterator();
        while (it.hasNext()) {
            String obj = ((zzbl) it.next()).zzb().toString();
            ((Map) second).put(obj, function);
        }
    }

    @Override
    public void success(Object response) {
        switch (kind) {
            case 1:
                // This branch needs a RetryingCallback in first and a String in second. The
                // response must still be a UserDefinedPlaylistDTO, or the cast throws.
                UserDefinedPlaylistDTO playlist = (UserDefinedPlaylistDTO) response;
                ((RetryingCallback) first).callback.success((String) second);
                break;

            default:
                // Any kind other than 1 casts the response to ChartItemDTO and passes it to the
                // ResponseCallback in second.
                ChartItemDTO shuffleList = (ChartItemDTO) response;
                ((ResponseCallback) second).success(shuffleList);

                break;
        }
    }
}

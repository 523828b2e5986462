/*
 * Adapts one object, held in target, to several callback interfaces at once, and each method casts
 * target to the type it expects, so an instance only works through the methods that match what it
 * was built with. The dialog callbacks treat target as a SimpleRecyclerFragment and may send it
 * home. onError forwards to a ResponseCallback, apply reports a throwable to a completion holder,
 * and a(...) fetches a location and passes it to a handler. Other constructors fill target with an
 * ArrayDeque or a LinkedHashMap, and success ignores target and starts a subscription fetch.
 */
package app.ui3;

import android.content.DialogInterface;
import android.location.Location;
import android.os.RemoteException;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import app.auth.ApiFacade;
import app.auth.ResultForwarder;
import apirequest.SubscriptionFetcher;
import api.ApiCache;
import callback.ResponseCallback;
import io.reactivex.Maybe;
import io.reactivex.functions.Function;
import listeners.DialogListener;
import logging.Logger2;

import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;

public class CallbackAdapter implements DialogListener, ResponseCallback, y8.m_2, Function {
    public Object target;
    public static CallbackAdapter sInstance;
    public static crypto.MacKey sLocationRequester;
    public static crypto.SymmetricKey sLocationProvider;

    public CallbackAdapter(Object target) {
        this.target = target;
    }

    public CallbackAdapter(int kind, androidx.compose.foundation.layout.b_2 marker) {
        // Only kind 3 gives target a value; any other kind returns with target left null.
        if (kind != 3) {
            Charset.forName("UTF-8");
            return;
        }
        target = new ArrayDeque<>();
    }

    // Map sized so that the expected number of entries fits without rehashing
    public CallbackAdapter(int expectedSize) {
        // Worked values: 2 gives capacity 3, 12 gives 12 / 0.75 + 1 = 17, and anything from 2^30
        // up gives Integer.MAX_VALUE; a size below -1 gives a negative capacity, which
        // LinkedHashMap rejects with IllegalArgumentException.
        target = new LinkedHashMap<>(expectedSize < 3 ? expectedSize + 1 : expectedSize < 1073741824 ? (int) (expectedSize / 0.75F + 1.0F) : Integer.MAX_VALUE);
    }

    @Override
    public void onDialogAction(DialogInterface dialog, boolean noData, String genre, Object item) {
        // navigateHome only acts when noData is true, so a false flag leaves the fragment where it
        // is.
        SimpleRecyclerFragment.navigateHome((SimpleRecyclerFragment) target, noData);
    }

    @Override
    public void onDialogClosed(DialogInterface dialog, Object item) {
    }

    @Override
    public void onDialogResult(DialogInterface dialog, boolean noData, String genre) {
        SimpleRecyclerFragment.navigateHome((SimpleRecyclerFragment) target, noData);
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }

    @Override
    public void success(Object response) {
        // Any response that is not a String throws ClassCastException here.
        String bootstrapJson = (String) response;
        Logger2 logger = ApiFacade.LOG;
        ApiCache cache = ApiFacade.cache;
        // The fetcher is given a ResultForwarder built around this adapter rather than target.
        ResultForwarder forwarder = new ResultForwarder(this, 0);
        SubscriptionFetcher fetcher = new SubscriptionFetcher(forwarder);
        fetcher.execute();
    }

    @Override
    public void onError(ErrorResponse response) {
        ((ResponseCallback) target).onError(response);
    }

    @Override
    public Object apply(Object throwableObj) {
        da.k_2 completion = (da.k_2) target;
        Throwable throwable = (Throwable) throwableObj;
        // Non-Exception throwables such as Errors are wrapped, so the completion always receives
        // an Exception.
        if (throwable instanceof Exception) {
            completion.a.v((Exception) throwable);
        } else {
            completion.a.v(new RuntimeException(throwable));
        }
        // The error is replaced by an empty Maybe instead of being rethrown.
        return Maybe.empty();
    }

    @Override
    public void a(Object taskContext, Object taskProvider) throws RemoteException {
        t9.a_2 context = (t9.a_2) target;
        q9.o_2 locationClient = (q9.o_2) taskContext;
        da.k_2 handler = (da.k_2) taskProvider;
        Location loc;
        String packageName = context.b;
        z8.d1 connectionInfo = locationClient.U;
        // A null connection info passes null into the check rather than failing, and the branches
        // differ only in whether the package name is passed to zza.
        if (b1.b_2.u(connectionInfo == null ? null : connectionInfo.b, t9.x_2.a)) {
            q9.i_2 permissionRequester = locationClient.c0;
            permissionRequester.a.a();
            q9.g_2 locationSvc = (q9.g_2) permissionRequester.a.b();
            loc = locationSvc.zza(packageName);
        } else {
            q9.i_2 permissionRequester = locationClient.c0;
            permissionRequester.a.a();
            q9.g_2 locationSvc = (q9.g_2) permissionRequester.a.b();
            loc = locationSvc.zza();
        }
        // Any RemoteException from zza propagates before the handler is reached.
        handler.a.w(loc);
    }
}

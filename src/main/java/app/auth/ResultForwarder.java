/*
 * Adapts one callback object to several uses, choosing its behaviour by the kind given at
 * construction. With kind 0, success starts a UserInfoFetcher for the ResponseCallback wrapped in
 * a CallbackAdapter target, and errors go to that wrapped callback. Any other kind sends the
 * string SUCCESS or the error straight to a ResponseCallback target. The a method casts target to
 * z4_2, so target must match the kind and interface in use or a ClassCastException follows.
 */
package app.auth;

import android.os.Bundle;
import android.text.TextUtils;

import app.ui3.CallbackAdapter;
import api.ApiCache;
import apirequest.UserInfoFetcher;
import callback.ResponseCallback;

import com.google.android.gms.measurement.internal.k7_2;
import com.google.android.gms.measurement.internal.n3;
import com.google.android.gms.measurement.internal.z4_2;
import com.vallevel.rbtsdkui.http.api_action.dtos.FeedBackResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import java.util.Objects;

public class ResultForwarder implements ResponseCallback, k7_2 {

    public final Object target;
    public final int kind;


    public ResultForwarder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public void success(Object res) {

    switch (kind) {
        case 0:
            // The token is not passed on; the fetch gets only the wrapped callback.
            String token = (String) res;
            ApiCache cache = ApiFacade.cache;
            ResponseCallback callback = (ResponseCallback) ((CallbackAdapter) target).target;
            Objects.requireNonNull(cache);
            new UserInfoFetcher(callback).enqueue();
            break;
        default:
            // The result must be a FeedBackResponseDTO, yet only the fixed string reaches the
            // callback.
            FeedBackResponseDTO dto = (FeedBackResponseDTO) res;
            ((ResponseCallback) target).success("SUCCESS");
            break;

    }


    }

    @Override
    public void onError( ErrorResponse errorResponse)
    {
        switch (kind) {
            case 0:
                ((ResponseCallback) ((CallbackAdapter) target).target).onError(errorResponse);
                break;

            default:
                ((ResponseCallback) target).onError(errorResponse);
                break;
        }

    }

    @Override
    public void a(final String origin, final String name, final Bundle params) {
        // A null or empty origin is replaced by origin auto and name _err, keeping the params.
        if(TextUtils.isEmpty(origin)) {
            ((z4_2) target).n("auto", "_err", params);
            return;
        }
        Objects.requireNonNull((z4_2) target);
        n3.j();
        ((z4_2) target).n(origin, name, params);
    }

}

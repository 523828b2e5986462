package androidx.compose.animation.core;

import callback.ResponseCallback;

/**
 * The callback of the user-status refresh that RbtContentApi starts on its own: the fetched token
 * and status are stored by the request itself, so nothing waits for the answer.
 */
public class UserStatusRefreshCallback implements ResponseCallback<String> {

    @Override
    public void success(String response) {
    }
}

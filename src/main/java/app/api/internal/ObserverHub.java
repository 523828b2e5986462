package app.api.internal;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import tasks.CompletionHandler;

/** Holds the calls still waiting for a result, each with whether it is cancelled on sign-out. */
public final class ObserverHub {
    public final Map<CompletionHandler, Boolean> results = Collections.synchronizedMap(new WeakHashMap<>());
}

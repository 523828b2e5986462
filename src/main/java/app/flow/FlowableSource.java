/*
 * Declares a source that hands out an Observable through getFlowable.
 */
package app.flow;

import io.reactivex.Observable;

public interface FlowableSource<T> {
    
    Observable<T> getFlowable();
}

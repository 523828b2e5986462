package kotlinx.coroutines;

import java.lang.reflect.InvocationTargetException;

import kotlin.coroutines.CoroutineContext;

/**
 * Coroutine context element that handles an exception thrown in a coroutine context.
 */
public abstract interface CoroutineExceptionHandler extends CoroutineContext.Element {

    /**
     * Fixed once at interface initialization from createDefaultValue, which gives 0.
     */
    int DEFAULT_VALUE = createDefaultValue();

    /**
     * Key for [CoroutineExceptionHandler] instance in the coroutine context.
     * */
    public final class Key implements CoroutineContext.Key<CoroutineExceptionHandler> {
        /**
         * One shared key instance, used to look the handler up in a context.
         */
        public static final Key INSTANCE = new Key();
    }

    public abstract void handleException(CoroutineContext p0, Throwable p1)
            throws IllegalAccessException, InvocationTargetException;

     static int createDefaultValue() {
       return 0;
    }
}

package app.util.function;

import io.reactivex.functions.Function;

/** One step of a stream: turns the value it is given into the value passed on. */
public interface ResultCallback extends Function<Object, Object> {

    @Override
    Object apply(Object input);
}

package app.scheduler;

import io.reactivex.internal.functions.ObjectHelper;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * A value together with a time and the {@link TimeUnit} of that time.
 *
 * @param <T> the type of value
 */
public final class Timed<T> {
    public final T value;
    public final long time;
    public final TimeUnit unit;

    /**
     * Constructor
     *
     * @param value the value
     * @param time  the time
     * @param unit  the measurement unit of {@code time}
     * @throws NullPointerException if {@code unit} is null
     */
    public Timed(T value, long time, TimeUnit unit) {
        this.value = value;
        this.time = time;
        // value may be null but unit may not, because hashCode calls unit.hashCode().
        this.unit = Objects.requireNonNull(unit, "unit is null");
    }

    @Override
    public boolean equals(Object other) {
        // The type argument is not checked, so instances with equal value, time and unit compare
        // equal whatever T was declared.
        if (other instanceof Timed) {
            Timed<?> that = (Timed<?>) other;
            return ObjectHelper.equals(this.value, that.value)
                    && this.time == that.time && ObjectHelper.equals(this.unit, that.unit);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null value contributes 0.
        int hash = (value != null ? value.hashCode() : 0);
        // Folds the long time into the int hash; for example time 5 gives 5.
        hash = hash * 31 + (int) (time ^ (time >>> 31));
        hash = hash * 31 + unit.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "Timed[time=" + time + ", unit=" + unit + ", value=" + value + "]";
    }
}

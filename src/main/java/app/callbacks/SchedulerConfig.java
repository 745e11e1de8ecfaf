/*
 * Retry settings per priority. Each Value gives a base delay, a maximum delay and device flags,
 * and calculateBackoff turns an attempt number into a delay.
 */
package app.callbacks;

import java.util.Map;
import java.util.Set;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.time.Clock;

public abstract class SchedulerConfig {



    public static abstract class Value {
        public abstract long getBaseDelay();

        public abstract Set<Flag> getFlags();

        public abstract long getMaxDelay();

        public static abstract class Builder {
        }
    }

    public enum Flag {
        NETWORK_UNMETERED,
        DEVICE_IDLE,
        DEVICE_CHARGING
    }


    public abstract Clock getClock();

    // Exponential backoff, at least the time left until the given timestamp and at most the max delay.
    public final long calculateBackoff(Priority priority, long timestamp, int attempt) {
        long minDelay = timestamp - getClock().getTime();
        // A priority with no entry in the map gives null here and a NullPointerException on the
        // next line.
        Value value = (Value) getValues().get(priority);
        long baseDelay = value.getBaseDelay();
        int exponent = attempt - 1;
        long logBase = baseDelay > 1 ? baseDelay : 2;
        // At attempt 1, log(0) makes dLog no larger than 1, so the delay is the base. With a base
        // of 30000 at attempt 2, dLog is below 1, giving 3 × 30000 = 90000 before clamping.
        double dLog = Math.log(10000.0d) / Math.log(logBase * exponent);
        return Math.min(Math.max((long) (Math.pow(3.0d, exponent) * ((double) baseDelay) * Math.max(1.0d, dLog)), minDelay), value.getMaxDelay());
    }

    public abstract Map<Priority, Value> getValues();

}

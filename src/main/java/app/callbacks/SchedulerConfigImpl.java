/*
 * Holds a clock and the per-priority values. Both are required at construction, and equality and
 * hashing are defined by these two fields.
 */
package app.callbacks;

import java.util.Map;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.time.Clock;

public final class SchedulerConfigImpl extends SchedulerConfig {
    public final Clock clock;
    public final Map<Priority, Value> values;

    public SchedulerConfigImpl(Clock clock, Map<Priority, Value> values) {
        // A null for either argument throws NullPointerException naming that argument, so the
        // getters never return null.
        if (clock == null) {
            throw new NullPointerException("Null clock");
        } else {
            this.clock = clock;
            if (values == null) {
                throw new NullPointerException("Null values");
            } else {
                this.values = values;
            }
        }
    }


    @Override
    public final Clock getClock() {
        return this.clock;
    }


    @Override
    public final Map<Priority, Value> getValues() {
        return this.values;
    }

    @Override
    public final String toString() {
        return "SchedulerConfig{clock=" + this.clock + ", values=" + this.values + "}";
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof SchedulerConfig) {
            SchedulerConfig that = (SchedulerConfig)o;
            return this.clock.equals(that.getClock()) && this.values.equals(that.getValues());
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Mixes the two hashes with 1000003, in line with equals: an equal clock and equal values
        // give equal hashes.
        return (this.clock.hashCode() ^ 1000003) * 1000003 ^ this.values.hashCode();
    }
}

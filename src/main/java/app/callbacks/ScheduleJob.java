/*
 * Callback job that stores the item's next call time in the event store as the current clock time
 * plus an offset.
 */
package app.callbacks;

import item.Item;
import sync.Callbacks;

public final class ScheduleJob implements Callbacks.Listener {
    public final Scheduler scheduler;
    public final Item item;
    public final long offsetMillis;

    public ScheduleJob(Scheduler scheduler, Item item, long offsetMillis) {
        this.scheduler = scheduler;
        this.item = item;
        this.offsetMillis = offsetMillis;
    }

    @Override
    public final Object execute() {
        Scheduler scheduler = this.scheduler;
        // For example, a clock reading of 1000 with an offset of 500 stores 1500.
        long nextCallTime = scheduler.clock.getTime() + this.offsetMillis;
        scheduler.eventStore.saveNextCallTime(nextCallTime, this.item);
        return null;
    }
}

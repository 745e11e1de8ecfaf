/*
 * Callback job whose result is the item's events, loaded from the scheduler's event store.
 */
package app.callbacks;

import item.Item;
import sync.Callbacks;

public final class LoadEventsJob implements Callbacks.Listener {
    public final Scheduler scheduler;
    public final Item item;

    public LoadEventsJob(Scheduler scheduler, Item item) {
        this.scheduler = scheduler;
        this.item = item;
    }

    @Override
    public final Object execute() {
        return this.scheduler.eventStore.loadEvents(this.item);
    }
}

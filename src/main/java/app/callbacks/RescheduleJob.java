/*
 * Callback job that hands the item back to the job scheduler with the attempt count raised by one,
 * so attempt 1 becomes 2.
 */
package app.callbacks;

import item.Item;
import sync.Callbacks;

public final class RescheduleJob implements Callbacks.Listener {
    public final Scheduler scheduler;
    public final Item item;
    public final int attempt;

    public RescheduleJob(Scheduler scheduler, Item item, int attempt) {
        this.scheduler = scheduler;
        this.item = item;
        this.attempt = attempt;
    }

    @Override
    public final Object execute() {
        this.scheduler.jobScheduler.schedule(this.item, this.attempt + 1);
        return null;
    }
}

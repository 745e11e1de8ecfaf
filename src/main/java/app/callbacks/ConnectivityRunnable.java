/*
 * Runs one upload attempt for an item. It first submits a store task, then uploads the item's
 * events if the device has a connected network, or otherwise queues a reschedule with the attempt
 * count raised by one. The completion runnable runs whichever path is taken.
 */
package app.callbacks;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Objects;

import item.DefaultItem;
import item.Item;
import store.EventStore;
import sync.CallbackException;
import sync.Callbacks;

public final class ConnectivityRunnable implements Runnable {
    public final Scheduler scheduler;
    public final Item item;
    public final int attempt;
    public final Runnable completion;

    public ConnectivityRunnable(Scheduler scheduler, DefaultItem item, int attempt, Runnable completion) {
        this.scheduler = scheduler;
        this.item = item;
        this.attempt = attempt;
        this.completion = completion;
    }

    @Override
    public final void run() {
        Item item = this.item;
        int attempt = this.attempt;
        Runnable completion = this.completion;
        Scheduler scheduler = this.scheduler;
        Callbacks callbacks = scheduler.callbacks;
        try {
            final EventStore es = scheduler.eventStore;
            Objects.requireNonNull(es);
            callbacks.submit(new EventStoreTask(0, es));
            // getActiveNetworkInfo returns null when there is no active network, and that case
            // counts as offline.
            ConnectivityManager connectivityManager = (ConnectivityManager) scheduler.context.getSystemService("connectivity");
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            boolean connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
            if (connected) {
                scheduler.uploadEvents(item, attempt);
            } else {
                callbacks.submit(new RescheduleJob(scheduler, item, attempt));
            }
        } catch (CallbackException e) {
            scheduler.jobScheduler.schedule(item, attempt + 1);
        } finally {
            completion.run();
        }
    }
}

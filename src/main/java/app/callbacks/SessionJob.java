/*
 * Two unrelated jobs share this class, chosen by constructor. One records failure for events and
 * moves the item's next call time forward; the other passes stored session values on as a
 * Crashlytics deferred handler. Both reuse the four fields, so each method casts them back to the
 * types its constructor stored.
 */
package app.callbacks;

import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import item.Item;
import store.EventStore;
import sync.Callbacks;

public final class SessionJob implements Callbacks.Listener, Deferred.DeferredHandler {
    public final Object data;
    public final long offsetMillis;
    public final Object owner;
    public final Object payload;

    public SessionJob(Scheduler owner, Iterable payload, Item data, long offsetMillis) {
        this.owner = owner;
        this.payload = payload;
        this.data = data;
        this.offsetMillis = offsetMillis;
    }

    @Override
    public final Object execute() {
        Scheduler scheduler = (Scheduler) this.owner;
        Iterable iterable = (Iterable) this.payload;
        Item item = (Item) this.data;
        EventStore eventStore = scheduler.eventStore;
        // Failure is recorded before the next call time is saved. For example, a clock reading of
        // 1000 with an offset of 500 stores 1500.
        eventStore.recordFailure(iterable);
        eventStore.saveNextCallTime(scheduler.clock.getTime() + this.offsetMillis, item);
        return null;
    }

    public SessionJob(String payloads, String offset, long durationMillis, StaticSessionData firebaseSession) {
        this.owner = payloads;
        this.payload = offset;
        this.offsetMillis = durationMillis;
        this.data = firebaseSession;
    }

    @Override
    public final void handle(Provider provider) {
        // Passes the two strings, the duration, the session data and the provider on unchanged.
        CrashlyticsNativeComponentDeferredProxy.c(
                (String) this.owner,
                (String) this.payload,
                this.offsetMillis, (StaticSessionData) this.data,
                provider
        );
    }
}

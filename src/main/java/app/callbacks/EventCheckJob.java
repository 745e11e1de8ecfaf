/*
 * Plays one of two roles, depending on which interface method is called. As a callback, with a
 * Scheduler owner and an Iterable payload, it records success for those events. As a store
 * transaction, with a SqliteEventStore owner and an Item payload, it reports whether the item has
 * any stored event. Mixing up the pairs throws ClassCastException.
 */
package app.callbacks;

import android.database.sqlite.SQLiteDatabase;

import event.Logger;
import item.Item;
import store.SqliteEventStore;
import sync.Callbacks;

public final class EventCheckJob implements Callbacks.Listener, SqliteEventStore.Transaction {
    public final Object payload;
    public final Object owner;

    public EventCheckJob(Object owner, Object payload) {
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final Object execute() {
        Scheduler scheduler = (Scheduler) this.owner;
        Iterable iterable = (Iterable) this.payload;
        scheduler.eventStore.recordSuccess(iterable);
        return null;
    }

    @Override
    public final Object apply(Object obj) {
        SqliteEventStore sqliteEventStore = (SqliteEventStore) this.owner;
        Item item = (Item) this.payload;
        SQLiteDatabase db = (SQLiteDatabase) obj;
        Logger logger = SqliteEventStore.logger;
        // Throws NullPointerException if the store is null, before any database work is done.
        sqliteEventStore.getClass();
        Long contextId = SqliteEventStore.findContextId(db, item);
        // An item with no context row can have no events, so FALSE is returned without running a
        // query.
        if (contextId == null) {
            return Boolean.FALSE;
        }
        SQLiteDatabase database = sqliteEventStore.getDatabase();
        return (Boolean) SqliteEventStore.readCursor(database.rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()}), new androidx.constraintlayout.core.state.c(6));
    }
}

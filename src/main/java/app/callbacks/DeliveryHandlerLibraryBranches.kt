/*
 * Another object that implements several callbacks, with owner and client cast to whatever each
 * callback needs. onIterationFinished rebuilds an event set's entries from the collector, then
 * tells the listener. apply loads one batch of stored events for a transport context and merges
 * each event's metadata into it. execute loads the pending events through the task's event store.
 * reportError passes the failure to the report sender.
 */
package app.callbacks

import analytics.EventCollector
import analytics.EventListener
import android.database.sqlite.SQLiteDatabase
import android.util.SparseArray
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import common.Assertions
import common.Flags
import common.ListenerSet
import persistence.EventRecord
import persistence.EventRowReader
import persistence.EventStore
import persistence.StoredEventRecord
import scheduling.ErrorSink
import synchronization.Callbacks
import tasks.SenderTask
import transport.Item
import java.util.ArrayList
import java.util.HashMap

/**
 * Library branches taken out of [DeliveryHandler], moved here unchanged; kept out of the build
 * (see README.md).
 */
class DeliveryHandlerLibraryBranches(val owner: Any?, val client: Any?) :
    Callbacks.Listener,
    EventStore.Listener,
    ListenerSet.IterationFinishedListener,
    ErrorSink {

    override fun onIterationFinished(listener: Any, flags: Flags) {
        val collector = owner as EventCollector
        val eventListener = listener as EventListener
        val events = flags as EventListener.Events
        val collectorEntries: SparseArray<EventListener.Entry> = collector.entries
        val eventEntries: SparseArray<EventListener.Entry> = events.entries
        // Cleared first, so no entries from an earlier round remain. Afterward it holds exactly
        // the keys listed in events.flags.
        eventEntries.clear()
        var i = 0
        while (true) {
            // flags is read again on every pass, and the loop stops once i reaches its size.
            val eventFlags = events.flags
            if (i >= eventFlags.size()) {
                break
            }
            Assertions.checkArgument(i >= 0 && i < eventFlags.size())
            val key = eventFlags.keyAt(i)
            // !! throws NullPointerException when the collector has no entry for a flagged key.
            val entry = collectorEntries.get(key)!!
            eventEntries.append(key, entry)
            i++
        }
        // The listener is called only after every entry has been copied.
        eventListener.onEventsReady()
    }

    override fun apply(arg0: Any): Any {
        val self = owner as EventStore
        val transportContext = client as Item
        val db = arg0 as SQLiteDatabase

        val events = ArrayList<EventRecord>()
        val contextId = EventStore.getTransportContextId(db, transportContext)
        // With no id for the context, no query runs and the event list stays empty.
        if (contextId != null) {
            // The limit argument is the configured load batch size, so at most that many events
            // are read per call.
            EventStore.useCursor(
                db.query(
                    "events",
                    arrayOf("_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"),
                    "context_id = ?",
                    arrayOf(contextId.toString()),
                    null,
                    null,
                    null,
                    self.config.getLoadBatchSize().toString()
                ),
                EventRowReader(self, events, transportContext)
            )
        }

        val metadataByEvent = HashMap<Long, Set<EventStore.Metadata>>()
        // This builds an IN list from the loaded ids. For example, ids 3, 7 and 9 give "event_id
        // IN (3,7,9)", and an empty list gives "event_id IN ()".
        val selection = StringBuilder("event_id IN (")
        for (i in 0 until events.size) {
            selection.append(events[i].getId())
            if (i < events.size - 1) {
                selection.append(',')
            }
        }
        selection.append(')')
        EventStore.useCursor(
            db.query("event_metadata", arrayOf("event_id", "name", "value"), selection.toString(), null, null, null, null),
            androidx.constraintlayout.core.state.a_2(1, metadataByEvent)
        )

        val iterator = events.listIterator()
        while (iterator.hasNext()) {
            val record = iterator.next()
            // Records that have no metadata keep their original object.
            if (!metadataByEvent.containsKey(record.getId())) {
                continue
            }
            // The event is rebuilt with every name and value pair added, because the record holds
            // the built event.
            val builder = record.getEvent().toBuilder()
            for (metadata in metadataByEvent[record.getId()]!!) {
                builder.addMetadata(metadata.key, metadata.value)
            }
            // set replaces the record in place, keeping its id, its transport context and its list
            // position.
            iterator.set(StoredEventRecord(record.getId(), record.getTransportContext(), builder.build()))
        }
        return events
    }

    override fun execute(): Any? {
        val task = owner as UploadTask
        val transportContext = client as Item
        // Returns whatever the task's store has pending for this transport context.
        return task.eventStore.loadPending(transportContext)
    }

    override fun reportError(exception: Exception) {
        // The owner task, the report and the exception are passed on together.
        DataTransportCrashlyticsReportSender.b(owner as SenderTask, client as CrashlyticsReportWithSessionId, exception)
    }
}

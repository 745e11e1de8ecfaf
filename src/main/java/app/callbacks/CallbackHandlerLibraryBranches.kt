/*
 * Implements several callback interfaces in one object, and each callback casts param to the type
 * it needs. An instance can therefore serve only the callbacks that match what param holds.
 * convertTimeUs maps a time to a sample index. apply runs a SQL statement and then prunes the
 * events table. onRefresh reloads a web view.
 */
package app.callbacks

import android.database.sqlite.SQLiteDatabase
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.thefinestartist.finestwebview.FinestWebViewActivity
import common.Util
import extractor.Seeker
import extractor.StreamInfo
import persistence.EventStore
import persistence.Producer
import player.OfferingsUpdateObserver
import synchronization.Callbacks
import tasks.Continuation
import tasks.Task

/**
 * Library branches taken out of [CallbackHandler], moved here unchanged; kept out of the build
 * (see README.md).
 */
class CallbackHandlerLibraryBranches(val type: Int, val param: Any?) :
    Callbacks.Listener,
    EventStore.Listener,
    OfferingsUpdateObserver.Callback,
    Seeker.Listener,
    Deferred.DeferredHandler<Any>,
    Continuation<Any?, Any?> {

    override fun convertTimeUs(timeUs: Long): Long {
        val streamInfo = param as StreamInfo
        // Multiplying before dividing keeps precision. For example, 500000 µs at 44100 Hz gives
        // 500000 × 44100 / 1000000 = 22050, which is then clamped into 0 to totalSamples − 1 so
        // that it never passes the last sample.
        return Util.clamp(timeUs * streamInfo.sampleRate / 1000000L, 0L, streamInfo.totalSamples - 1L)
    }

    override fun execute(): Any? = (param as Producer).produce()
    override fun handle(p: Provider<Any>) = AnalyticsDeferredProxy.a(param as AnalyticsDeferredProxy, p)
    override fun then(t: Task<Any?>): Any? = SessionReportingCoordinator.a(param as SessionReportingCoordinator, t)

    override fun apply(db: Any): Any? {
        val sql = param as String
        val database = db as SQLiteDatabase
        database.compileStatement(sql).execute()
        // This runs after the given statement. It deletes every events row whose num_attempts has
        // reached 16 or more, and the method always returns null.
        database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute()
        return null
    }

    // The FinestWebView case of CallbackHandler.onRefresh.
    fun onRefresh() {
        // type is never compared, so every call takes the else branch. The !! throws if the
        // activity has no web view.
        when (type) {
            else -> {
                val activity = param as FinestWebViewActivity
                val webView = activity.B1
                webView!!.reload()
            }
        }
    }
}

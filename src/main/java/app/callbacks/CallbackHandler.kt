package app.callbacks

import android.app.Activity
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.fragments.GroupRequirementsFragment
import app.listeners.ResultFileUploadCoroutine
import app.media.AppUiHelper
import app.media.FileResolver
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.fendeno.app.activity.EventMeetingActivity
import com.fendeno.app.activity.SponsorListActivity
import com.fendeno.ljuniversity.app.R
import com.thefinestartist.finestwebview.FinestWebViewActivity
import common.Util
import extractor.Seeker
import extractor.StreamInfo
import kotlinx.coroutines.launch
import persistence.EventStore
import persistence.Producer
import player.OfferingsUpdateObserver
import synchronization.Callbacks
import tasks.Continuation
import tasks.Task
import java.io.IOException
import java.util.Locale

class CallbackHandler(val type: Int, val param: Any?) :
    Callbacks.Listener,
    EventStore.Listener,
    OfferingsUpdateObserver.Callback,
    Seeker.Listener,
    Deferred.DeferredHandler<Any>,
    Continuation<Any?, Any?>,
    ActivityResultCallback<ActivityResult>,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Maps microseconds to a sample index, clamped to the last sample; e.g. 1,500,000 us at 44100
     * Hz gives 66150, and anything past the end becomes totalSamples - 1.
     */
    override fun convertTimeUs(timeUs: Long): Long {
        val streamInfo = param as StreamInfo
        // A stream with zero totalSamples gives an upper bound of -1.
        return Util.clamp(timeUs * streamInfo.sampleRate / 1000000L, 0L, streamInfo.totalSamples - 1L)
    }

    override fun execute(): Any? = (param as Producer).produce()
    override fun handle(p: Provider<Any>) = AnalyticsDeferredProxy.a(param as AnalyticsDeferredProxy, p)
    override fun then(t: Task<Any?>): Any? = SessionReportingCoordinator.a(param as SessionReportingCoordinator, t)

    override fun apply(db: Any): Any? {
        val sql = param as String
        val database = db as SQLiteDatabase
        // The caller's statement runs first; afterwards every event with 16 or more attempts is
        // dropped in the same call.
        database.compileStatement(sql).execute()
        database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute()
        return null
    }

    /**
     * Only an OK result with data is handled; any other result is ignored silently.
     */
    override fun onActivityResult(result: ActivityResult) {
        val activity = param as EventMeetingActivity

        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            val data = result.data
            activity.photoUri = data?.getParcelableExtra<Uri>("path")
            val path = activity.photoUri?.path
            val extension = if (path != null) {
                val dotIndex = path.lastIndexOf(".")
                // With no dot in the path, lastIndexOf gives -1 and substring(-1) throws.
                activity.photoUri?.path?.substring(dotIndex)?.lowercase(Locale.getDefault())
            } else {
                null
            }

            // A null path makes extension null, and the !! then throws.
            if (!extension!!.endsWith(".jpg") && !extension.endsWith(".jpeg") &&
                !extension.endsWith(".png") && !extension.endsWith(".webp")
            ) {
                AppUiHelper.showFormatInfoDialog(activity)
            } else {
                val fileType = data?.getStringExtra("fileType")

                // Only IOException is caught; a failed view cast or lookup still propagates.
                try {
                    (activity.findCachedViewById(R.id.imgCrossPhoto) as ImageView).visibility = View.VISIBLE
                    (activity.findCachedViewById(R.id.llCoverPhoto) as LinearLayout).visibility = View.GONE
                    val photoView = activity.findCachedViewById(R.id.imgEventPhoto) as ImageView
                    Glide.with(activity).load(activity.photoUri).into(photoView)
                } catch (e2: IOException) {
                    e2.printStackTrace()
                }

                val file = FileResolver.fromUri(activity, activity.photoUri)
                // The size is passed in whole KiB, e.g. 5000 bytes becomes 4.
                val fileData = ResultFileUploadCoroutine(activity, file, data, fileType, file.length() / 1024)
                // The upload is tied to the activity's lifecycle scope and is cancelled when the
                // activity is destroyed.
                activity.lifecycleScope.launch { fileData.invoke() }
            }
        }
    }

    override fun onRefresh() {
        when (type) {
            // The spinner is stopped and paging reset before reloading page 1 with an empty
            // filter.
            8 -> {
                val activity = param as SponsorListActivity
                (activity.findCachedViewById(R.id.refreshSponsor) as SwipeRefreshLayout).isRefreshing = false
                activity.isLoading = false
                activity.isLastPage = false
                activity.onScrollListener.reset()
                activity.getSponsors(1, "")
            }
            9 -> {
                val fragment = param as GroupRequirementsFragment
                (fragment.findCachedViewById(R.id.requirementRefreshLayout) as SwipeRefreshLayout).isRefreshing = false
                fragment.refreshRequirements()
                fragment.preferences?.getSession()?.setRefreshing(false)
            }
            else -> {
                val activity = param as FinestWebViewActivity
                val webView = activity.B1
                // Throws if the web view is not yet set.
                webView!!.reload()
            }
        }
    }
}

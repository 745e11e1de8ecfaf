package app.callbacks

import android.app.job.JobParameters
import androidx.constraintlayout.core.b_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.fendeno.app.activity.GroupAdminSelectMemberActivity
import com.fendeno.app.activity.SearchIndustryDomainActivity
import common.Logger
import dispatch.Dispatcher
import frames.Frame
import player.DeliveryException
import player.OfferingsUpdateObserver
import player.PlayerMessage
import rendering.Handler
import session.Session

/**
 * Dispatches on type; param1 and param2 are cast per branch, so a mismatched pair throws
 * ClassCastException when the runnable runs, not when it is built.
 */
class ActionRunnable(val type: Int, val param1: Any?, val param2: Any?) : Runnable {
    override fun run() {
        when (type) {
            // Passing false reports the job as done without asking the scheduler to reschedule it.
            0 -> (param1 as JobInfoSchedulerService).jobFinished(param2 as JobParameters, false)
            1 -> {
                val message = param2 as PlayerMessage
                try {
                    OfferingsUpdateObserver.deliverMessage(message)
                } catch (e: DeliveryException) {
                    Logger.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    // Rethrown unchecked so the failure surfaces on this thread instead of being
                    // lost after logging.
                    throw RuntimeException(e)
                }
            }
            2 -> {
                val listener = param1 as Handler.Listener
                val frame = param2 as Frame
                // takes the frame's lock so its latest values are visible here
                synchronized(frame) {}
                // Must follow the empty synchronized block; reading the frame before it could miss
                // values written under the frame's lock.
                listener.handler.handleFrame(frame)
            }
            3 -> {
                val listener = param1 as Dispatcher.Listener
                (param2 as Dispatcher).dispatch(listener.first, listener.second)
            }
            4 -> {
                b_2.i(param1)
                // This branch always ends in a NullPointerException after the call, whatever b_2.i
                // does.
                throw NullPointerException()
            }
            5 -> {
                val listener = param1 as Session.Listener
                val value = param2 as String?
                listener.receiver.receive(value)
            }
            6 -> {
                val activity = param1 as GroupAdminSelectMemberActivity
                val searchText = param2 as String?
                activity.isLoading = false
                activity.isLastPage = false
                activity.onScrollListener.reset()
                // Paging state is reset first so the reload starts from page 1 and the scroll
                // listener does not treat it as a continuation.
                activity.getMembers(1, activity.groupId, activity.listType, activity.sortOrder, searchText)
            }
            else -> {
                val activity = param1 as SearchIndustryDomainActivity
                // Unlike type 6, a null search string throws here because of the non-null cast.
                val searchString = param2 as String
                activity.isLoading = false
                activity.isLastPage = false
                activity.onScrollListener.reset()
                activity.searchDomains(1, searchString)
            }
        }
    }
}

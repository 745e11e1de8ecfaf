/*
 * Runs one deferred action chosen by an integer type and casts the two untyped parameters to the
 * objects that action needs, so a mismatch throws ClassCastException. Type 0 finishes a scheduler
 * job. Type 6 and every other value clear a screen's paging flags and scroll listener, then reload
 * page 1 with the given search text.
 */
package app.callbacks

import android.app.job.JobParameters
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.fendeno.app.activity.GroupAdminSelectMemberActivity
import com.fendeno.app.activity.SearchIndustryDomainActivity

class ActionRunnable(val type: Int, val param1: Any?, val param2: Any?) : Runnable {
    override fun run() {
        when (type) {
            // Passing false asks the system not to reschedule the job.
            0 -> (param1 as JobInfoSchedulerService).jobFinished(param2 as JobParameters, false)
            6 -> {
                val activity = param1 as GroupAdminSelectMemberActivity
                val searchText = param2 as String?
                activity.isLoading = false
                activity.isLastPage = false
                activity.onScrollListener.reset()
                activity.loadMembers(1, activity.groupId, activity.statusFilters, activity.roleFilters, searchText)
            }
            else -> {
                val activity = param1 as SearchIndustryDomainActivity
                val searchString = param2 as String
                activity.loadingMore = false
                activity.reachedEnd = false
                activity.onScrollListener.reset()
                activity.fetchIndustries(1, searchString)
            }
        }
    }
}

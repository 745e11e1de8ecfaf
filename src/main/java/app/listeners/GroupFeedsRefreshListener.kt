/*
 * Serves GroupFeedsActivity as both its swipe-to-refresh handler and the callback for a launched
 * activity's result. A refresh rebuilds the feed, and a matching result reloads group info.
 */
package app.listeners

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fendeno.app.activity.GroupFeedsActivity
import com.fendeno.ljuniversity.app.R

class GroupFeedsRefreshListener(private var activity: GroupFeedsActivity):SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // Group info reloads only for RESULT_OK with is_accept_reject set to true. A missing extra
        // counts as false.
        if (result.resultCode == Activity.RESULT_OK) {
            if (result.data?.getBooleanExtra("is_accept_reject", false) == true) {
                activity.loadGroupInfo()
            }
        }    }

    override fun onRefresh() {
        (activity.findCachedViewById(R.id.feedRefreshLayout) as SwipeRefreshLayout).isRefreshing = false
        activity.feedViewModel.resetFeedState()
        activity.setupAdapter()
    }

}

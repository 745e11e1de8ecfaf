package app.listeners

import androidx.lifecycle.Observer
import api.model.ApiResponse
import api.model.FeedBookmark
import api.model.ResultStatus
import app.profile.GroupEventTracker
import com.fendeno.app.activity.GroupFeedsActivity

/**
 * Observes results of operations on items of the group feed and updates the
 * adapter of [com.fendeno.app.activity.GroupFeedsActivity].
 *
 * The handling is chosen by the [type] value the observer was constructed with:
 * - 0: on success with data, refreshes the item at [position].
 * - any other type: on success hides the loader and, with data, tracks the
 *   removed self intro nudge and removes the item at [position].
 * Errors show the response message.
 *
 * @param activity The [com.fendeno.app.activity.GroupFeedsActivity] hosting the feed.
 * @param position The adapter position of the affected item.
 * @param type Distinguishes the item refresh (0) from the item removal.
 */
class GroupFeedsObserver4(private val activity: GroupFeedsActivity, private val position: Int, private val type: Int) : Observer<Any?> {

    /**
     * Handles the success or error state of the observed [ApiResponse]
     * according to the [type] this observer was constructed with.
     *
     * @param t The [ApiResponse] emitted by the observed call.
     */
    override fun onChanged(t: Any?) {
        // Each branch casts t to ApiResponse; any other emitted value throws ClassCastException.
        when (type) {
            0 -> {
                val response = t as ApiResponse<*>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        // Null data means nothing to refresh; a non-null value of another type
                        // throws on this cast.
                        if ((response.data as FeedBookmark?) != null) {
                            // If the adapter is not yet created the safe call skips the refresh
                            // silently.
                            activity.feedAdapter2?.notifyItemChanged(position)
                        }
                    }
                    // Unlike the removal branch, no loader is hidden here, since this branch never
                    // touches it.
                    ResultStatus.ERROR -> {
                        activity.showToast(response.message)
                    }
                    else -> {
                    }
                }
            }
            else -> {
                val response = t as ApiResponse<*>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        // The loader is hidden on success even when the data is null.
                        activity.setLoading(0)
                        if (response.data != null) {
                            val eventTracker = GroupEventTracker(activity)
                            val data = activity.groupData?.group
                            // The event is tracked before removal, with a possibly null group type
                            // when group data is absent.
                            eventTracker.selfIntroNudgeRemoved(activity.groupId, data?.groupType)
                            // position is fixed at construction; if items shifted since, a
                            // different item may be removed.
                            activity.feedAdapter2?.removeItem(position)
                        }
                    }
                    ResultStatus.ERROR -> {
                        // The loader is hidden on error too, so it never stays visible after a
                        // finished call.
                        activity.setLoading(0)
                        activity.showToast(response.message)

                    }
                    else -> {
                    }
                }
            }
        }
    }
}

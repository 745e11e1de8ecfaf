/*
 * Reacts to API result states for the filtered-post screen, with the mode choosing the follow-up.
 * On success every branch clears the loading state and, only when data is non-null, rebuilds the
 * list and reapplies the type filter. Mode 0 first records a pin event; modes other than 0 and 1
 * record a reminder event and show a confirmation toast. On error every mode clears loading and
 * toasts the server message, and any other status is ignored.
 */
package app.listeners

import androidx.lifecycle.Observer
import com.fendeno.app.activity.FilterPostActivity
import api.model.ApiResponse
import api.model.ResultStatus
import app.profile.GroupEventTracker

class FilterPostObserver(private val activity: FilterPostActivity, private val mode: Int) : Observer<Any> {

    override fun onChanged(dataState: Any) {
        // The cast in each branch throws if the LiveData emits something other than an
        // ApiResponse.
        when (mode) {
            0 -> (dataState as ApiResponse<*>).let { response ->
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoading(0)
                        // A success with null data still clears the loader but leaves the list and
                        // filter untouched.
                        response.data?.let {
                            GroupEventTracker(activity).trackPostPinned(
                                activity.groupId,
                                activity.groupType,
                                activity.categoryType
                            )
                            activity.setUpRecyclerView()
                            activity.applyTypeFilter()
                        }
                    }
                    ResultStatus.ERROR -> {
                        activity.setLoading(0)
                        activity.showToast(response.message)
                    }
                    else -> {}
                }
            }
            1 -> (dataState as ApiResponse<*>).let { response ->
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoading(0)
                        response.data?.let {
                            activity.setUpRecyclerView()
                            activity.applyTypeFilter()
                        }
                    }
                    ResultStatus.ERROR -> {
                        activity.setLoading(0)
                        activity.showToast(response.message)
                    }
                    else -> {}
                }
            }
            else -> (dataState as ApiResponse<*>).let { response ->
                when (response.status) {
                    // Reached for mode 2 and any other value; the toast shows before the list is
                    // rebuilt.
                    ResultStatus.SUCCESS -> {
                        activity.setLoading(0)
                        response.data?.let {
                            GroupEventTracker(activity).trackPostReminded(
                                activity.groupId,
                                activity.groupType,
                                activity.categoryType
                            )
                            activity.showToast("Reminder sent successfully!")
                            activity.setUpRecyclerView()
                            activity.applyTypeFilter()
                        }
                    }
                    ResultStatus.ERROR -> {
                        activity.setLoading(0)
                        activity.showToast(response.message)
                    }
                    else -> {}
                }
            }
        }
    }
}

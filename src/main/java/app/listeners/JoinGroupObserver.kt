/*
 * Handles API responses for FinalJoinGroupActivity, with type choosing how. Type 0 only surfaces
 * errors as a toast, and any other type drives the join-request flow. On success with data, that
 * flow confirms the request, refreshes the join views and reloads group details. A REQUESTED
 * status also shows the already-requested notice and its surrounding views.
 */
package app.listeners

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.fendeno.app.activity.FinalJoinGroupActivity
import com.fendeno.ljuniversity.app.R
import api.model.ApiResponse
import api.model.RequestAcceptReject
import api.model.ResultStatus

class JoinGroupObserver(private val activity: FinalJoinGroupActivity, private val type: Int) :
    Observer<Any?> {
    override fun onChanged(t: Any?) {
        // Any value that is not an ApiResponse throws on this cast.
        val resource = t as ApiResponse<*>
        when (type) {
            0 -> {
                // In this mode, success and loading produce no visible change.
                when (resource.status) {
                    ResultStatus.ERROR -> {
                        activity.showToast(resource.message)
                    }
                    else -> {
                    }
                }
            }
            else -> {
                when (resource.status) {
                    ResultStatus.SUCCESS -> {
                        activity.showProgress(0)
                        (resource.data as RequestAcceptReject?)?.let {
                            activity.showToast("Group join request send successfully")
                            activity.refreshJoinViews()
                            // Only the exact string REQUESTED shows the notice. Any other status,
                            // or null, takes the else path.
                            if (it.userStatus == "REQUESTED") {
                                activity.showAlreadyRequested()
                                (activity.findCachedViewById(R.id.txtAlreadyRequested) as TextView).visibility = View.VISIBLE
                                (activity.findCachedViewById(R.id.shadowView) as View).visibility = View.VISIBLE
                                (activity.findCachedViewById(R.id.viewLineInformation) as View).visibility = View.VISIBLE
                            }
                            else {
                                activity.refreshJoinViews()
                            }
                            // Group details reload for both statuses, after the views are updated.
                            activity.loadGroupDetails(activity.groupId)
                        }
                    }
                    ResultStatus.ERROR -> {
                        // On error, progress is hidden before the server message is shown.
                        activity.showProgress(0)
                        activity.showToast(resource.message)
                    }

                    ResultStatus.LOADING -> {
                        activity.showProgress(0)
                    }

                    else -> {
                    }
                }
            }
        }
    }
}

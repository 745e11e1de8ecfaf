/*
 * Observes ApiResponse values for GroupMemberProfileActivity, with kind choosing how the data is
 * read. Kind 0 treats the data as a GroupUserResponse and binds it to the profile. Any other kind
 * treats the data as a GroupMember2. When that data is present, it shows the removal message,
 * tracks the group-left event with the group's type and returns to MainActivity through
 * AppUiHelper. Every status, loading included, calls setLoading(0), and errors show the response
 * message as a toast.
 */
package app.listeners

import androidx.lifecycle.Observer
import api.model.ApiResponse
import api.model.GroupMember2
import api.model.GroupUserResponse
import api.model.ResultStatus
import com.fendeno.app.activity.GroupMemberProfileActivity
import com.fendeno.app.activity.MainActivity
import app.media.AppUiHelper
import app.profile.GroupEventTracker
import com.fendeno.ljuniversity.app.R

class GroupMemberObserver(
    private val activity: GroupMemberProfileActivity,
    private val kind: Int
) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                // The cast throws if the observed value is not an ApiResponse. This observer must
                // therefore only watch LiveData of that type.
                val response = t as ApiResponse<*>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoading(0)
                        // A null body on success leaves the profile as it was.
                        val userResponse = response.data as GroupUserResponse?
                        if (userResponse != null) {
                            activity.bindProfile(userResponse)
                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.setLoading(0)
                        activity.showToast(response.message)
                    }

                    ResultStatus.LOADING -> {
                        activity.setLoading(0)
                    }
                }
            }

            else -> {
                val response = t as ApiResponse<*>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoading(0)
                        // When data is null on success, only the loading state is cleared and the
                        // screen stays open.
                        val data = response.data as GroupMember2?
                        if (data != null) {
                            activity.showToast(activity.getString(R.string.remove_group_message))
                            val tracker = GroupEventTracker(activity)
                            val groupId = activity.groupId
                            val groupData = activity.groupData
                            // The group type is null if groupData or any object in its chain is
                            // null. The event is still tracked in that case.
                            tracker.trackGroupLeft(groupId, groupData?.groupUser?.group?.groupType)
                            // Tracking runs before the home task is launched. The activity is
                            // still live when GroupEventTracker reads from it.
                            AppUiHelper.launchHomeTask(activity, MainActivity::class.java)
                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.setLoading(0)
                        activity.showToast(response.message)
                    }

                    ResultStatus.LOADING -> {
                        activity.setLoading(0)
                    }
                }
            }
        }
    }
}

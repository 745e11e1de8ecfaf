/*
 * Reacts to GroupMemberProfileActivity requests by kind. Kind 0 reads a block status and shows the
 * block dialog when blocked. Kind 1 refetches the member profile after a successful change. Any
 * other kind treats a returned member as removed, shows a message and finishes with a result.
 * Errors from every kind go to showMessage.
 */
package app.listeners

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import api.model.ApiResponse
import api.model.BlockStatus
import api.model.GroupMember2
import api.model.ResultStatus
import com.fendeno.app.activity.GroupMemberProfileActivity
import com.fendeno.ljuniversity.app.R

class GroupMemberProfileObserver(
    private val activity: GroupMemberProfileActivity,
    private val kind: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val response = value as ApiResponse<*>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        val blockStatus = response.data as BlockStatus?
                        if (blockStatus?.isBlocked == true) {
                            activity.showBlockUserDialog()
                        }
                    }

                    ResultStatus.ERROR -> activity.showMessage(response.message)
                    else -> {}
                }
            }

            1 -> {
                val response = value as ApiResponse<*>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        // A success with a null payload triggers no refetch.
                        if (response.data != null) {
                            activity.fetchMemberProfile()
                        }
                    }

                    ResultStatus.ERROR -> activity.showMessage(response.message)
                    else -> {}
                }
            }

            else -> {
                val response = value as ApiResponse<*>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        // showLoading(0) runs before the payload check, so a null member still
                        // gets it but keeps the screen open.
                        activity.showLoading(0)
                        val groupMember = response.data as GroupMember2?
                        if (groupMember != null) {
                            activity.showMessage(activity.getString(R.string.remove_group_member_message))
                            // setResult runs before finish so the caller receives RESULT_OK with
                            // isRemove set to true.
                            val resultIntent = Intent().apply { putExtra("isRemove", true) }
                            activity.setResult(Activity.RESULT_OK, resultIntent)
                            activity.finish()
                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.showLoading(0)
                        activity.showMessage(response.message)
                    }

                    // Only this kind handles LOADING; kinds 0 and 1 ignore it.
                    ResultStatus.LOADING -> activity.showLoading(0)
                    else -> {}
                }
            }
        }
    }
}

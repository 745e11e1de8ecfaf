/*
 * Observer for profile-related API results that closes bottom sheets on success and shows a toast
 * with the message on error. func picks which activity it expects and how it reacts. Code 0 serves
 * GroupFeedsActivity and also closes that activity's own sheet. Any other code serves
 * GroupMemberProfileActivity and calls setLoading(0) first.
 */
package app.listeners

import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetDialog
import api.model.ApiResponse
import api.model.ResultStatus
import com.fendeno.app.activity.BaseActivity
import com.fendeno.app.activity.GroupFeedsActivity
import com.fendeno.app.activity.GroupMemberProfileActivity

/**
 * The activity must match func, GroupFeedsActivity for 0 and GroupMemberProfileActivity otherwise,
 * or the cast in onChanged throws.
 */
class ProfileObserver(
    @JvmField val activity: BaseActivity,
    @JvmField val dialog: BottomSheetDialog,
    @JvmField val func: Int
) : Observer<Any?> {

    override fun onChanged(response: Any?) {
        when (func) {
            0 -> {
                val activity = activity as GroupFeedsActivity
                // The response must be a non-null ApiResponse, because the cast throws on null or
                // on any other type.
                val success = response as ApiResponse<*>
                when (success.status) {
                    ResultStatus.SUCCESS -> {
                        // A success that carries no data leaves both sheets open.
                        if (success.data != null) {
                            dialog.dismiss()
                            activity.bottomSheetDialog?.dismiss()
                        }
                    }
                    ResultStatus.ERROR -> {
                        activity.showToast(success.message)
                    }
                    else -> {}
                }
            }
            else -> {
                val activity = activity as GroupMemberProfileActivity
                val apiResponse = response as ApiResponse<*>
                when (apiResponse.status) {
                    ResultStatus.SUCCESS -> {
                        // setLoading(0) runs for both success and error. Any other status, which
                        // falls to the empty branch, leaves it untouched.
                        activity.setLoading(0)
                        if (apiResponse.data != null) {
                            dialog.dismiss()
                        }
                    }
                    ResultStatus.ERROR -> {
                        activity.setLoading(0)
                        activity.showToast(apiResponse.message)
                    }
                    else -> {}
                }
            }
        }
    }
}

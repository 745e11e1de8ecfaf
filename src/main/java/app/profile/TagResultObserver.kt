/*
 * Reports the outcome of a reloadTags request. On success it clears loading, shows the edit or
 * delete message chosen by isEdit and calls the listener's onSuccess. On error it shows the
 * response message, and it ignores any other status.
 */
package app.profile

import androidx.lifecycle.Observer
import api.model.ApiResponse
import api.model.ResultStatus
import com.fendeno.ljuniversity.app.R

class TagResultObserver(private val identityDialog: IdentityDialog,
                        private val isEdit: Boolean) : Observer<ApiResponse<Any>> {


    override fun onChanged(response: ApiResponse<Any>) {
        val activity = identityDialog.activity
        when (response.status) {
            ResultStatus.SUCCESS -> {
                activity.setLoading(0)
                activity.showToast(activity.getString( if (isEdit) R.string.edit_tag else R.string.delete_tag))
                identityDialog.listener?.onSuccess()
            }
            ResultStatus.ERROR -> {
                activity.setLoading(0)
                activity.showToast(response.message)
            }
            else -> {
                // Nothing.
            }
        }
    }
}

/*
 * Handles LiveData updates for the add-requirement screen: picked attachments are checked against
 * a ten-file total before being added, and a save response hides progress and, on success with
 * data, sets two session flags and closes the screen.
 */
package app.listeners

import androidx.lifecycle.Observer
import com.fendeno.app.activity.AddRequirementActivity
import api.model.ApiResponse
import api.model.Attachment
import api.model.ResultStatus
import app.profile.AttachmentPicker

// variant 0 observes picked attachments, other variants observe the save result
class AddRequirementObserver2(val activity: AddRequirementActivity, val variant: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (variant) {
            0 -> {
                val files = value as List<Attachment>
                val attachedCount = activity.fileUploadViewModel.files.size
                // Counts files already held by fileUploadViewModel: with 7 attached, picking 4
                // gives 11 and shows the dialog offering 3, while picking 3 gives 10 and adds all
                // of them.
                if (files.size + attachedCount > 10) {
                    val remaining = 10 - activity.fileUploadViewModel.files.size
                    AttachmentPicker.showFileLimitDialog(activity, "cross_limit_file", remaining)
                } else {
                    files.map { activity.addAttachment(it) }
                }
            }
            else -> {
                val t = value as ApiResponse<*>
                when (t.status) {
                    ResultStatus.SUCCESS -> {
                        activity.hideProgress(0)
                        // A success without data leaves the screen open; a null sessionHelper
                        // skips both flags but finish still runs.
                        if (t.data != null) {
                            activity.sessionHelper?.setFilterPostUpdate(true)
                            activity.sessionHelper?.setRequirementUpdate(true)
                            activity.finish()
                        }
                    }
                    ResultStatus.ERROR -> {
                        activity.hideProgress(0)
                        activity.showError(t.message)
                    }
                    ResultStatus.LOADING -> activity.hideProgress(0)
                    else -> {
                    }
                }
            }
        }
    }
}

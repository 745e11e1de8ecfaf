package app.listeners

import androidx.lifecycle.Observer
import api.model.ApiResponse
import api.model.Attachment
import api.model.HomeResponse
import api.model.ResultStatus
import com.fendeno.app.activity.StartDiscussionActivity

/**
 * kind selects the payload: 0 takes a list of attachments, 1 the mention-user response, anything
 * else the discussion submit response.
 */
class StartDiscussionObserver(
        private val activity: StartDiscussionActivity,
        private val kind: Int
) : Observer<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(o: Any) {
        when (kind) {
            0 -> {
                val value = o as List<Attachment>
                run {
                    // At most 10 files may be attached in total
                    if (value.size + activity.fileUploadViewModel.selectedFiles.size > 10) {
                        // With 7 already selected the dialog reports 10 - 7 = 3 slots left.
                        val s1 = 10
                        val s2 = s1 - activity.fileUploadViewModel.selectedFiles.size
                        activity.fileController.showFileLimitDialog(activity, "cross_limit_file", s2)
                    } else {
                        // Each attachment is added in list order; an empty list adds nothing.
                        value.map { activity.addAttachment(it) }
                    }
                }
            }
            1 -> {
                val value = o as ApiResponse<*>
                run {
                    when (value.status) {
                        ResultStatus.SUCCESS -> {
                            // Progress is hidden for success, error and loading alike, so loading
                            // never shows a spinner from here.
                            activity.showProgress(0)
                            // A null payload on success leaves the mention users unchanged.
                            val content = value.data as HomeResponse?
                            if (content != null) {
                                activity.mentionAutoCompleteController.setUsers(content.data)
                            }
                        }
                        ResultStatus.ERROR -> {
                            activity.showProgress(0)
                            activity.showMessage(value.message)
                        }
                        ResultStatus.LOADING -> activity.showProgress(0)
                        else -> {}
                    }
                }
            }
            else -> {
                val value = o as ApiResponse<*>
                run {
                    when (value.status) {
                        ResultStatus.SUCCESS -> {
                            activity.showSubmitProgress(0)
                            // A new discussion closes the screen once the created post came back;
                            // an edit answers with no body, so its success alone closes it.
                            if (value.data != null || activity.discussionType != "add") {
                                // Marking the forum updated lets the previous screen know to
                                // refresh; without preferences it still finishes.
                                activity.linkHandler?.setForumUpdate(true)
                                activity.finish()
                            }
                        }
                        ResultStatus.ERROR -> {
                            activity.showSubmitProgress(0)
                            // The submit button was disabled on tap; it comes back for a retry.
                            activity.postButton?.isEnabled = true
                            activity.showMessage(value.message)
                        }
                        ResultStatus.LOADING -> activity.showSubmitProgress(0)
                        else -> {}
                    }
                }
            }
        }
    }
}

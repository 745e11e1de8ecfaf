package app.listeners

import android.view.View
import android.widget.ImageView
import api.model.PostRequest
import com.fendeno.app.activity.CreateAdminPostActivity
import com.fendeno.ljuniversity.app.R

/**
 * Click handling of [CreateAdminPostActivity]:
 *  - **0**: builds the [PostRequest] from the editor state and adds or
 *    updates the post.
 *  - any other value: selects the "no" option on `R.id.imgNo`.
 */
class CreateAdminPostClickListener constructor(
    val activity: CreateAdminPostActivity,
    val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val activity = activity
        when (type) {
            0 -> {
                // Disabled to block repeat taps while the post is sent.
                activity.postButton?.isEnabled = false

                val request = PostRequest()
                // The new request replaces any earlier one, so fields from a previous tap are not
                // carried over.
                activity.postRequest = request
                request.description = activity.mentionAutoCompleteController.htmlText

                activity.postRequest?.links = activity.links
                request.isCommentOnOff =
                    !(activity.findCachedViewById(R.id.imgNo) as ImageView).isSelected

                // The "General folder" name maps to no folder id.
                if (activity.folderName == "General folder") {
                    request.folder = null
                } else {
                    request.folder = activity.selectedFolderId
                }

                // Any mode other than "add" is handled as an update of postId.
                if (activity.mode == "add") {
                    // Non-null because it was assigned above in this call.
                    activity.addPost(activity.postRequest!!)
                } else {
                    request.id = activity.postId
                    activity.updatePost(activity.postId, activity.postRequest!!)
                }
            }
            else -> {
                (activity.findCachedViewById(R.id.imgYes) as ImageView).isSelected = false
                (activity.findCachedViewById(R.id.imgNo) as ImageView).isSelected = false
                (activity.findCachedViewById(R.id.imgNo) as ImageView).isSelected = true
            }
        }
    }

}

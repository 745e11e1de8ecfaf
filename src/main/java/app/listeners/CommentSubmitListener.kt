/*
 * Handles the submit button of a reply dialog. It closes the dialog, reads the typed text and,
 * when that text is not empty and the device is online, sends it through updatePostComment. The
 * request's title holds the text and its id comes from reply, while the activity's postType
 * decides which of post, job, offerings, donations or requirements receives postId. The result is
 * observed on the activity through IntroObserver, together with apiCallId.
 */
package app.listeners


import com.fendeno.app.listeners.IntroObserver
import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import com.fendeno.app.activity.CommentActivity
import api.model.Activity2
import api.model.PostRequest
import app.media.NetworkUtils
import com.fendeno.ljuniversity.app.R

class CommentSubmitListener(
    private val dialog: AlertDialog,
    private val dialogLayout: View,
    private val activity: CommentActivity,
    private val reply: Activity2,
    private val apiCallId: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The dialog closes before the text is checked, so an empty entry also closes it and only
        // a toast reports the problem.
        dialog.dismiss()
        val replyText = dialogLayout.findViewById<EditText>(R.id.edtTypeComment)
            .text
            .toString()

        // Only emptiness is checked, so a string of spaces counts as text and is sent.
        if (replyText.isNotEmpty()) {
            val request = PostRequest().apply {
                title = replyText
                id = reply.id
                // A null postType leaves every target field unset, and an unknown value matches no
                // branch and sets none either. FORUM_POST and ADMIN_POST both fill post: for
                // example, ADMIN_POST with postId 42 sends post = 42.
                activity.postType?.let {
                    when (it) {
                        "FORUM_POST" -> post = activity.postId
                        "ADMIN_POST" -> post = activity.postId
                        "JOB_POST" -> job = activity.postId
                        "OFFERINGS_POST" -> offerings = activity.postId
                        "PAYMENT_DONATION" -> donations = activity.postId
                        "REQUIREMENTS_POST" -> requirements = activity.postId
                    }
                }
            }

            // Calling toString on a null postType gives the text "null", and that text is what
            // gets passed as the type.
            val type = activity.postType.toString()
            val commentId = reply.id.toString()

            if (NetworkUtils.isNetworkAvailable(activity)) {
                activity.setLoading(1)
                // The observation is tied to the activity's lifecycle, so the result is not
                // delivered after the activity is destroyed.
                activity.viewModel.postLikeRepository.updatePostComment(
                    type,
                    commentId,
                    request
                ).observe(activity, IntroObserver(apiCallId, 2, activity))
            } else {
                activity.getString(R.string.internet_error)
                activity.showRetryDialog()
            }
        } else {
            activity.showToast(activity.getString(R.string.message_error))
        }
    }
}

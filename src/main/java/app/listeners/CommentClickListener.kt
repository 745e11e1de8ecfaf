package app.listeners

import android.content.Intent
import android.view.View
import android.widget.EditText
import app.media.AppUiHelper
import app.media.NetworkUtils
import api.model.PostRequest
import com.fendeno.app.activity.CommentActivity
import com.fendeno.app.activity.PostDetailsActivity
import com.fendeno.ljuniversity.app.R

/**
 * Click listener for the send button and the post preview in
 * [com.fendeno.app.activity.CommentActivity].
 *
 * The action is chosen by the [type] value the listener was constructed with:
 * - 0: send button. If a comment was typed, builds a [PostRequest] from it and
 *   attaches the post ID according to the post type ("OFFERINGS_POST",
 *   "PAYMENT_DONATION", "REQUIREMENTS_POST", "JOB_POST", "INTRODUCTION",
 *   "FORUM_POST", "EVENT", "ADMIN_POST"), sends the comment through the
 *   activity's view model when a network connection is available, resets the
 *   mention controller and hides the keyboard. An empty comment shows an error
 *   message instead.
 * - any other type: opens the post detail screen for the post.
 *
 * @param activity The [com.fendeno.app.activity.CommentActivity] hosting the views.
 * @param type Distinguishes the send button (0) from the post preview (any other value).
 */
class CommentClickListener(
    private val activity: CommentActivity,
    private val type: Int
) : View.OnClickListener {

    /**
     * Dispatches the click to the send action or the post-detail navigation
     * depending on the [type] this listener was constructed with.
     *
     * @param v The clicked view.
     */
    override fun onClick(v: View?) {
        if (type == 0) {
            // This is the character count of the field, not the text; whitespace-only input counts
            // as non-empty.
            val textComment = activity.findViewById<EditText>(R.id.edtTypeComment).length()
            if (textComment != 0) {
                val request = PostRequest()
                // The title is the mention controller's HTML, not the plain EditText text.
                request.title = activity.mentionAutoCompleteController.htmlText
                // An unlisted post type leaves every ID field unset, yet the comment is still
                // sent.
                when (activity.postType) {
                    "OFFERINGS_POST" -> request.offerings = activity.postId
                    "REQUIREMENTS_POST" -> request.requirements = activity.postId
                    "JOB_POST" -> request.job = activity.postId
                    "INTRODUCTION" -> request.post = activity.postId
                    "FORUM_POST" -> request.post = activity.postId
                    "EVENT" -> request.event = activity.postId
                    "PAYMENT_DONATION" -> request.donations = activity.postId
                    "ADMIN_POST" -> request.post = activity.postId
                }
                // This local shadows the listener's own type property for the rest of the block.
                val type = activity.postType

                if (NetworkUtils.isNetworkAvailable(activity)) {
                    // Loading is set only when a request is actually sent.
                    activity.setLoading(1)
                    activity.viewModel.commentOnPost(
                        type.toString(),
                        request
                    )
                        .observe(activity, ObserverDispatcher(11, activity))
                } else {
                    // The looked-up string is discarded; only showRetryDialog() affects the
                    // screen.
                    activity.getString(R.string.internet_error)
                    activity.showRetryDialog()
                    // Nothing was sent, so the typed comment and its mentions stay for another try.
                    return
                }
                // Mentions and input are cleared once the comment has been sent.
                val searchHelper = activity.mentionAutoCompleteController
                searchHelper.mentionSpans.clear()
                searchHelper.mentionHtml.clear()
                searchHelper.editText.setText("")
                AppUiHelper.hideKeyboard(activity, activity.findViewById<EditText>(R.id.edtTypeComment))
            } else {
                // Reached only when the field is empty; nothing is sent and mention state stays as
                // it was.
                val message = activity.getString(R.string.message_error)
                activity.showToast(message)
            }
        } else {
            val intent = Intent(activity, PostDetailsActivity::class.java)
            // The detail screen receives groupId, id and type under these exact keys.
            intent.putExtra("groupId", activity.groupId)
            intent.putExtra("id", activity.postId)
            intent.putExtra("type", activity.postType)
            (activity.startActivity(intent))
        }
    }
}

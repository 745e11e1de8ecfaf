/*
 * Dialog button handler that deletes one comment. When the network is available, it shows progress
 * and sends the delete for the activity's post type and the comment id. The result goes to
 * ResponseObserver2 with the comment's list position and mode 3. When offline, it shows a retry
 * dialog instead.
 */
package app.listeners

import android.content.DialogInterface
import app.media.NetworkUtils
import com.fendeno.app.activity.CommentActivity
import com.fendeno.ljuniversity.app.R
import api.model.Activity2

class PostLikeDialogListener(
    private val activity: CommentActivity,
    private val comment: Activity2,
    private val position: Int
) : DialogInterface.OnClickListener{

    companion object {
        private const val PROGRESS = 1
    }

    /**
     * The button index is not read, so every button wired to this listener deletes.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        val id = comment.id
        if (NetworkUtils.isNetworkAvailable(activity)) {
            activity.setLoading(PROGRESS)
            activity.viewModel.deleteComment(activity.postType.toString(), id.toString())
                .observe(activity, ResponseObserver2(position, 3, activity))
        } else {
            activity.getString(R.string.internet_error)
            activity.showRetryDialog()
        }
    }
}

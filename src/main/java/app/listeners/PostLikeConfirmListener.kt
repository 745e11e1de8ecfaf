package app.listeners

import android.content.DialogInterface
import com.fendeno.app.activity.PostDetailsActivity
import app.media.NetworkUtils
import com.fendeno.ljuniversity.app.R

/**
 * Positive action of a confirm dialog for a like on this post; likedByUserId names the user the
 * action targets.
 */
class PostLikeConfirmListener(val activity: PostDetailsActivity, val likedByUserId: String?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if (NetworkUtils.isNetworkAvailable(activity)) {
            activity.setLoading(1)
            val postDetailsViewModel = activity.postDetailsViewModel
            val postId = activity.postId.toString()
            // A null id becomes the text "null" through toString and is still sent.
            // The result is observed on the activity's lifecycle with handler variant 3.
            postDetailsViewModel.postLikeRepository.requestByType(activity.postType.toString(), postId).observe(activity, PostDetailsObserver4(activity, 3))
        } else {
            activity.getString(R.string.internet_error)
            activity.showRetryDialog()
        }
    }
}

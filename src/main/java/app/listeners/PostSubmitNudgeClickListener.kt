/*
 * Handles a share tap by logging a share-click event tagged "post-submit-success-nudge", then
 * opening the share flow for the post with the stored title, link, description and URLs.
 */
package app.listeners


import share.ShareHelper
import android.view.View
import api.model.Group
import com.fendeno.app.activity.BaseActivity
import app.profile.GroupEventTracker
class PostSubmitNudgeClickListener(
        private val activity: BaseActivity,
        private val post: Group?,
        private val groupId: String,
        private val groupType: String,
        private val title: String,
        private val link: String,
        private val description: String,
        private val postId: String?,
        private val shareUrl: String
) : View.OnClickListener {

    override fun onClick(view: View) {
        // A null post sends a null post id and type. The last two arguments are fixed tags.
        GroupEventTracker(activity).trackPostShareButtonClicked(
                post?.id,
                post?.groupType,
                groupId,
                groupType,
                "other",
                "post-submit-success-nudge"
        )
        // The activity fills two parameter slots. A null postId reaches the helper as the text
        // "null".
        ShareHelper.sharePost(
                activity,
                activity,
                post?.id,
                groupId,
                title,
                link,
                description,
                postId.toString(),
                shareUrl,
                "MoreOption"
        )
    }
}

/*
 * Handles share options from three screens, picked by variant: a feed list activity shares through
 * its own shareFeed, while the forum and requirements fragments share through
 * ShareHelper.sharePost. In each branch the bottom sheet is dismissed first and the click is
 * tracked before sharing; owner and the four Serializable slots are cast to what the branch
 * expects.
 */
package app.listeners


import share.ShareHelper
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.GroupFeedsActivity
import app.fragments.GroupForumFragment
import app.fragments.GroupRequirementsFragment
import api.model.Feed
import api.model.FeedItem2
import app.profile.GroupEventTracker
import java.io.Serializable

// variant selects which screen's share option this listener handles
class GroupFeedShareClickListener(val dialog: BottomSheetDialog, val owner: Any, val firstValue: Serializable?, val secondValue: Serializable?, val thirdValue: Serializable?, val fourthValue: Serializable?, val variant: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (variant) {
            0 -> {
                val activity = owner as GroupFeedsActivity
                val groupFeeds = firstValue as Feed
                // Here the title, content and image are plain nullable strings, fixed when the
                // listener was built rather than read from holders.
                val title = secondValue as String?
                val content = thirdValue as String?
                val image = fourthValue as String?
                dialog.dismiss()
                activity.trackPostAction(activity.postType, "wa")
                activity.shareFeed(groupFeeds.feedType, title, content, image)
            }
            1 -> {
                val fragment = owner as GroupForumFragment
                val name = firstValue as String?
                val publicId = secondValue as String?
                val slug = thirdValue as String?
                val image = fourthValue as String?
                dialog.dismiss()
                GroupEventTracker(fragment.requireActivity()).trackPostShareButtonClicked(fragment.groupId, fragment.groupType, fragment.postId, name, "other", "feed")
                ShareHelper.sharePost(fragment.requireActivity(), fragment, fragment.groupId, fragment.postId, publicId, slug, image, fragment.groupIcon.toString(), fragment.groupImage)
            }
            else -> {
                val fragment = owner as GroupRequirementsFragment
                // Type and title are cast to non-null String, so a null in those slots makes the
                // cast throw; only slug may be null.
                val item = firstValue as FeedItem2
                val type = secondValue as String
                val title = thirdValue as String
                val slug = fourthValue as String?
                dialog.dismiss()
                GroupEventTracker(fragment.requireActivity()).trackPostShareButtonClicked(fragment.groupId, fragment.groupType, item.id, "requirement", "other", "feed")
                // The requirement's own id serves as the post id for both tracking and sharing,
                // and userImage is passed where the forum branch passes groupImage.
                ShareHelper.sharePost(fragment.requireActivity(), fragment, fragment.groupId, item.id, type, title, slug, fragment.groupIcon.toString(), fragment.userImage)
            }
        }
    }
}

/*
 * Handles a share option in a bottom sheet: the owner and four Serializable slots are cast to
 * types that depend on variant, the sheet is dismissed, the share is tracked, and the content is
 * handed to the owner or to ShareHelper. An owner or values of other types than the variant
 * expects make the casts throw.
 */
package app.listeners


import share.ShareHelper
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.FilterPostActivity
import app.fragments.GroupForumFragment
import kotlin.jvm.internal.Ref
import api.model.Feed
import app.profile.GroupEventTracker
import java.io.Serializable

// variant selects which screen's share option this listener handles
class FilterPostShareClickListener(val dialog: BottomSheetDialog, val owner: Any, val firstValue: Serializable?, val secondValue: Serializable?, val thirdValue: Serializable?, val fourthValue: Serializable?, val variant: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (variant) {
            0 -> {
                val activity = owner as FilterPostActivity
                val groupFeeds = firstValue as Feed
                // The title, content and image arrive as Ref.ObjectRef holders, so element is read
                // at click time and reflects whatever was stored in them after the listener was
                // built.
                val title = secondValue as Ref.ObjectRef<String>
                val content = thirdValue as Ref.ObjectRef<String>
                val image = fourthValue as Ref.ObjectRef<String>
                dialog.dismiss()
                activity.trackFilterPost(activity.categoryType, "other")
                activity.shareFeed(groupFeeds.feedType, title.element, content.element, image.element)
            }
            else -> {
                val fragment = owner as GroupForumFragment
                val name = firstValue as String?
                val publicId = secondValue as String?
                val slug = thirdValue as String?
                val image = fourthValue as String?
                dialog.dismiss()
                // This branch logs the channel "wa" with source "feed" before calling ShareHelper.
                GroupEventTracker(fragment.requireActivity()).trackPostShareButtonClicked(fragment.groupId, fragment.groupType, fragment.postId, name, "wa", "feed")
                ShareHelper.sharePost(fragment.requireActivity(), fragment, fragment.groupId, fragment.postId, publicId, slug, image, fragment.groupIcon.toString(), fragment.groupImage)
            }
        }
    }
}

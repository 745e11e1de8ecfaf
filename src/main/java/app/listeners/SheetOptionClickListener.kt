/*
 * Runs one of five bottom sheet or list actions on click, and the constructor used fixes the
 * branch by setting mode. Four untyped fields hold the constructor arguments, and their meaning
 * depends on mode: each branch casts them back to the types its constructor took. The contact,
 * profile and share branches dismiss their dialog before acting, and the two video branches open
 * the first attachment of the list.
 */
package app.listeners

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.fragments.GroupRequirementsFragment
import app.media.AppUiHelper
import app.profile.ProfileBinder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.FilterPostActivity
import api.model.Attachment
import api.model.FeedPost

class SheetOptionClickListener : View.OnClickListener {
    val mode: Int

    // Dialog, item view or view holder, depending on the mode
    val target: Any?
    val extra: Any?
    val type: String?
    val source: Any?

    constructor(view: Any?, listMyPosts: List<Attachment>?, path: String?, extention: String?, position: Int) {
        // The position argument becomes the mode, so callers pass 1 when view is an item View and
        // 2 when it is a RecyclerView.ViewHolder.
        mode = position
        target = view
        source = listMyPosts
        type = path
        extra = extention
    }

    constructor(bottomSheetDialog: BottomSheetDialog, activity: Context, type: String?, postObjects: ProfileBinder) {
        mode = 3
        target = bottomSheetDialog
        extra = activity
        this.type = type
        source = postObjects
    }

    constructor(bottomSheetPhoneDialog: BottomSheetDialog, actionType: String?, activity: FilterPostActivity, contactDetail: String?) {
        mode = 0
        target = bottomSheetPhoneDialog
        type = actionType
        source = activity
        extra = contactDetail
    }

    constructor(bottomSheetShareDialog: BottomSheetDialog, fragment: GroupRequirementsFragment, post: FeedPost, shareUrl: String?) {
        mode = 4
        target = bottomSheetShareDialog
        extra = fragment
        source = post
        type = shareUrl
    }

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val bottomSheetPhoneDialog = target as BottomSheetDialog
                val activity = source as FilterPostActivity
                val contactDetail = extra as String?
                bottomSheetPhoneDialog.dismiss()
                // Any type other than WHATSAPP or CONTACT, including null, sends an email to
                // contactDetail.
                if (type == "WHATSAPP") {
                    AppUiHelper.openWhatsApp(activity, contactDetail)
                } else if (type == "CONTACT") {
                    AppUiHelper.dialNumber(activity, contactDetail)
                } else {
                    AppUiHelper.sendEmail(activity, contactDetail)
                }
            }
            1 -> {
                val itemView = target as View
                val listMyPosts = source as List<*>
                val context = itemView.context
                // Only the first attachment is opened, and an empty list throws
                // IndexOutOfBoundsException.
                AppUiHelper.openVideoPlayer(context, listMyPosts[0] as Attachment, type, extra as String?)
            }
            2 -> {
                // This works the same as mode 1, except the context comes from the holder's
                // itemView.
                val holder = target as RecyclerView.ViewHolder
                val listMyPosts = source as List<*>
                val context = holder.itemView.context
                AppUiHelper.openVideoPlayer(context, listMyPosts[0] as Attachment, type, extra as String?)
            }
            3 -> {
                val bottomSheetDialog = target as BottomSheetDialog
                val context = extra as Context
                val postObjects = source as ProfileBinder
                bottomSheetDialog.dismiss()
                // Id, first name and picture URL are all passed as null when profile is null, and
                // type goes through unchanged.
                AppUiHelper.openMemberProfile(context, type, postObjects.profile?.id, postObjects.profile?.firstName, postObjects.profile?.profilePicture?.url)
            }
            else -> {
                val bottomSheetShareDialog = target as BottomSheetDialog
                val fragmentReq = extra as GroupRequirementsFragment
                val post = source as FeedPost
                bottomSheetShareDialog.dismiss()
                // In this mode type holds the share URL passed to the constructor.
                fragmentReq.shareRequirement(post, type)
            }
        }
    }
}

/*
 * Handles the WhatsApp option in the admin feed's share sheet. It closes the sheet, records a
 * share event, then passes the fragment's current group, post, icon and avatar data, with the
 * captured title, link and message, to the post-sharing helper.
 */
package app.fragments


import share.ShareHelper
import android.view.View
import app.profile.GroupEventTracker
import com.google.android.material.bottomsheet.BottomSheetDialog

class WhatsAppShareClickListener(
    private val dialog: BottomSheetDialog,
    private val fragment: AdminFeedFragment,
    private val title: String,
    private val link: String,
    private val message: String,
) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
        // Logged with channel "wa" and source "feed" before sharing starts.
        GroupEventTracker(fragment.requireActivity()).trackPostShareButtonClicked(
            fragment.groupId,
            fragment.groupType,
            fragment.selectedPostId,
            title,
            "wa",
            "feed"
        )
        ShareHelper.sharePost(
            fragment.requireActivity(),
            fragment,
            fragment.groupId,
            fragment.selectedPostId,
            fragment.postType,
            link,
            message,
            fragment.groupIcon.toString(),
            fragment.userAvatar
        )
    }
}

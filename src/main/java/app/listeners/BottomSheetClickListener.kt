/*
 * Handles taps from sheets and list items by switching on a mode integer that decides how the
 * untyped owner, subject and extra fields are cast. Mode 0 closes a bottom sheet, then opens
 * WhatsApp, email or the dialer for a contact string. Mode 1 opens the likes list for a feed post,
 * using its holder's context. Any other mode, which the second constructor fixes at 2, closes the
 * sheet and asks the fragment to share the post. Casts throw ClassCastException if the constructor
 * arguments do not match the mode.
 */
package app.listeners

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.PostDetailsActivity
import app.adapter.FeedAdapter
import api.model.FeedItem2
import api.model.FeedPost
import app.fragments.GroupOfferingFragment
import app.media.AppUiHelper

class BottomSheetClickListener : View.OnClickListener {

    private val owner: Any
    private val action: String
    private val subject: Any
    private val extra: Any
    /**
     * Selects the onClick branch; every value other than 0 and 1 takes the sharing branch.
     */
    private val mode: Int

    constructor(
        owner: Any,
        action: String,
        subject: Any,
        extra: String,
        mode: Int
    ) {
        this.mode = mode
        this.owner = owner
        this.action = action
        this.subject = subject
        this.extra = extra
    }

    constructor(
        dialog: BottomSheetDialog,
        listener: GroupOfferingFragment,
        item: FeedPost,
        action: String
    ) {
        this.mode = 2
        this.owner = dialog
        this.extra = listener
        this.subject = item
        this.action = action
    }

    override fun onClick(v: View?) {
        when (mode) {
            0 -> (owner as BottomSheetDialog).let { dialog ->
                val activity = subject as PostDetailsActivity
                val contact = extra as String
                dialog.dismiss()
                // An action other than the three shown only closes the sheet.
                when (action) {
                    "WHATSAPP" -> AppUiHelper.openWhatsApp(activity, contact)
                    "EMAIL" -> AppUiHelper.sendEmail(activity, contact)
                    "CONTACT" -> AppUiHelper.dialNumber(activity, contact)
                }
            }
            1 -> (owner as FeedAdapter.PostHolder).let { holder ->
                val post = subject as FeedItem2
                val postType = extra as String
                val context = holder.itemView.context
                AppUiHelper.openViewAllLikes(context, action, post.id, postType, "feed")
            }
            else -> (owner as BottomSheetDialog).let { dialog ->
                val listener = extra as GroupOfferingFragment
                val item = subject as FeedPost
                dialog.dismiss()
                listener.shareOffering(item, action)
            }
        }
    }
}

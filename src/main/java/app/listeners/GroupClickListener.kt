/*
 * Opens one of several screens on click, with the mode fixed by whichever constructor built the
 * listener. Mode 0 closes a bottom sheet and contacts someone by WhatsApp, phone or email. Modes 1
 * and 2 open the first attachment full-screen. Any other mode opens an admin folder's details.
 * Each constructor fills only the fields its mode reads and leaves the rest null, so onClick's
 * non-null assertions depend on the mode matching the constructor used.
 */
package app.listeners

import android.content.Intent
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.GroupDatabaseDetailsActivity
import com.fendeno.app.activity.GroupFeedsActivity
import app.adapter.AdminFeedAdapter
import app.adapter.GroupFeedAdapter3
import app.media.AppUiHelper
import api.model.Attachment
import api.model.FeedItem

class GroupClickListener : View.OnClickListener {

    /**
     * The -1 start value is overwritten by every constructor.
     */
    private var flag = -1
    // item view (flag 1) or discussion holder (flag 2)
    private var source: Any? = null
    /**
     * In mode 0 this holds the contact channel and where holds the number or address. In the
     * folder mode it is the group id and where is the group type.
     */
    private var groupid: String? = null
    private var where: String? = null
    private var feedItem: FeedItem? = null
    private var dialog: BottomSheetDialog? = null
    private var feedsActivity: GroupFeedsActivity? = null
    private var attachments: List<Attachment>? = null
    private var adminFeedAdapter: AdminFeedAdapter.PostHolder? = null

    constructor(
        source: Any?,
        attachments: List<Attachment>?,
        groupid: String?,
        where: String?,
        flag: Int
    ) {
        // The first constructor stores whatever flag the caller gives, and onClick treats only 1
        // and 2 as image modes.
        this.flag = flag
        this.source = source
        this.attachments = attachments
        this.groupid = groupid
        this.where = where
    }

    constructor(
        dialog: BottomSheetDialog?,
        groupid: String?,
        feedsActivity: GroupFeedsActivity?,
        where: String?
    ) {
        this.flag = 0
        this.dialog = dialog
        this.groupid = groupid
        this.where = where
        this.feedsActivity = feedsActivity
    }

    constructor(
        adminFeedAdapter: AdminFeedAdapter.PostHolder?,
        groupid: String?,
        where: String?,
        feedItem: FeedItem?
    ) {
        flag = 3
        this.adminFeedAdapter = adminFeedAdapter
        this.groupid = groupid
        this.where = where
        this.feedItem = feedItem
    }

    override fun onClick(v: View) {
        when (flag) {
            0 -> {
                val activity = feedsActivity!!
                dialog!!.dismiss()
                // The comparisons are exact and case-sensitive. Any other value, including null,
                // falls through to email.
                if (groupid == "WHATSAPP") {
                    AppUiHelper.openWhatsApp(activity, where)
                } else if (groupid == "CONTACT") {
                    AppUiHelper.dialNumber(activity, where)
                } else {
                    AppUiHelper.sendEmail(activity, where)
                }
            }
            1 -> {
                // Only the first attachment is opened. An empty list throws
                // IndexOutOfBoundsException, and a null list throws NullPointerException.
                val itemView = source as View
                AppUiHelper.openFullImage(
                    itemView.context,
                    attachments!![0],
                    "feed_image",
                    groupid,
                    where
                )
            }
            2 -> {
                val holder = source as GroupFeedAdapter3.DiscussionViewHolder
                AppUiHelper.openFullImage(
                    holder.itemView.context,
                    attachments!![0],
                    "feed_image",
                    groupid,
                    where
                )
            }
            else -> {
                val intent =
                    Intent(adminFeedAdapter!!.itemView.context, GroupDatabaseDetailsActivity::class.java)
                intent.putExtra("groupId", groupid)
                intent.putExtra("group_type", where)
                intent.putExtra("amplitude_location", "official-feed-btn")
                intent.putExtra("type", "ADMIN_SECTION")

                // With no folder id, the extras become a null folderID, fileType "UNASSIGNED" and
                // name "General folder". With an id, for example "f1", the folderID is "f1",
                // fileType is "FOLDER" and the name is the folder's own name.
                if (feedItem!!.post?.folder?.id == null) {
                    intent.putExtra("folderID", feedItem!!.post?.folder?.id)
                    intent.putExtra("fileType", "UNASSIGNED")
                    intent.putExtra("name", "General folder")
                } else {
                    intent.putExtra("folderID", feedItem!!.post?.folder?.id)
                    intent.putExtra("fileType", "FOLDER")
                    intent.putExtra("name", feedItem!!.post?.folder?.name)
                }

                // The activity is started from the holder's item view context rather than from an
                // activity.
                adminFeedAdapter!!.itemView.context.startActivity(intent)
            }
        }
    }
}

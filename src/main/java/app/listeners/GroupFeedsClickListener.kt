/*
 * One click listener serves several feed actions, with key choosing the action and how the untyped
 * red and groupActivity arguments are cast. Key 0 is the only key the secondary constructor sets.
 * It closes the bottom sheet and asks the user to confirm deleting the post. Keys 1 to 3 and the
 * else branch forward stats or comment actions to the listener of a GroupFeedAdapter2 view holder.
 * Arguments that do not match a key's casts throw a ClassCastException.
 */
package app.listeners

import android.app.AlertDialog
import android.view.View
import app.adapter.GroupFeedAdapter2
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.GroupFeedsActivity
import com.fendeno.ljuniversity.app.R
import api.model.Event2
import api.model.Feed
import api.model.FeedPost

class GroupFeedsClickListener(private val red: Any, private val groupFeeds: Feed, private val groupActivity: Any,private val i: Int,private val key: Int): View.OnClickListener {

    /**
     * Here groupActivity comes before groupFeeds, unlike the primary constructor, and key is fixed
     * at 0.
     */
    constructor(red: BottomSheetDialog, groupActivity: GroupFeedsActivity, groupFeeds: Feed, i: Int) : this(red, groupFeeds, groupActivity, i, 0)

    override fun onClick(v: View?) {
        when (key) {
            0 -> {
                val dialog = red as BottomSheetDialog
                val activity = groupActivity as GroupFeedsActivity
                val defaultPosition = GroupFeedsActivity.DEFAULT_POSITION

                dialog.dismiss()
                val feedType = groupFeeds.feedType
                val postId = activity.postId
                val builder= AlertDialog.Builder(activity, R.style.CustomDialogTheme)
                builder.setMessage(activity.resources.getString(R.string.are_you_delete_post))
                // Not cancelable, so the dialog closes only through one of its buttons.
                builder.setCancelable(false)
                // The yes label is on the negative button and runs FilterDialogClickListener with
                // code 1 for this feed type, position i and the activity's postId. The no label on
                // the positive button gets only ScreenDialogDismissListener(5).
                builder.setNegativeButton(activity.resources.getString(R.string.yes),
                    FilterDialogClickListener(activity, feedType,i,postId, 1))

                builder.setPositiveButton(
                    activity.resources.getString(R.string.no),
                    ScreenDialogDismissListener(5)
                )
                val alert = builder.create()
                alert.show()
            }
            // Key 1 and the else branch report stats with the feed type. Keys 2 and 3 report a
            // comment with the whole feed and position i.
            1 -> {
                val holder = red as GroupFeedAdapter2.AdminPostViewHolder
                val item = groupActivity as Event2
                val position = GroupFeedAdapter2.AdminPostViewHolder.initialValue
                holder.listener.onStatsAction(groupFeeds.feedType, item)
            }
            2 -> {
                val holder = red as GroupFeedAdapter2.ForumPostViewHolder
                val item = groupActivity as Event2
                val position = GroupFeedAdapter2.ForumPostViewHolder.initialValue
                holder.listener.onCommentAction(groupFeeds,item, i)
            }
            3 -> {
                val holder = red as GroupFeedAdapter2.OfferingViewHolder
                val items = groupActivity as FeedPost
                val position = GroupFeedAdapter2.OfferingViewHolder.initialValue
                holder.listener.onCommentAction(groupFeeds,items, i)
            }
            else -> {
                val holder = red as GroupFeedAdapter2.RequirementViewHolder
                val items = groupActivity as FeedPost
                val position = GroupFeedAdapter2.RequirementViewHolder.initialValue
                holder.listener.onStatsAction(groupFeeds.feedType, items)
            }

        }
    }
}

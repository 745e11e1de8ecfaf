package app.listeners

import android.app.AlertDialog
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.FilterPostActivity
import com.fendeno.ljuniversity.app.R
import app.adapter.GroupFeedAdapter2
import api.model.Event2
import api.model.FeedPost
import api.model.Feed

/**
 * Click listener for post-action menu items.
 *
 * mode 0 (FilterPostActivity)
 *   Dismisses the bottom sheet and shows a confirmation dialog to delete the post.
 *   Fields: bottomSheetDialog, adminPost (FilterPostActivity), feeds (Feed), position.
 *
 * mode 1 (GroupFeedAdapter2.AdminPostViewHolder)
 *   Passes the feed, event and position to the holder's listener.
 *
 * mode 2 (GroupFeedAdapter2.OfferingViewHolder)
 *   Passes the feed type and post to the holder's listener.
 *
 * mode 3 (GroupFeedAdapter2.RequirementViewHolder)
 *   Passes the feed, post and position to the holder's listener.
 */
class FilterPostClickListener(
    private val target: Any?,     // BottomSheetDialog | AdminPostViewHolder | OfferingViewHolder | RequirementViewHolder
    private val feeds: Feed,      // the feed entry this action applies to
    private val host: Any?,       // FilterPostActivity | Event2 | FeedPost
    private val position: Int,    // list position forwarded to the action
    private val mode: Int,
) : View.OnClickListener {

    /**
     * This constructor always builds mode 0, with the sheet as target and the activity as host.
     */
    constructor(
        bottomSheetDialog: BottomSheetDialog,
        adminPost: FilterPostActivity,
        feeds: Feed,
        postId: Int,
    ) : this(bottomSheetDialog, feeds, adminPost, postId, 0)

    /**
     * Target and host are cast per mode, so their types must match the mode given.
     */
    override fun onClick(v: View?) {
        when (mode) {
            // ── mode 0: delete post confirmation dialog ───────────────────────────
            0 -> {
                val bottomSheetDialog = target as BottomSheetDialog
                val adminPost         = host      as FilterPostActivity
                val defaultPosition   = FilterPostActivity.defaultPosition
                bottomSheetDialog.dismiss()
                val feedType = feeds.getFeedType()
                // The post id comes from the activity, not from the position given to this
                // listener.
                val postId = adminPost.postId
                val builder = AlertDialog.Builder(adminPost, R.style.CustomDialogTheme)
                builder.setMessage(adminPost.getResources().getString(R.string.are_you_delete_post))
                // The dialog cannot be cancelled, so the user has to pick yes or no.
                builder.setCancelable(false)
                // The "yes" label goes on the negative button and "no" on the positive one, so the
                // button placement is swapped on purpose; the delete runs from the negative slot.
                builder.setNegativeButton(
                    adminPost.getResources().getString(R.string.yes),
                    FilterDialogClickListener(adminPost, feedType, position, postId, 0),
                )
                builder.setPositiveButton(
                    adminPost.getResources().getString(R.string.no),
                    DismissDialogListener(3),
                )
                builder.create().show()
            }

            // ── mode 1: admin post action ─────────────────────────────────────────
            1 -> {
                val adminPostViewHolder = target as GroupFeedAdapter2.AdminPostViewHolder
                val eventFeed           = host      as Event2
                val initialValue        = GroupFeedAdapter2.AdminPostViewHolder.initialValue
                adminPostViewHolder.listener.onCommentAction(feeds, eventFeed, position)
            }

            // ── mode 2: stats action for an offering ──────────────────────────────
            2 -> {
                val offeringViewHolder = target as GroupFeedAdapter2.OfferingViewHolder
                val eventFeed          = host      as FeedPost
                val initialValue       = GroupFeedAdapter2.OfferingViewHolder.initialValue
                // Only the feed type and the post are passed; the position is not used in this
                // mode.
                offeringViewHolder.listener.onStatsAction(feeds.getFeedType(), eventFeed)
            }

            // ── mode 3: comment action for a requirement ──────────────────────────
            else -> {
                val requirementViewHolder = target as GroupFeedAdapter2.RequirementViewHolder
                val eventFeed             = host      as FeedPost
                val initialValue          = GroupFeedAdapter2.RequirementViewHolder.initialValue
                requirementViewHolder.listener.onCommentAction(feeds, eventFeed, position)
            }
        }
    }
}

package app.listeners

import android.view.View
import api.model.FeedItem2
import app.adapter.FeedAdapter
import app.media.AppUiHelper

/**
 * Tap on the like line of a feed row. mode 1, the one the rows use, opens who liked the post;
 * postType is the kind of post the likes belong to.
 */
class FeedHolderClickListener(
    private val holder: FeedAdapter.PostHolder,
    private val postType: String?,
    private val feedItem: FeedItem2,
    private val groupId: String?,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Any other mode ignores the tap.
        if (mode == 1) {
            // The post id comes from feedItem, so a row that is bound again still opens its own
            // post's likes.
            AppUiHelper.openViewAllLikes(holder.itemView.context, groupId, feedItem.id, postType, "feed")
        }
    }
}

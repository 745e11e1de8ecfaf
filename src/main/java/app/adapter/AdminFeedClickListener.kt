/*
 * Routes a tap on an admin feed row by kind: 0 reports a like along with the row position, 1 opens
 * the feed, and any other value opens its comments.
 */
package app.adapter

import android.view.View
import api.model.FeedItem

class AdminFeedClickListener(private val adapterOnClick: AdminFeedAdapter.AdminFeedListener,
                             private val adminFeeds: FeedItem,
                             private val position: Int,
                             private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> adapterOnClick.onLikeClick(adminFeeds, position)
            1 -> adapterOnClick.onFeedClick(adminFeeds)
            else -> adapterOnClick.onCommentClick(adminFeeds)
        }
    }

}

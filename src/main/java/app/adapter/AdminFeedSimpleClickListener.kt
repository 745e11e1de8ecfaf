/*
 * Click listener for admin feed rows; kind 0 and every other kind end in the same onFeedClick call
 * with the held feed item, so a tap always opens that feed.
 */
package app.adapter

import android.view.View
import api.model.FeedItem

class AdminFeedSimpleClickListener(private val adapterOnClick: AdminFeedAdapter.AdminFeedListener,
                                   private val adminFeeds: FeedItem,
                                   extra: Int,
                                   private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> adapterOnClick.onFeedClick(adminFeeds)
            else -> adapterOnClick.onFeedClick(adminFeeds)
        }
    }

}

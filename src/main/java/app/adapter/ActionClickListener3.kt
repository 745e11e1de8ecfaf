/*
 * Routes a row click to the admin feed listener: action type 0 reports a like with the item and
 * its position, and any other type opens the item.
 */
package app.adapter

import android.view.View
import api.model.FeedItem

class ActionClickListener3(private val listener: AdminFeedAdapter.AdminFeedListener, private val adminFeeds: FeedItem, private val position: Int, private val actionType: Int): View.OnClickListener {
    override fun onClick(view: View?) {
        when(actionType) {
            0 -> listener.onLikeClick(adminFeeds, position)
            else -> listener.onFeedClick(adminFeeds)
        }
    }
}

/*
 * Forwards a click on a feed entry to the group feed listener: type 1 opens the post together with
 * its position, and any other type opens its comments.
 */
package app.adapter

import android.view.View
import api.model.FeedEntry

class ForumFeedClickListener2(
    val listener: GroupFeedAdapter3.GroupFeedClickListener,
    val forumFeed: FeedEntry,
    val position: Int,
    val type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            1 -> listener.onPostItemClick(
                forumFeed,
                position
            )
            0 -> listener.onCommentClick(forumFeed)
            else -> listener.onCommentClick(forumFeed)
        }

    }
}

/*
 * Routes clicks on a forum feed row to the adapter's GroupFeedClickListener, depending on the
 * action id fixed at construction. POST_CLICK opens the post with its position, and every other id
 * opens comments.
 */
package app.adapter

import android.view.View
import api.model.FeedEntry

/**
 * position is the value captured when the listener was created, not read again at click time.
 */
class ForumFeedClickListener(
    private val adapterOnClick: GroupFeedAdapter3.GroupFeedClickListener,
    private val forumFeed: FeedEntry,
    private val position : Int,
    private val actionId: Int
) : View.OnClickListener{


    override fun onClick(view: View) {
        when (actionId) {
            POST_CLICK -> {
                adapterOnClick.onPostItemClick(forumFeed,position)
            }

            DISCUSS_CLICK -> {
                adapterOnClick.onCommentClick(forumFeed)
            }
            else -> {
                adapterOnClick.onCommentClick(forumFeed)
            }
        }
    }

    companion object{
        const val POST_CLICK = 0
        const val DISCUSS_CLICK = 1
    }
}

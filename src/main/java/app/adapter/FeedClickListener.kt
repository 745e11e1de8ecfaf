/*
 * Sends a feed row click to the holder's listener: kind 0 calls onFeedItemAction, and any other
 * kind calls onOptionAction with the position.
 */
package app.adapter

import android.view.View
import api.model.Feed

class FeedClickListener(
    private val owner: GroupFeedAdapter2.JobPostViewHolder,
    private val groupFeeds: Feed,
    private val position: Int,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> { owner.listener.onFeedItemAction(groupFeeds) }
            else -> { owner.listener.onOptionAction(groupFeeds, position) }
        }
    }
}

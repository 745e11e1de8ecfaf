package app.adapter

import android.view.View
import api.model.Feed

/**
 * Forwards clicks to the host's listener, choosing the callback by clickListenerType.
 */
class GroupFeedClickListener3(
        private val viewGroupFeedsAdapter: GroupFeedAdapter2.FeedHolder,
        private val groupFeeds: Feed,
        private val position: Int,
        private val clickListenerType: Int) : View.OnClickListener {

    // Type 0 passes only the feed, any other type also passes its position
    override fun onClick(view: View?) {
        when (clickListenerType) {
            0 -> viewGroupFeedsAdapter.listener.onFeedItemAction(groupFeeds)
            else -> viewGroupFeedsAdapter.listener.onOptionAction(groupFeeds, position)
        }
    }
}

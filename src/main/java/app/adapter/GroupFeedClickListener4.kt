package app.adapter

import android.view.View
import api.model.Feed

/**
 * View click listener that passes a group feed to the holder's callback.
 */
internal class GroupFeedClickListener4 internal constructor(
    private val owner: GroupFeedAdapter2.FeedHolder,
    private val groupFeeds: Feed,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            // Action 0 opens the feed; every other value is routed to the feed action callback.
            0 -> owner.listener.onFeedItemAction(groupFeeds)
            else -> owner.listener.onShareAction(groupFeeds)
        }
    }
}

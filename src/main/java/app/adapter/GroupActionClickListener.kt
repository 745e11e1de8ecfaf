/*
 * Action 0 reports the feed item to the holder's listener; any other value reports options with
 * the position given at construction, not the holder's live position.
 */
package app.adapter

import android.view.View
import api.model.Feed

@Suppress("UNUSED_CHANGED_VALUE")
class GroupActionClickListener(
    private val owner: GroupFeedAdapter2.FeedHolder,
    private val feed: Feed,
    private val position: Int,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (action == 0)
           owner.listener.onFeedItemAction(feed)
        else
            owner.listener.onOptionAction(feed, position)
    }
}

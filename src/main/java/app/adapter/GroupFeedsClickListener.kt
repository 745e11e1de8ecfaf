package app.adapter

import android.view.View
import api.model.Feed

/**
 * action 0 opens the feed's comments (onShareAction); any other value opens its options for the given position.
 */
class GroupFeedsClickListener(val host: GroupFeedAdapter2.ForumPostViewHolder, val groupFeeds: Feed, val position: Int, val action: Int): View.OnClickListener {
    override fun onClick(view: View) {
        when(action){
            0 -> host.listener.onShareAction(groupFeeds)
            else -> host.listener.onOptionAction(groupFeeds, position)
        }
    }

}

/*
 * Action 0 sends the feed to onFeedItemAction; any other value sends it to onOptionAction with the
 * holder's position looked up on each click.
 */
package app.adapter

import android.view.View
import api.model.Feed

class FeedClickListener2(

    private val owner: GroupFeedAdapter2.FeedHolder,
    private val feed: Feed,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (action == 0) owner.listener.onFeedItemAction(feed) else owner.listener.onOptionAction(feed, owner.bindingAdapterPosition)
    }
}

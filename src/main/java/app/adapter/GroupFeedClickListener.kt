/*
 * Sends a click on a group feed row to the holder's listener, picking the action from actionType.
 */
package app.adapter

import android.view.View
import api.model.Feed

class GroupFeedClickListener(
    val adapterListener: GroupFeedAdapter2.AdminPostViewHolder,
    val groupFeeds: Feed,
    val position: Int,
    val actionType: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // 0 means a tap on the item. Any other value opens the options for that position.
        when (actionType) {
            0 -> adapterListener.listener.onFeedItemAction(groupFeeds)
            else -> adapterListener.listener.onOptionAction(groupFeeds, position)
        }
    }
}

/*
 * Dispatches a tap by kind to one of six callbacks, casting owner and the Serializable payload to
 * what that kind expects: share actions for admin and job posts, event clicks with position, feed
 * post actions, member actions, and attachment selection with position. A mismatched owner or
 * payload throws ClassCastException.
 */
package app.adapter

import android.view.View
import api.model.Attachment
import api.model.Event2
import api.model.Feed
import api.model.FeedPost
import api.model.GroupMember
import java.io.Serializable

class GroupFeedClickListener2(private val owner: Any,
                              private val payload: Serializable,
                              private val position: Int,
                              private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> (owner as GroupFeedAdapter2.AdminPostViewHolder).listener
                    .onShareAction(payload as Feed)

            1 -> (owner as GroupFeedAdapter2.EventViewHolder).listener
                    .onPostClick(payload as Event2, position)

            2 -> (owner as GroupFeedAdapter2.JobPostViewHolder).listener
                    .onShareAction(payload as Feed)

            // Kinds 0 and 2 both pass the payload as a Feed to onShareAction, but through
            // different holder types.
            3 -> (owner as GroupFeedAdapter2.ItemClickListener).onItemAction(payload as FeedPost)
            4 -> (owner as HomeAdapter.HomeClickListener).onActionClick(payload as GroupMember)
            else -> (owner as PostDetailsAdapter.PostDetailsClickListener)
                    .onItemSelected(payload as Attachment, position)
        }
    }

}

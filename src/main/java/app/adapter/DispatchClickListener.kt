/*
 * Routes one tap to one of several adapter callbacks, chosen by an integer code fixed at
 * construction. The caller stores the callback owner, the row's data and its position. On click,
 * the code decides which class the owner is cast to, which model class the payload is cast to, and
 * which method receives them. Codes 0 through 9 each have their own branch, and any other value
 * falls through to the tag-group edit callback. A code paired with the wrong owner or payload, or
 * a null one, fails at the cast when the tap happens, not when the listener is built.
 */
package app.adapter

import android.view.View
import api.model.Attachment
import api.model.ContactDetails
import api.model.DynamicFormField
import api.model.Event2
import api.model.Feed
import api.model.FeedItem
import api.model.FeedPost
import api.model.Folder
import api.model.GroupMember
import java.io.Serializable

/**
 * position is the row index captured when the listener was made. Branch 0 is the exception: it
 * reads the holder's bindingAdapterPosition at tap time instead.
 */
class DispatchClickListener(private val target: Any?, private val payload: Serializable?, private val position: Int, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Shared by several adapters: type picks the target's class and the callback to invoke
        when (type) {
            0 -> with(target as GroupFeedAdapter2.AdminPostViewHolder) {
                val eventding = payload as Event2
                listener.onPostClick(eventding, bindingAdapterPosition)
            }
            1 -> with(target as GroupFeedAdapter2.EventViewHolder) {
                val eventding = payload as Event2
                // Inside with, an unqualified position would resolve to the view holder's own
                // position property, so the label selects the captured row index.
                listener.onPostAction("ATTENDING", eventding, this@DispatchClickListener.position)
            }
            2 -> with(target as GroupFeedAdapter2.EventViewHolder) {
                val eventding = payload as Feed
                listener.onFeedItemAction(eventding)
            }
            3 -> with(target as JoinRequestAdapter.JoinRequestClickListener) {
                val eventding = payload as GroupMember
                onAccept(eventding, position)
            }
            4 -> with(target as OfferingsAdapter.OfferingClickListener) {
                val eventding = payload as FeedPost
                onPostLike(eventding)
            }
            5 -> with(target as HomeAdapter.HomeClickListener) {
                val eventding = payload as GroupMember
                onItemClick(eventding, position)
            }
            6 -> with(target as AdminFeedAdapter.AdminFeedListener) {
                val eventding = payload as FeedItem
                onCommentClick(eventding)
            }
            7 -> with(target as PostDetailsAdapter.PostDetailsClickListener) {
                val eventding = payload as Attachment
                onItemSelected(eventding, position)
            }
            8 -> with(target as QuickAccessContactsAdapter.ContactClickListener) {
                val eventding = payload as ContactDetails
                onContactAction(v, eventding, position)
            }
            9 -> with(target as FolderAdapter2.FolderClickListener) {
                val eventding = payload as Folder
                onFolderMenuClick(eventding)
            }
            else -> with(target as TagGroupAdapter.TagGroupClickListener) {
                val eventding = payload as DynamicFormField
                onEdit(eventding, position)
            }
        }
    }
}

/*
 * Routes a row click to one of several adapter callbacks, choosing it by an integer action code
 * fixed at construction. Each code pairs one listener or view-holder type with one payload type,
 * and onClick casts both before the call, so a code given the wrong owner or payload throws
 * ClassCastException when the view is tapped.
 */
package app.adapter

import android.view.View
import api.model.Activity2
import api.model.DynamicFormField
import api.model.Event2
import api.model.FeedPost
import api.model.Feed
import api.model.FeedEntry
import api.model.GroupMember

class AdapterClickListener(
    private val position: Int,
    private val actionType: Int,
    private val adapterOnClick: Any,
    private val payload: Any
) : View.OnClickListener {

    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        // Codes 0 to 9 each have their own branch; any other value, negative ones included, falls
        // to the tag-group delete callback.
        when(actionType){
            0-> (adapterOnClick as CommentsAdapter.CommentListener).onArrowClick(view,(payload as Activity2),position)
            // Code 1 always sends the fixed status NOTATTENDING, so a tap at position 4 calls
            // onPostAction with NOTATTENDING, the Event2 and 4.
            1-> (adapterOnClick as GroupFeedAdapter2.EventViewHolder).listener.onPostAction(
                "NOTATTENDING",(payload as Event2),position)
            2-> (adapterOnClick as GroupFeedAdapter2.EventViewHolder).listener.onOptionAction((payload as Feed),position)
            3-> (adapterOnClick as GroupFeedAdapter2.ForumPostViewHolder).listener.onShareAction((payload as Feed))
            4-> (adapterOnClick as GroupFeedAdapter2.RequirementViewHolder).listener.onShareAction((payload as Feed))
            5-> (adapterOnClick as GroupFeedAdapter3.GroupFeedClickListener).onPostDetailClick((payload as FeedEntry))
            6-> (adapterOnClick as JoinRequestAdapter.JoinRequestClickListener).onReject((payload as GroupMember),position)
            7-> (adapterOnClick as OfferingsAdapter.OfferingClickListener).onPostMenu((payload as FeedPost),position)
            8-> (adapterOnClick as AdminPostAdapter.PostActionListener).onLikeClicked((payload as FeedPost))
            9-> (adapterOnClick as QuestionAdapter.QuestionClickListener).onItemClick(view,(payload as String))
           else-> (adapterOnClick as TagGroupAdapter.TagGroupClickListener).onDelete((payload as DynamicFormField),position)
        }
    }



}

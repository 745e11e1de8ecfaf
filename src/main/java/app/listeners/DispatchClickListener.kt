/*
 * Turns one integer action code and three untyped objects into a click handler. The listener casts
 * the objects to whatever the chosen branch expects. Each branch then does one of three things: it
 * dismisses a dialog and opens something (a web form, a member profile or the dialer), it starts
 * an activity, or it forwards the click to an adapter callback. Callers must pass the three
 * objects in the order and types their branch casts to. A mismatch is not caught at construction;
 * it throws ClassCastException only when the view is clicked.
 */
package app.listeners

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.CommitteeDetailsActivity
import com.fendeno.app.activity.FinalJoinGroupActivity
import com.fendeno.app.activity.LiveStreamVideoActivity
import com.fendeno.app.activity.PostDetailsActivity
import com.fendeno.ljuniversity.app.R
import app.adapter.AdminFeedAdapter
import app.adapter.CommitteeAdapter2
import app.adapter.GroupFeedAdapter3
import app.adapter.HighlightAdapter
import app.adapter.OfferingsAdapter
import app.adapter.ServiceAdapter
import app.fragments.GroupRequirementsFragment
import app.profile.GroupEventTracker
import app.media.AppUiHelper
import api.model.Card
import api.model.CommitteeMember
import api.model.FeedEntry
import api.model.FeedItem
import api.model.FeedPost
import api.model.Group
import api.model.Industry
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject

/**
 * Click listener that runs one of several handlers, chosen by [action],
 * on the three objects it was created with.
 */
class DispatchClickListener(
    private val action: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : View.OnClickListener {

    /**
     * The action never changes after construction, so a listener always runs the same branch on
     * every click, re-casting its objects each time.
     */
    override fun onClick(v: View) {
        when (action) {
            // Dismisses the bottom sheet, logs a registration-form event tagged with the
            // activity's group id and title, then opens the group's web form.
            ACTION_WEBFORM -> {
                val dialog = first as BottomSheetDialog
                val activity = second as FinalJoinGroupActivity
                val group = third as Group
                dialog.dismiss()
                val tracker = GroupEventTracker(activity)
                val groupId = activity.groupId
                val groupType = activity.groupTitle
                val properties = JSONObject()
                // If building the properties fails, the stack trace is printed and the event is
                // still logged with whatever properties were set.
                try {
                    properties.put("group_id", groupId).put("group_type", groupType)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                tracker.client.logEvent("Membership Registration Form Viewed", properties)
                // A null webformURL opens nothing, but the event has already been logged by then.
                group.webformURL?.let { AppUiHelper.openUrl(activity, it) }
            }
            ACTION_HIGHLIGHT_TAB -> {
                val view = first as LiveStreamVideoActivity
                // This local v is the second constructor argument and shadows the clicked view.
                // Its txtOtherLiveStream text is copied into the activity's txtFormTypeLiveStream
                // before the dialog closes.
                val v = second as View
                val dialog = third as AlertDialog
                view.findViewById<TextView>(R.id.txtFormTypeLiveStream)
                    .text = v.findViewById<TextView>(R.id.txtOtherLiveStream).text.toString()
                dialog.dismiss()
            }
            ACTION_POST_PROFILE -> {
                val dialog = first as BottomSheetDialog
                val activity = second as PostDetailsActivity
                // A null member id is passed straight through to the profile opener.
                val memberID = third as String?
                dialog.dismiss()
                AppUiHelper.openMemberProfileLocation(activity, memberID, activity.groupId, "posted-by")
            }
            ACTION_COMMITTEE -> {
                val whereFrom = first as String?
                val holder = second as CommitteeAdapter2.CommitteeHolder
                val bean = third as CommitteeMember
                // Only the exact value "joinGroup" suppresses navigation. A null whereFrom still
                // opens the details screen, since null != "joinGroup".
                if (whereFrom != "joinGroup") {
                    val intent = Intent(holder.itemView.context, CommitteeDetailsActivity::class.java)
                        .putExtra("MyClass", bean)
                    intent.putExtra("type", whereFrom)
                    holder.itemView.context.startActivity(intent)
                }
            }
            ACTION_DISCUSSION -> {
                val listener = first as GroupFeedAdapter3.GroupFeedClickListener
                val item = second as FeedEntry
                val flag = third as String?
                listener.onPostOwnerClick(item, flag)
            }
            ACTION_HEADER -> {
                val holder = first as GroupFeedAdapter3.HeaderViewHolder
                val memberID = second as String?
                val where = third as String?
                AppUiHelper.openMemberProfileLocation(holder.itemView.context, memberID, where)
            }
            ACTION_HIGHLIGHT -> {
                val listener = first as HighlightAdapter.HighlightClickListener
                val cardsBean = second as Card
                // The ref's element is read at click time, so a value assigned to the ref after
                // this listener was built is the one passed on.
                val reference = third as Ref.ObjectRef<String>
                listener.onHighlightAction(cardsBean, reference.element)
            }
            ACTION_OFFERINGS -> {
                val holder = first as OfferingsAdapter.HeaderViewHolder
                val memberID = second as String?
                val where = third as String?
                AppUiHelper.openMemberProfileLocation(holder.itemView.context, memberID, where)
            }
            ACTION_ADMIN_HEADER -> {
                val holder = first as AdminFeedAdapter.PostHolder
                val memberID = second as String?
                val where = third as FeedItem
                AppUiHelper.openViewAllLikes(holder.itemView.context, memberID, where.post?.id, "ADMIN_POST", "feed")
            }
            ACTION_SERVICE -> {
                val listener = first as ServiceAdapter.ServiceClickListener
                val service = second as Industry
                val holder = third as ServiceAdapter.ServiceHolder
                // adapterPosition is read on click, so it reflects the holder's current position
                // and can be RecyclerView.NO_POSITION (-1) when the holder is not bound.
                listener.onRemoveClick(service, holder.adapterPosition)
            }
            else -> { // phone call
                val dialog = first as BottomSheetDialog
                val fragment = second as GroupRequirementsFragment
                val item = third as FeedPost
                dialog.dismiss()
                val tel = item.response
                // ACTION_DIAL only opens the dialer with the number filled in. It does not place
                // the call.
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:$tel")
                fragment.startActivity(intent)
            }
        }
    }

    /**
     * The constants are private, so code outside this class must pass the raw numbers.
     */
    companion object {
        private const val ACTION_WEBFORM = 0
        private const val ACTION_HIGHLIGHT_TAB = 1
        private const val ACTION_POST_PROFILE = 2
        private const val ACTION_COMMITTEE = 3
        private const val ACTION_DISCUSSION = 4
        private const val ACTION_HEADER = 5
        private const val ACTION_HIGHLIGHT = 6
        private const val ACTION_OFFERINGS = 7
        private const val ACTION_ADMIN_HEADER = 8
        private const val ACTION_SERVICE = 9
    }
}

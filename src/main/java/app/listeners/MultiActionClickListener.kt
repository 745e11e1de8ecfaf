/*
 * Gathers nine unrelated click actions for group screens into one listener. The selector chooses
 * the branch, and each branch casts the three untyped arguments to its own types, so argument
 * order differs between selectors and a wrong pairing fails with a cast exception on click.
 * Branches run a pin or unpin request and observe its result, copy a dialog option's text into a
 * screen field, forward to an adapter callback, open a likes list, or dismiss a bottom sheet and
 * start a profile, edit or email screen.
 */
package app.listeners

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.fendeno.app.activity.AddRequirementActivity
import com.fendeno.app.activity.GroupFeedsActivity
import com.fendeno.app.activity.GroupMemberProfileActivity
import com.fendeno.app.activity.GroupSurveyActivity
import com.fendeno.app.activity.LiveStreamVideoActivity
import com.fendeno.app.activity.StartDiscussionActivity
import com.fendeno.app.activity.WritePostActivity
import com.fendeno.ljuniversity.app.R
import app.adapter.AdminPostAdapter
import app.adapter.GroupFeedAdapter3
import app.adapter.MemberDirectoryAdapter2
import app.fragments.GroupForumFragment
import app.fragments.GroupOfferingFragment
import app.fragments.GroupRequirementsFragment
import app.media.AppUiHelper
import app.media.NetworkUtils
import api.model.Feed
import api.model.FeedEntry
import api.model.FeedItem2
import api.model.FeedPost

class MultiActionClickListener(
    val selector: Int,
    val target: Any?,
    val secondArg: Any?,
    val thirdArg: Any?
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (selector) {
            0 -> {
                val dialog = target as com.google.android.material.bottomsheet.BottomSheetDialog
                val activity = secondArg as GroupFeedsActivity
                val groupFeeds = thirdArg as Feed
                dialog.dismiss()
                val feedId = groupFeeds.id
                // The check isPinned == true treats null as not pinned, so an unknown state takes
                // the pin path.
                if (groupFeeds.isPinned == true) {
                    // Both paths check connectivity first, and without a network no request is
                    // made and showErrorMessage runs instead.
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        // Progress is shown before the request, and the result is observed with
                        // the activity as owner; the observers differ, with 3 passed for unpin
                        // here and 2 for pin below.
                        activity.showProgress(1)
                        activity.getFeedViewModel().unpinFeed("$feedId").observe(activity, GroupFeedsObserver(activity, 3))
                    } else {
                        activity.getString(R.string.internet_error)
                        activity.showErrorMessage()
                    }
                } else if (NetworkUtils.isNetworkAvailable(activity)) {
                    activity.showProgress(1)
                    activity.getFeedViewModel().pinFeed("$feedId").observe(activity, GroupFeedsObserver2(activity, 2))
                } else {
                    activity.getString(R.string.internet_error)
                    activity.showErrorMessage()
                }
            }
            1 -> {
                val activity = target as GroupSurveyActivity
                val dialogLayout = secondArg as View
                val dialog = thirdArg as AlertDialog
                (activity.findCachedViewById(R.id.txtFormType) as TextView).text =
                    (dialogLayout.findViewById<View>(R.id.txtOther) as TextView).text.toString()
                dialog.dismiss()
            }
            2 -> {
                val activity = target as LiveStreamVideoActivity
                val dialogLayout = secondArg as View
                val dialog = thirdArg as AlertDialog
                (activity.findCachedViewById(R.id.txtFormTypeLiveStream) as TextView).text =
                    (dialogLayout.findViewById<View>(R.id.txtYoutube) as TextView).text.toString()
                dialog.dismiss()
            }
            3 -> {
                val adapterOnClick = target as GroupFeedAdapter3.GroupFeedClickListener
                val forumFeed = secondArg as FeedEntry
                val alternateEventName = thirdArg as String?
                adapterOnClick.onPostOwnerClick(forumFeed, alternateEventName)
            }
            // Selectors 3 and 4 take the event name in different positions, third here and second
            // there.
            4 -> {
                val holder = target as GroupFeedAdapter3.ForumPostViewHolder
                val alternateEventName = secondArg as String?
                val forumFeed = thirdArg as FeedEntry
                // The post id is read through a nullable post, so a missing post sends a null id,
                // and the type string marks a forum post, while selector 5 sends a requirements
                // post.
                AppUiHelper.openViewAllLikes(
                    holder.itemView.context,
                    alternateEventName,
                    forumFeed.post?.id,
                    "FORUM_POST",
                    "feed"
                )
            }
            5 -> {
                val holder = target as AdminPostAdapter.RequirementViewHolder
                val alternateEventName = secondArg as String?
                val item = thirdArg as FeedItem2
                AppUiHelper.openViewAllLikes(
                    holder.itemView.context,
                    alternateEventName,
                    item.id,
                    "REQUIREMENTS_POST",
                    "feed"
                )
            }
            // The profile screen receives the member and group ids, either of which may be null,
            // plus a fixed location tag; the row's view supplies the context.
            6 -> {
                val holder = target as MemberDirectoryAdapter2.MemberViewHolder
                val memberId = secondArg as String?
                val groupId = thirdArg as String?
                holder.itemView.context.startActivity(
                    Intent(holder.itemView.context, GroupMemberProfileActivity::class.java)
                        .putExtra("id", memberId)
                        .putExtra("groupId", groupId)
                        .putExtra("amplitude_location", "group-directory")
                )
            }
            7 -> {
                val dialog = target as com.google.android.material.bottomsheet.BottomSheetDialog
                val fragment = secondArg as GroupForumFragment
                val forumFeed = thirdArg as FeedEntry
                dialog.dismiss()
                val postId = forumFeed.post?.id
                // Only a feedType of exactly "POST" opens the post editor, which also gets the
                // user role; any other type, null included, opens the discussion editor without a
                // role extra.
                if (forumFeed.feedType == "POST") {
                    fragment.startActivity(
                        Intent(fragment.requireContext(), WritePostActivity::class.java)
                            .putExtra("type", "edit")
                            .putExtra("groupId", fragment.groupId)
                            .putExtra("user_role", fragment.userRole)
                            .putExtra("id", postId)
                    )
                } else {
                    fragment.startActivity(
                        Intent(fragment.requireContext(), StartDiscussionActivity::class.java)
                            .putExtra("type", "edit")
                            .putExtra("groupId", fragment.groupId)
                            .putExtra("id", postId)
                    )
                }
            }
            8 -> {
                val dialog = target as com.google.android.material.bottomsheet.BottomSheetDialog
                val fragment = secondArg as GroupOfferingFragment
                val item = thirdArg as FeedPost
                dialog.dismiss()
                // ACTION_SENDTO with a mailto URI addressed to the inquiry field limits the
                // chooser to apps that handle that scheme.
                fragment.startActivity(
                    Intent.createChooser(
                        Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", item.inquiry, null)),
                        "Choose an Email client :"
                    )
                )
            }
            else -> {
                val dialog = target as com.google.android.material.bottomsheet.BottomSheetDialog
                val fragment = secondArg as GroupRequirementsFragment
                val item = thirdArg as FeedItem2
                // This follows the same edit pattern as selector 7, but it always opens the
                // requirement editor keyed by the item id.
                dialog.dismiss()
                fragment.startActivity(
                    Intent(fragment.requireContext(), AddRequirementActivity::class.java)
                        .putExtra("type", "edit")
                        .putExtra("groupId", fragment.groupId)
                        .putExtra("id", item.id)
                )
            }
        }
    }
}

/** The feed screen's view model under the getter name this listener calls. */
private fun GroupFeedsActivity.getFeedViewModel() = feedViewModel

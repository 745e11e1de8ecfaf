package com.fendeno.app.activity

import app.adapter.FeedAdapter
import app.adapter.GroupFeedAdapter2
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.ljuniversity.app.R
import app.listeners.FilterPostHiltActivity
import app.listeners.SheetOptionClickListener
import app.media.AppUiHelper
import app.media.PreferenceStore
import api.model.Feed
import api.model.FeedItem2
import app.profile.ResponseManager

class FilterPostActivity : FilterPostHiltActivity(),
    FeedAdapter.ItemClickListener, ResponseManager.ResponseListener {

    var adapter: GroupFeedAdapter2? = null
    private var groupId: String? = null
    private var groupType: String? = null
    private var userRole: String? = null
    private var feedType: String? = null
    private var categoryType: String? = null
    private var searchText: String? = null
    private var filterState: PreferenceStore? = null
    /**
     * These are nullable; every check compares them to true, so null acts the same as false.
     */
    private var hasNewUpdates: Boolean? = false
    private var hasOwnPosts: Boolean? = false


    private fun showContactDialog(
        dialog: BottomSheetDialog,
        responseText: String?,
        contactText: String?
    ) {
        dialog.findViewById<TextView>(R.id.txtEmailOrContact)!!.text = contactText

        // Any response type other than these three throws, so callers must pass one of them
        // exactly, in upper case.
        val actionText = when(responseText){
            "CONTACT" -> getString(R.string.call_now)
            "EMAIL" -> getString(R.string.email_now)
            "WHATSAPP" -> getString(R.string.whatsapp_now)
            else -> throw IllegalArgumentException("Invalid response type")
        }

        dialog.findViewById<TextView>(R.id.txtEmailAndContactNow)!!.text = actionText
        // The click listener gets both the response type and the contact text, so the button's
        // action matches the label set above.
        dialog.findViewById<TextView>(R.id.txtEmailAndContactNow)!!
            .setOnClickListener(
                SheetOptionClickListener(dialog, responseText, this@FilterPostActivity, contactText)
            )
    }

    override fun onEmpty() {
        // A feed type of "ADMIN_POST" opens the official feed; every other value, including null,
        // opens the event feed.
        AppUiHelper.openGroupAdminTeam(
            activity = this,
            requestType = "adminFeed",
            groupId = groupId,
            userRole = userRole,
            groupType = groupType,
            destinationTag = when(feedType) {
                "ADMIN_POST" -> "official-feed"
                else -> "event-feed"
            }
        )
    }

    // Copies the like state of the updated post onto every feed entry that holds it.
    private fun updateMatchingItems(item: FeedItem2) {
        // An entry counts as a match if any one of its six payloads has the updated id, so one
        // post held by several entries updates each of them.
        viewModel.feedList.forEachIndexed { index, fd ->
            val matchFound = fd.postAdmin?.id == item.id ||
                    fd.post?.id == item.id ||
                    fd.requirements?.id == item.id ||
                    fd.offerings?.id == item.id ||
                    fd.jobs?.id == item.id ||
                    fd.event?.id == item.id
            // Every payload on a matching entry gets the like fields, not just the one whose id
            // matched; payloads that are null are skipped by the safe calls.
            if (matchFound) {
                fd.postAdmin?.likedByMe = item.likedByMe
                fd.postAdmin?.totalLikes = item.totalLikes
                fd.postAdmin?.lastLikedBy = item.lastLikedBy
                fd.post?.likedByMe = item.likedByMe
                fd.post?.totalLikes = item.totalLikes
                fd.post?.lastLikedBy = item.lastLikedBy
                fd.requirements?.likedByMe = item.likedByMe
                fd.requirements?.totalLikes = item.totalLikes
                fd.requirements?.lastLikedBy = item.lastLikedBy
                fd.offerings?.likedByMe = item.likedByMe
                fd.offerings?.totalLikes = item.totalLikes
                fd.offerings?.lastLikedBy = item.lastLikedBy
                fd.jobs?.likedByMe = item.likedByMe
                fd.jobs?.totalLikes = item.totalLikes
                fd.jobs?.lastLikedBy = item.lastLikedBy
                fd.event?.likedByMe = item.likedByMe
                fd.event?.totalLikes = item.totalLikes
                fd.event?.lastLikedBy = item.lastLikedBy
                // Only the changed rows are redrawn. This assumes the adapter's positions follow
                // the order of viewModel.feedList.
                adapter?.notifyItemChanged(index)
            }
        }
    }

    private fun applyTypeFilter() {
        // Each known feed type turns on exactly one filter flag and returns, so the own-posts rule
        // below applies only when the type is null or not listed.
        when (feedType) {
            "ADMIN_POST" -> {
                // Nothing happens if filterState or its current filter is null.
                filterState?.currentFilter()?.setAdminPost(true)
                return
            }
            "EVENT" -> {
                filterState?.currentFilter()?.setEvent(true)
                return
            }
            "FORUM_POST" -> {
                filterState?.currentFilter()?.setForumPost(true)
                return
            }
            "INTRODUCTION" -> {
                filterState?.currentFilter()?.setIntroduction(true)
                return
            }
            "JOB_POST" -> {
                filterState?.currentFilter()?.setJobPost(true)
                return
            }
            "REQUIREMENTS_POST" -> {
                filterState?.currentFilter()?.setRequirementsPost(true)
                return
            }
            "OFFERINGS_POST" -> {
                filterState?.currentFilter()?.setOfferingsPost(true)
                return
            }
        }
        // Either flag being true sets the admin-post filter; both flags are nullable, so null
        // counts as false.
        if (hasNewUpdates == true || hasOwnPosts == true) {
            filterState?.currentFilter()?.setAdminPost(true)
        }
    }

    fun updateEmptyState() {
        // This is true only when the adapter exists and its list is empty; a null adapter or null
        // list makes it false, so the placeholder is hidden.
        val isEmpty = adapter?.feedItems?.size == 0
        if (isEmpty) {
            (findCachedViewById(R.id.rlNoFeedPost) as RelativeLayout).visibility = View.VISIBLE
            // Each known feed type picks its own image and title and returns. The order matches
            // applyTypeFilter, so the placeholder fits the filter in use.
            when (feedType) {
                "ADMIN_POST" -> {
                    (findCachedViewById(R.id.imgNoDataPost) as ImageView).setImageResource(R.drawable.img_no_admin_post)
                    (findCachedViewById(R.id.txtNoFeedTitle) as TextView).text =
                        getString(R.string.admin_post_no)
                    return
                }
                "EVENT" -> {
                    (findCachedViewById(R.id.imgNoDataPost) as ImageView).setImageResource(R.drawable.img_no_event_meeting)
                    (findCachedViewById(R.id.txtNoFeedTitle) as TextView).text =
                        getString(R.string.event_meeting_no)
                    return
                }
                "FORUM_POST" -> {
                    (findCachedViewById(R.id.imgNoDataPost) as ImageView).setImageResource(R.drawable.img_no_forum_post)
                    (findCachedViewById(R.id.txtNoFeedTitle) as TextView).text =
                        getString(R.string.forum_post_no)
                    return
                }
                "INTRODUCTION" -> {
                    (findCachedViewById(R.id.imgNoDataPost) as ImageView).setImageResource(R.drawable.img_no_intro)
                    (findCachedViewById(R.id.txtNoFeedTitle) as TextView).text = getString(R.string.intro_post_no)
                    return
                }
                "JOB_POST" -> {
                    (findCachedViewById(R.id.imgNoDataPost) as ImageView).setImageResource(R.drawable.img_no_job)
                    (findCachedViewById(R.id.txtNoFeedTitle) as TextView).text = getString(R.string.job_post_no)
                    return
                }
                "REQUIREMENTS_POST" -> {
                    (findCachedViewById(R.id.imgNoDataPost) as ImageView).setImageResource(R.drawable.img_no_requirement)
                    (findCachedViewById(R.id.txtNoFeedTitle) as TextView).text =
                        getString(R.string.requirement_post_no)
                    return
                }
                "OFFERINGS_POST" -> {
                    (findCachedViewById(R.id.imgNoDataPost) as ImageView).setImageResource(R.drawable.img_no_offer)
                    (findCachedViewById(R.id.txtNoFeedTitle) as TextView).text =
                        getString(R.string.offering_post_no)
                    return
                }
            }
            // An unknown type with neither flag set leaves the placeholder visible with whatever
            // image and title it already had.
            if (hasNewUpdates == true || hasOwnPosts == true) {
                (findCachedViewById(R.id.imgNoDataPost) as ImageView).setImageResource(R.drawable.img_no_own_post)
                (findCachedViewById(R.id.txtNoFeedTitle) as TextView).text = getString(R.string.no_own_post)
                return
            }
        } else {
            (findCachedViewById(R.id.rlNoFeedPost) as RelativeLayout).visibility = View.GONE
        }
    }

    override fun onFeedItemAction(groupFeeds: Feed) {
        val intent = Intent(this@FilterPostActivity, PostDetailsActivity::class.java)
        // The group id and the raw feed type are always sent, even when the id below is missing.
        intent.putExtra("groupId", groupId)
        intent.putExtra("type", groupFeeds.feedType)
        // The id extra comes from the payload that matches the feed type. "FORUM_POST" and
        // "INTRODUCTION" both read it from post. A type not listed here sends no id extra.
        when(groupFeeds.feedType) {
            "ADMIN_POST" -> {
                intent.putExtra("id", groupFeeds.postAdmin?.id)
            }
            "FORUM_POST" -> {
                intent.putExtra("id", groupFeeds.post?.id)
            }
            "INTRODUCTION" -> {
                intent.putExtra("id", groupFeeds.post?.id)
            }
            "JOB_POST" -> {
                intent.putExtra("id", groupFeeds.jobs?.id)
            }
            "REQUIREMENTS_POST" -> {
                intent.putExtra("id", groupFeeds.requirements?.id)
            }
            "OFFERINGS_POST" -> {
                intent.putExtra("id", groupFeeds.offerings?.id)
            }
        }
        startActivity(intent)
    }

}

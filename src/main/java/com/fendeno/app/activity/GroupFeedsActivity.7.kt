package com.fendeno.app.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import api.model.Card
import api.model.Event2
import model.Feed
import model.FeedFilter
import api.model.FeedFilter2
import api.model.FeedItem2
import api.model.FeedPost
import api.model.GroupInfo
import app.adapter.FeedAdapter
import app.adapter.FilterPostAdapter
import app.adapter.GroupFeedAdapter
import app.adapter.GroupFeedAdapter2
import app.adapter.GroupOptionsAdapter
import app.adapter.HighlightAdapter
import listeners.CloseConfirmListener
import app.listeners.DismissDialogListener
import app.listeners.GroupFeedsObserver
import app.listeners.GroupFeedsObserver3
import app.listeners.HiltGroupFeedsActivity
import app.listeners.ObserverDispatcher
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.media.PreferenceStore
import app.paging.EndlessRecyclerOnScrollListener
import app.profile.GroupEventTracker
import app.profile.ResponseManager
import com.fendeno.app.viewmodel.FeedViewModel
import com.fendeno.ljuniversity.app.R
import java.util.ArrayList
import java.util.HashMap

class GroupFeedsActivity : HiltGroupFeedsActivity(), FeedAdapter.ItemClickListener, HighlightAdapter.HighlightClickListener, ResponseManager.ResponseListener {
    var filterExpanded = false
    val feedItems = ArrayList<FeedFilter2>()
    var groupId: String? = null
    var groupData: GroupInfo? = null
    var feedAdapter2: GroupFeedAdapter2? = null
    var addPostAdapter: GroupFeedAdapter? = null
    var feedAdapter: GroupOptionsAdapter? = null
    var feedTypeAdapter: FilterPostAdapter? = null
    lateinit var layoutManager: LinearLayoutManager
    lateinit var binding: EndlessRecyclerOnScrollListener

    var dialogHelper: PreferenceStore?=null
    var postType: String?=null
    var postId: String?=null


    fun updateCreatePostVisibility() {
        val filtered = feedItems.filter { it.feedType != "All" && it.feedType!="INTRODUCTION" }
        when {
            // Admin-post and event-only filters fall through to the role check below
            filtered.size == 1 && filtered.any { it.feedType == "ADMIN_POST" } -> {}
            filtered.size == 1 && filtered.any { it.feedType == "EVENT" } -> {}
            filtered.size == 2
                    && filtered.any { it.feedType == "ADMIN_POST" }
                    && filtered.any { it.feedType == "EVENT" } -> {}

            filtered.isNotEmpty() -> {
                findViewById<RelativeLayout>(R.id.rlCreatePost).isVisible = true
                findViewById<RelativeLayout>(R.id.rlPostTooltip).isVisible = true
                return
            }

            else -> {
                findViewById<RelativeLayout>(R.id.rlCreatePost).isVisible = false
                findViewById<RelativeLayout>(R.id.rlPostTooltip).isVisible = false
                return
            }
        }
        if (groupData?.userStatus?.role=="ADMIN" || groupData?.userStatus?.role=="SUBADMIN") {
            findViewById<RelativeLayout>(R.id.rlCreatePost).isVisible = true
            findViewById<RelativeLayout>(R.id.rlPostTooltip).isVisible = true
            findViewById<RelativeLayout>(R.id.rlNoCreatePost).isVisible = false
        } else {
            findViewById<RelativeLayout>(R.id.rlCreatePost).isVisible = false
            findViewById<RelativeLayout>(R.id.rlPostTooltip).isVisible = false
            findViewById<RelativeLayout>(R.id.rlNoCreatePost).isVisible = true
            AppUiHelper.linkPattern(
                this, "Only Group Admins can post in this group",
                findViewById(R.id.txtNoAdminMessage), groupId, groupData?.group?.groupType, groupData?.userStatus?.role,
            )
        }
    }




    fun updateFilterVisibility() {
        if (groupData?.group?.postFilterStripe == 0) {
            findViewById<TextView>(R.id.txtTitleAllPost).isVisible = false
            findViewById<RecyclerView>(R.id.rvFilterOption).isVisible = true

        } else {
            findViewById<RecyclerView>(R.id.rvFilterOption).isVisible = false
            findViewById<TextView>(R.id.txtTitleAllPost).isVisible = true

        }
    }


    fun loadFilteredFeeds(params: HashMap<String, Any>) {
        if (NetworkUtils.isOnline(this@GroupFeedsActivity)) {
            showLoader(1)
            val viewModel: FeedViewModel = feedViewModel
            viewModel.profileRepository.getFilteredFeeds(params)
                .observe(this@GroupFeedsActivity, GroupFeedsObserver3(this,1))
        } else {
            getString(R.string.internet_error)
            hideLoader()
        }
    }
    override fun onStatsAction(type: String?, item: FeedItem2?) {
        val req = FeedFilter()

        val oldIsActive = item?.likedByMe
        item?.likedByMe = if (oldIsActive == 0) 1 else 0

        val oldCount = item?.totalLikes ?: 0
        item?.totalLikes = if (item?.likedByMe == 0) oldCount - 1 else oldCount + 1

        when (type) {
            "OFFERINGS_POST" -> req.offerings = item?.id
            "REQUIREMENTS_POST" -> req.requirements = item?.id
            "JOB_POST" -> req.job = item?.id
            "INTRODUCTION" -> req.post = item?.id
            "FORUM_POST" -> req.post = item?.id
            "EVENT" -> req.event = item?.id
            "ADMIN_POST" -> req.post = item?.id

        }

        if (item?.likedByMe==0){
            if (NetworkUtils.isOnline(this)) {
                feedViewModel.postLikeRepository.likePost(type.toString(), req).observe(
                    this@GroupFeedsActivity, GroupFeedsObserver(this,2))
            } else {
                getString(R.string.internet_error)
                hideLoader()
            }
        }
        else{
            if (NetworkUtils.isOnline(this)) {
                feedViewModel.postLikeRepository.unlikePost(type.toString(), req).observe(
                    this@GroupFeedsActivity, ObserverDispatcher(14, this)
                )
            } else {
                getString(R.string.internet_error)
                hideLoader()
            }
            val postId = item?.id
            val postType = when (type) {
                "OFFERINGS_POST" -> "offering"
                "REQUIREMENTS_POST" -> "requirement"
                "JOB_POST" -> "job"
                "INTRODUCTION" -> "intro"
                "FORUM_POST" -> "forum"
                "EVENT" -> "event"
                "FORUM_DISCUSSION" -> "discussion"
                "ADMIN_POST" -> "official"
                "PAYMENT_DONATION" -> "payment"
                else -> null
            }
            val reactionType = when (type) {
                "OFFERINGS_POST" -> "noted"
                "REQUIREMENTS_POST" -> "noted"
                "JOB_POST" -> "noted"
                "INTRODUCTION" -> "clap"
                "FORUM_POST" -> "clap"
                "EVENT" -> "noted"
                "FORUM_DISCUSSION" -> "clap"
                "ADMIN_POST" -> "like"
                "PAYMENT_DONATION" -> "like"
                else -> null
            }
            GroupEventTracker(this).trackPostReactionAdded(
                groupId = groupId,
                groupType = groupData?.group?.groupType,
                postId = postId,
                postType = postType,
                reactionType = reactionType,
                source = "feed"
            )

        }



    }

    override fun onPostClick(event: Event2, position: Int) {

        val confirmBottomSheetItemShow = ResponseManager(this, this)
        confirmBottomSheetItemShow.confirmResponseChange(event, position)

    }

    override fun onLoadMore() {
        GroupEventTracker(this).trackEvent("Profile Photo Nudge Clicked")
        val intent = Intent(this, MyProfileActivity::class.java)
        startActivity(intent)    }

    override fun onBackPressed() {
        if (filterExpanded) {
            filterExpanded = false
            closeSearch()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_feeds)
        init()
        LocalBroadcastManager.getInstance(this).registerReceiver(commentLikeReceiver, IntentFilter("likeCount"))
        LocalBroadcastManager.getInstance(this).registerReceiver(commentLikeReceiver, IntentFilter("commentCount"))
        LocalBroadcastManager.getInstance(this).registerReceiver(bookmarkCountReceiver, IntentFilter("bookmarkCount"))
        LocalBroadcastManager.getInstance(this).registerReceiver(attendCountReceiver, IntentFilter("attendCount"))

    }
    val commentLikeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }

    val bookmarkCountReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }

    val attendCountReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(commentLikeReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bookmarkCountReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(attendCountReceiver)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        val isFilterListEmpty = feedTypeAdapter?.items?.size == 0

        // Execute scroll only if list is NOT empty
        if (!isFilterListEmpty) {
            findViewById<RecyclerView>(R.id.rvFilterOption).smoothScrollToPosition(0)
        }

        val isRefresh = dialogHelper?.preferences?.getValue(true, "pref_admin_update") == true
                || dialogHelper?.preferences?.getValue(true, "pref_forum_update") == true
                || dialogHelper?.preferences?.getValue(true, "pref_requirement_update") == true
                || dialogHelper?.preferences?.getValue(true, "pref_offering_update") == true
                || dialogHelper?.preferences?.getValue(true, "pref_job_update") == true
                || dialogHelper?.preferences?.getValue(true, "pref_forum_intro_update") == true
                || dialogHelper?.preferences?.getValue(true, "pref_event_update") == true

        if (!isRefresh) {
            feedAdapter2?.notifyDataSetChanged()
            return
        }
        feedViewModel.resetFeedState()
        setupAdapter()


        val isIntro =
            dialogHelper?.preferences?.getValue(true, "pref_forum_intro_update") ?: false

        if (isIntro) {
            groupData?.userStatus?.feedHighLight?.takeIf { it.isNotEmpty() }
                ?.let { feeds ->
                    feeds.filter { it.cardType=="INTRODUCTION" }
                        .forEach {
                            hidePost(it.id)
                        }

                }
        }

        clearFilterFlags()
    }




    override fun onReportAction(item: Feed) {
        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.bottom_dialog_contact_on, null)
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(view)
        when (item.feedType) {
            "OFFERINGS_POST" -> {
                postType="offering"
                postId = (item.offerings as FeedItem2?)?.id
                showContactOptions(
                    dialog,
                    (item.offerings as FeedPost?)?.inquiryType,
                    (item.offerings as FeedPost?)?.inquiry
                )
            }

            "REQUIREMENTS_POST" -> {
                postType="requirement"
                postId = (item.requirements as FeedItem2?)?.id
                showContactOptions(
                    dialog,
                    (item.requirements as FeedPost?)?.responseType,
                    (item.requirements as FeedPost?)?.response
                )
            }

            "JOB_POST" -> {
                postType="job"
                postId = (item.jobs as FeedItem2?)?.id
                showContactOptions(
                    dialog,
                    (item.jobs as FeedPost?)?.inquiryType,
                    (item.jobs as FeedPost?)?.inquiry
                )
            }
        }
        dialog.show()
        GroupEventTracker(this).trackPostInquiryButtonClicked(groupId, groupData?.group?.groupType, postId, postType, "feed")


    }

    override fun onHighlightAction(card: Card, message: String?) {
        val builder =
            AlertDialog.Builder(this@GroupFeedsActivity, R.style.CustomDialogTheme)
        builder.setMessage(resources.getString(R.string.are_you_close_option))
        builder.setCancelable(false)
        builder.setPositiveButton(
            resources.getString(R.string.yes),
            CloseConfirmListener(card, message, this@GroupFeedsActivity)
        )
        builder.setNegativeButton(
            resources.getString(R.string.no),
            DismissDialogListener(7)
        )
        builder.create().show()
    }


}

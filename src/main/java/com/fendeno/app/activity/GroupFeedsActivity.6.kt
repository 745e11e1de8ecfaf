package com.fendeno.app.activity

import app.adapter.GroupFeedAdapter
import app.adapter.GroupFeedAdapter2
import adapter.GroupFeedsAdapter
import app.adapter.HighlightAdapter
import app.adapter.PostTypeAdapter
import android.app.AlertDialog
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.FendenoApplication
import com.fendeno.ljuniversity.app.R
import com.skyfishjy.library.RippleBackground
import java.util.Timer
import listeners.CloseOptionListener
import app.listeners.DismissDialogListener
import app.listeners.GroupClickListener
import app.listeners.GroupFeedsClickListener2
import app.listeners.GroupFeedsClickListener3
import app.listeners.GroupFeedsObserver
import app.listeners.GroupFeedsObserver3
import app.listeners.GroupFeedsRefreshListener
import app.listeners.HiltGroupFeedsActivity
import app.media.AppUiHelper
import media.DialogHelper
import app.media.NetworkUtils
import api.model.Card
import api.model.Event2
import model.Feed
import api.model.FeedItem2
import api.model.GroupInfo
import api.model.ProfileResponse
import app.paging.EndlessRecyclerOnScrollListener
import app.paging.HideOnScrollListener
import app.profile.AttachmentPicker
import app.profile.ResponseManager

class GroupFeedsActivity : HiltGroupFeedsActivity(), GroupFeedsAdapter.ItemClickListener, HighlightAdapter.HighlightClickListener, ResponseManager.ResponseListener {

    lateinit var layoutManager: LinearLayoutManager
    lateinit var feedDataStore: PostTypeAdapter
    var addPostAdapter: GroupFeedAdapter? = null
    var feedAdapter: GroupFeedAdapter2? = null
    var hasMore: Boolean = false
    lateinit var onScrollListener: EndlessRecyclerOnScrollListener
    var bottomSheetDialog: BottomSheetDialog? = null
    var apiService: AttachmentPicker? = null
    var refreshTimer: Timer? = null
    var groupId: String? = null
    var dialogHelper: DialogHelper? = null
    var groupData: GroupInfo? = null
    var currentUser: ProfileResponse? = null
    val filteredItems: ArrayList<Card> = ArrayList()

    companion object {
        const val DEFAULT_POSITION = -1
    }

    fun refreshNudges() {
        // The list is rebuilt from scratch on each call, so repeated calls never stack duplicate
        // cards; with no group data or no highlights, it stays empty and the strip is hidden.
        filteredItems.clear()
        for (highlights in groupData?.userStatus?.feedHighLight ?: arrayListOf()) {
            if (highlights.enable) {

                // Only "PROFILE" cards are conditional; every other enabled card type is kept as
                // is.
                if (highlights.cardType == "PROFILE") {

                    // The profile card is kept only while the profile is still incomplete
                    if (currentUser?.profilePicture?.url == null || currentUser?.profilePicture?.url == "" || TextUtils.isEmpty(
                            currentUser?.gender
                        )
                        || currentUser?.work?.isEmpty() == true && currentUser?.workChipShow == false || currentUser?.highSchool?.isEmpty() == true && currentUser?.educationChipShow == false
                    )
                        filteredItems.add(highlights)

                } else
                    filteredItems.add(highlights)
            }
        }

        if (filteredItems.isNotEmpty()) {
            (findCachedView(R.id.rvNudges) as RecyclerView).visibility = View.VISIBLE
            // When at least one card survives, a trailing Card.newObject() is appended, so the
            // highlight list always ends with this extra card and holds one more entry than the
            // enabled cards kept.
            filteredItems.add(Card.newObject())
            val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            (findCachedView(R.id.rvNudges) as RecyclerView).layoutManager = layoutManager
            (findCachedView(R.id.rvNudges) as RecyclerView).adapter = HighlightAdapter(
                this@GroupFeedsActivity,
                filteredItems,
                groupData?.group?.icon?.url, currentUser, this
            )
        } else {
            (findCachedView(R.id.rvNudges) as RecyclerView).visibility = View.GONE
        }
    }

    override fun onLikeAction(events: Event2?) {
        AppUiHelper.openAllAttendance(
            this,
            groupId,
            groupData?.group?.groupType,
            groupData?.userStatus?.role,
            events?.id,
            "feed"
        )
    }


    fun showContactOptions(
        bottomSheetDialog: BottomSheetDialog,
        responseType: String?,
        givenDetail: String
    ) {
        // These lookups use !!, so the bottom sheet must already be inflated with both text views
        // or this throws.
        bottomSheetDialog.findViewById<TextView>(R.id.txtEmailOrContact)!!.text = givenDetail

        // Only "EMAIL", "CONTACT" and "WHATSAPP" are accepted; any other response type, including
        // null, throws before a click listener is attached.
        bottomSheetDialog.findViewById<TextView>(R.id.txtEmailAndContactNow)!!.text =
            when (responseType) {
                "EMAIL" -> getString(R.string.email_now)
                "CONTACT" -> getString(R.string.call_now)
                "WHATSAPP" -> getString(R.string.whatsapp_now)
                else -> throw IllegalArgumentException("Invalid response type")
            }

        bottomSheetDialog.findViewById<TextView>(R.id.txtEmailAndContactNow)!!
            .setOnClickListener(
                GroupClickListener(
                    bottomSheetDialog,
                    responseType,
                    this,
                    givenDetail
                )
            )

    }

    override fun onPositionChanged(closedPosition: Int) {
        val builder: AlertDialog.Builder? =
            AlertDialog.Builder(this, R.style.CustomDialogTheme)
        builder?.setMessage(resources.getString(R.string.are_you_close_option))
        // Not cancelable, so the dialog can only be left through one of its two buttons.
        builder?.setCancelable(false)
        // The "yes" label goes on the negative button and "no" on the positive one; the close
        // action runs from the negative button, so swapping the listeners would invert the user's
        // choice.
        builder?.setNegativeButton(
            resources.getString(R.string.yes),
            CloseOptionListener(this, closedPosition)
        )
        builder?.setPositiveButton(
            resources.getString(R.string.no),
            DismissDialogListener(6)
        )
        val alertDialog: AlertDialog? = builder?.create()
        alertDialog?.show()
    }

    override fun onFeedItemAction(groupFeeds: Feed) {
        val intent = Intent(this, PostDetailsActivity::class.java)
        intent.putExtra("groupId", groupId)
        intent.putExtra("type", groupFeeds.feedType)
        // Feed types not listed here, such as events, open the details screen without an "id"
        // extra; "INTRODUCTION" and "FORUM_POST" both read their id from post.
        when (groupFeeds.feedType) {
            "ADMIN_POST" -> {
                intent.putExtra("id", groupFeeds.postAdmin?.id)
            }

            "JOB_POST" -> {
                intent.putExtra("id", groupFeeds.jobs?.id)
            }

            "OFFERINGS_POST" -> {
                intent.putExtra("id", groupFeeds.offerings?.id)
            }

            "REQUIREMENTS_POST" -> {
                intent.putExtra("id", groupFeeds.requirements?.id)
            }

            "INTRODUCTION" -> {
                intent.putExtra("id", groupFeeds.post?.id)
            }

            "FORUM_POST" -> {
                intent.putExtra("id", groupFeeds.post?.id)
            }
        }
        startActivity(intent)
    }

    /**
     * A feed item matches when any of its six post variants has the same id as the updated item,
     * compared case-sensitively; the like state is then copied to every non-null variant and only
     * that row is redrawn.
     */
    fun updateRelatedPosts(item: FeedItem2) {
        getFeedViewModel().getFeedItems()
            .forEachIndexed { index, itemModel ->

                if (itemModel.postAdmin?.id.equals(
                        item.id,
                        false
                    ) || itemModel.post?.id.equals(
                        item.id,
                        false
                    ) || itemModel.requirements?.id.equals(
                        item.id,
                        false
                    ) || itemModel.offerings?.id.equals(
                        item.id,
                        false
                    ) || itemModel.jobs?.id.equals(
                        item.id,
                        false
                    ) || itemModel.event?.id.equals(
                        item.id,
                        false
                    )
                ) {
                    itemModel.postAdmin?.likedByMe = item.likedByMe
                    itemModel.postAdmin?.totalLikes = item.totalLikes
                    itemModel.postAdmin?.lastLikedBy = item.lastLikedBy

                    itemModel.post?.likedByMe = item.likedByMe
                    itemModel.post?.totalLikes = item.totalLikes
                    itemModel.post?.lastLikedBy = item.lastLikedBy

                    itemModel.requirements?.likedByMe = item.likedByMe
                    itemModel.requirements?.totalLikes = item.totalLikes
                    itemModel.requirements?.lastLikedBy = item.lastLikedBy

                    itemModel.offerings?.likedByMe = item.likedByMe
                    itemModel.offerings?.totalLikes = item.totalLikes
                    itemModel.offerings?.lastLikedBy = item.lastLikedBy

                    itemModel.jobs?.likedByMe = item.likedByMe
                    itemModel.jobs?.totalLikes = item.totalLikes
                    itemModel.jobs?.lastLikedBy = item.lastLikedBy

                    itemModel.event?.likedByMe = item.likedByMe
                    itemModel.event?.totalLikes = item.totalLikes
                    itemModel.event?.lastLikedBy = item.lastLikedBy

                    // The loop does not stop at the first match, so every matching row is updated
                    // and notified.
                    feedAdapter?.notifyItemChanged(index)
                }
            }
    }

    fun clearFilterFlags() {
        dialogHelper?.getFilterStore()?.setAdminPostFilter(false)
        dialogHelper?.getFilterStore()?.setOfferingsPostFilter(false)
        dialogHelper?.getFilterStore()?.setJobPostFilter(false)
        dialogHelper?.getFilterStore()?.setEventFilter(false)
        dialogHelper?.getFilterStore()?.setRequirementsPostFilter(false)
        dialogHelper?.getFilterStore()?.setForumPostFilter(false)
        dialogHelper?.getFilterStore()?.setIntroductionFilter(false)
    }

    /**
     * Filter flags are cleared before the group id is read and feeds are observed, so the first
     * load is unfiltered.
     */
    override fun init() {
        setSupportActionBar(findCachedView(R.id.toolbarGroupFeeds) as Toolbar?)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeButtonEnabled(false)
        dialogHelper = DialogHelper(this)
        apiService = AttachmentPicker(this)
        clearFilterFlags()
        groupId = FendenoApplication.getInstance().getGroupId()

        if (intent.hasExtra("fromNotification")) {
            fromNotification = intent.getBooleanExtra("fromNotification", false)
        }

        // The search filter is set only when a group id exists; with a null id the feed is
        // observed without it.
        groupId?.let { getFeedViewModel().setSearchFilter(it) }

        getFeedViewModel().homeRepository.getFeeds().observe(this, GroupFeedsObserver(this, 0))
        loadMyPosts()

        if (intent.hasExtra("notificationId")) {
            val notificationId = intent.getStringExtra("notificationId")
            // An empty notification id skips the lookup; a missing extra yields null, which still
            // passes this check and is sent as the text "null".
            if (notificationId != "") {
                if (NetworkUtils.isNetworkAvailable(this))
                    getFeedViewModel().notificationRepository.getNotification(
                        notificationId.toString()
                    ).observe(this, GroupFeedsObserver3(this, 0))
                else {
                    // This result is unused; the visible error comes from showNetworkError.
                    getString(R.string.internet_error)
                    showNetworkError()
                }
            }
        }

        // Feed state is reset before the adapter is built from getFeedItems(), so the adapter
        // starts from the reset list.
        getFeedViewModel().resetFeedState()
        layoutManager = LinearLayoutManager(this)
        (findCachedView(R.id.rvGroupFeeds) as RecyclerView).layoutManager = layoutManager
        feedAdapter = GroupFeedAdapter2(
            this,
            getFeedViewModel().getFeedItems(),
            groupId,
            this
        )
        (findCachedView(R.id.rvGroupFeeds) as RecyclerView).adapter = feedAdapter
        (findCachedView(R.id.feedRefreshLayout) as SwipeRefreshLayout).setOnRefreshListener(
            GroupFeedsRefreshListener(
                this
            )
        )
        // The scroll listener needs the same layoutManager set on rvGroupFeeds to know the visible
        // positions.
        onScrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            override fun isLastPage(): Boolean {
                // Pagination stops once hasMore is true, and loadMore sets it to true before
                // fetching, so after the first loadMore call no further pages are requested by
                // this listener.
                return hasMore
            }

            override fun isLoading(): Boolean {
                // Loading is never reported as in progress, so the scroll listener itself does not
                // hold back a request while one is pending.
                return false
            }

            // The createTime of the last adapter item is passed as the cursor for the next page;
            // if feedItems is null the cursor is null, and an empty list makes get(0) throw.
            override fun loadMore(current_page: Int) {
                hasMore = true

                // The next page is requested relative to the last loaded item
                loadFeeds(
                    current_page,
                    feedAdapter?.feedItems?.get(feedAdapter?.feedItems?.lastIndex ?: 0)?.createTime
                )
                // Filter flags are reset after each page request, so later requests start with
                // every post-type filter off.
                clearFilterFlags()
            }

        }
        (findCachedView(R.id.rvGroupFeeds) as RecyclerView).addOnScrollListener(onScrollListener)
        (findCachedView(R.id.rvGroupFeeds) as RecyclerView).addOnScrollListener(
            HideOnScrollListener(
                layoutManager,
                findCachedView(R.id.rlPostTooltip) as RelativeLayout,
                this@GroupFeedsActivity,
                findCachedView(R.id.searchEditText) as EditText?,
                findCachedView(R.id.ripple) as RippleBackground?
            )
        )

        (findCachedView(R.id.searchEditText) as EditText).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke cancels the pending search timer, so only the last edit within
                // the delay triggers a search.
                refreshTimer?.cancel()
                (findCachedView(R.id.imgCrossSearch) as ImageView)?.visibility = View.VISIBLE
            }

            override fun afterTextChanged(editable: Editable?) {

                // Search runs after a short pause in typing
                refreshTimer = Timer()
                // A new Timer is created per edit; the 500 ms delay means typing "abc" quickly
                // runs one search for "abc" rather than three.
                refreshTimer?.schedule(SearchTask(this@GroupFeedsActivity, editable), 500)

                (findCachedView(R.id.imgCrossSearch) as ImageView).visibility =
                    if ((findCachedView(R.id.searchEditText) as EditText).text.isNotEmpty()) View.VISIBLE else View.GONE

            }
        })

        (findCachedView(R.id.imgCrossSearch) as ImageView).setOnClickListener(
            GroupFeedsClickListener2(
                this,
                0
            )
        )
        (findCachedView(R.id.imgBackGroupDetails) as ImageView).setOnClickListener(
            GroupFeedsClickListener3(
                this,
                0
            )
        )
    }
}

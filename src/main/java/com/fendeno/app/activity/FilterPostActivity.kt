package com.fendeno.app.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import api.model.Event2
import api.model.Feed
import api.model.FeedBookmark
import api.model.FeedFilter
import api.model.FeedItem2
import api.model.Group
import api.model.ProfileResponse
import app.adapter.FeedAdapter
import app.adapter.GroupFeedAdapter2
import app.adapter.TagFilterAdapter
import app.listeners.FilterPostHiltActivity
import app.listeners.FilterPostObserver2
import app.listeners.ResponseObserver
import app.listeners.ResponseObserver2
import app.listeners.ResultObserver
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.media.PreferenceStore
import app.network.ItemResponseCallback
import app.network.LiveDataCallback15
import app.network.LiveDataResultCallbackI
import app.paging.EndlessRecyclerOnScrollListener
import app.profile.AttachmentPicker
import app.profile.GroupEventTracker
import app.profile.ResponseManager
import com.fendeno.app.share.ShareHelper
import com.fendeno.app.viewmodel.FeedViewModel
import com.fendeno.ljuniversity.app.R

class FilterPostActivity : FilterPostHiltActivity(), FeedAdapter.ItemClickListener,
    ResponseManager.ResponseListener {

    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Paging starts from position 0, the companion default.
     */
    private var pageNumber: Int? = defaultPosition
    private var groupId: String? = null
    var groupType: String? = null
    private var userRole: String? = null
    private var categoryType: String? = null
    private lateinit var author: Group
    private var currentUser: ProfileResponse? = null
    private var keyword: String? = null
    private var postId: String? = null
    private var searchText: String? = null
    private var fileController: AttachmentPicker? = null
    private var categoryBottomSheet: BottomSheetDialog? = null
    private var categoryAdapter: TagFilterAdapter? = null
    private var selectedFilter = "All"
    private var hasNewUpdates: Boolean? = false
    private var hasOwnPosts: Boolean? = false
    var adapter: GroupFeedAdapter2? = null
    private var feedType: String? = null
    /**
     * This full list is requested only when hasNewUpdates is true. Otherwise the request uses the
     * single current feedType.
     */
    val feedTypes: Array<String> = arrayOf(
        "FORUM_POST", "REQUIREMENTS_POST", "OFFERINGS_POST",
        "JOB_POST", "INTRODUCTION"
    )
    private var filterState: PreferenceStore? = null
    private var onScrollListener: EndlessRecyclerOnScrollListener? = null
    private var loadingMore: Boolean = false
    private var isLoading: Boolean = false
    private var lastFeed: Feed? = null
    private val viewCache = mutableMapOf<Int, View>()
    private val viewModel: FeedViewModel by viewModels()
    // Receiver for Comment Count updates
    private val commentCountReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The sender must put a FeedItem2 under "data". Any other type makes this cast throw
            // before the action is checked.
            val mCompletePostItem = intent?.getSerializableExtra("data") as FeedItem2
            when (intent.action) {
                "commentCount" -> {
                    // The loop never leaves early. Every list item whose id matches gets the new
                    // count and its own row refresh.
                    run breaking@{
                        for ((pos, item) in this@FilterPostActivity.viewModel.getFilteredItems()
                            .withIndex()) {
                            // A post can sit in any of six nested slots, so the broadcast id is
                            // compared against each one. A slot that is null never matches.
                            if (item.postAdmin?.id.equals(mCompletePostItem.id) ||
                                item.post?.id.equals(mCompletePostItem.id) ||
                                item.requirements?.id.equals(mCompletePostItem.id) ||
                                item.offerings?.id.equals(mCompletePostItem.id) ||
                                item.jobs?.id.equals(mCompletePostItem.id) ||
                                item.event?.id.equals(mCompletePostItem.id)
                            ) {
                                // All six slots get the count, not only the one that matched. The
                                // null ones are skipped by the safe call.
                                item.postAdmin?.totalComments = mCompletePostItem.totalComments
                                item.post?.totalComments = mCompletePostItem.totalComments
                                item.requirements?.totalComments = mCompletePostItem.totalComments
                                item.offerings?.totalComments = mCompletePostItem.totalComments
                                item.jobs?.totalComments = mCompletePostItem.totalComments
                                item.event?.totalComments = mCompletePostItem.totalComments
                                adapter?.notifyItemChanged(pos)
                            }
                        }
                    }
                }

                "likeCount" -> {
                    updateMatchingItems(mCompletePostItem)
                }
            }
        }
    }

    /**
     * The selected tag's id becomes the search text, and the list is rebuilt through
     * setUpRecyclerView.
     */
    private val categorySelectedListener = { position: Int ->
        trackCategoryFilter(false)
        categoryAdapter?.selectedFilter =
            categoryAdapter?.items?.get(position)?.masterTag?.name.toString()
        this.searchText = categoryAdapter?.items?.get(position)?.id
        categoryAdapter?.notifyDataSetChanged()
        categoryBottomSheet?.dismiss()
        if (categoryAdapter?.selectedFilter.equals("All")) {
            val selectedText = findCachedViewById(R.id.txtTagTitle) as TextView
            selectedText.text = getString(R.string.select_category)
        } else {
            val selectedText = findCachedViewById(R.id.txtTagTitle) as TextView
            selectedText.text = categoryAdapter?.selectedFilter
        }
        this.selectedFilter = categoryAdapter?.selectedFilter.toString()
        setUpRecyclerView()
    }

    override fun onCommentAction(
        groupFeeds: Feed,
        postItem: FeedItem2?,
        i: Int
    ) {
        val feedFilter = FeedFilter()
        feedFilter.setPostId(postItem?.id)
        feedFilter.setFeedType(groupFeeds.feedType)

        // In the own-posts view every tap goes to removal, and the stored flag is left unchanged.
        if (hasOwnPosts == true) {
            submitLike(feedFilter, i)
        } else {
            // Toggle isBookmarked state
            groupFeeds.setIsBookMarked(if (groupFeeds.isBookMarked == 0) 1 else 0)
            if (groupFeeds.isBookMarked == 0) {
                submitLike(
                    feedFilter,
                    i
                )
            } else {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    val liveData: androidx.lifecycle.MutableLiveData<Any> =
                        androidx.constraintlayout.core.b_2.b(viewModel.postLikeRepository)
                    viewModel.postLikeRepository.apiClient.addBookmark(
                        viewModel.postLikeRepository.userId,
                        feedFilter
                    )
                        .enqueue(ItemResponseCallback(liveData))
                    // Adding is observed with ResultObserver code 1, while removal in submitLike
                    // uses code 0 with the same position.
                    liveData.observe(
                        this,
                        ResultObserver(this, i, 1)
                    )
                } else {
                    showToast(getString(R.string.internet_error))
                }
                // Feed types not listed here, such as INTRODUCTION, leave the property null. The
                // save is still tracked.
                var property: String? = null
                when (groupFeeds.feedType) {
                    "FORUM_POST" -> property = "forum"
                    "FORUM_DISCUSSION" -> property = "discussion"
                    "JOB_POST" -> property = "job"
                    "OFFERINGS_POST" -> property = "offering"
                    "REQUIREMENTS_POST" -> property = "requirement"
                    "EVENT" -> property = "event"
                    "ADMIN_POST" -> property = "official"
                    "PAYMENT_DONATION" -> property = "payment"
                }
                // Tracking runs even when there is no network, right after the offline toast.
                GroupEventTracker(this).trackPostSaved(
                    groupId, groupType, postItem?.id, property, "feed"
                )
            }
        }
    }

    override fun onShareAction(groupFeeds: Feed) {
        val intent = Intent(this, CommentActivity::class.java)
        intent.putExtra("groupId", groupId)
        intent.putExtra("user_role", userRole)
        intent.putExtra("type", groupFeeds.feedType)
        // Only the listed feed types open CommentActivity. Any other type returns without starting
        // anything.
        when (groupFeeds.feedType) {
            "FORUM_POST", "INTRODUCTION" ->
                intent.putExtra("id", groupFeeds.post?.id)

            "JOB_POST" ->
                intent.putExtra("id", groupFeeds.jobs?.id)
            "OFFERINGS_POST" ->
                intent.putExtra("id", groupFeeds.offerings?.id)
            "REQUIREMENTS_POST" ->
                intent.putExtra("id", groupFeeds.requirements?.id)
            "EVENT" ->
                intent.putExtra("id", groupFeeds.event?.id)
            "ADMIN_POST" ->
                if (groupFeeds.postAdmin?.isCommentOnOff == true) {
                    intent.putExtra("id", groupFeeds.postAdmin?.id)
                } else {
                    AppUiHelper.showLockedDialog(this)
                    return
                }

            else -> return
        }
        startActivity(intent)
    }

    override fun onAttended(event: Event2?, i: Int) {
        // The row is refreshed with lastFeed as the change payload, and the broadcast only goes
        // out when an event is given.
        adapter?.notifyItemChanged(i, lastFeed)
        if (event != null) {
            val intent = Intent("attendCount")
            intent.putExtra("data", event)
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
    }

    fun shareFeed(title: String?, name: String?, date: String?, strNav: String?) {
        ShareHelper.sharePost(
            this,
            this, groupId, postId, title, name, date, strNav.toString(),
            currentUser?.referralCode, "MoreOption"
        )
    }

    private fun submitLike(feedFilter: FeedFilter, i: Int) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The result holder comes from the like repository, and the removal response is routed
            // into it through LiveDataCallback15.
            val liveData: androidx.lifecycle.MutableLiveData<Any> =
                androidx.constraintlayout.core.b_2.b(viewModel.postLikeRepository)
            viewModel.postLikeRepository.apiClient.removeBookmark(
                viewModel.postLikeRepository.userId,
                feedFilter
            )
                .enqueue(LiveDataCallback15(liveData))
            liveData.observe(
                this,
                ResultObserver(this, i, 0)
            )
        } else {
            showToast(getString(R.string.internet_error))
        }
    }

    private fun loadGroups() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            val liveData: androidx.lifecycle.MutableLiveData<Any?> =
                androidx.lifecycle.MutableLiveData()
            // The request reuses the filter repository's lastQuery. Observer code 0 tells the
            // shared observer which result this is.
            viewModel.feedFilterRepository.apiClient
                .checkForumIntro(viewModel.feedFilterRepository.lastQuery)
                .enqueue(LiveDataResultCallbackI(liveData))
            liveData.observe(
                this,
                FilterPostObserver2(this, 0)
            )
        } else {
            showToast(getString(R.string.internet_error))
        }
    }

    fun loadFeedPage(i: Int, cursor: String?) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Page 1 is the first load. Only that page shows progress and may send the feed-viewed
            // event.
            if (i == 1) {
                showProgress(1)
                // Tracking happens only on the plain type-filtered feed. A null flag does not
                // equal false, so it also skips tracking.
                if (hasNewUpdates == false && hasOwnPosts == false) {
                    when (feedType) {
                        "FORUM_POST" ->
                            GroupEventTracker(this).trackGroupFeedViewed(
                                groupId,
                                groupType,
                                "forum"
                            )

                        "ADMIN_POST" ->
                            GroupEventTracker(this).trackGroupFeedViewed(
                                groupId,
                                groupType,
                                "official"
                            )

                        "EVENT" -> GroupEventTracker(this).trackGroupFeedViewed(
                            groupId,
                            groupType,
                            "event"
                        )

                        "OFFERINGS_POST" ->
                            GroupEventTracker(this).trackGroupFeedViewed(
                                groupId,
                                groupType,
                                "offering"
                            )

                        "REQUIREMENTS_POST" ->
                            GroupEventTracker(this).trackGroupFeedViewed(
                                groupId,
                                groupType,
                                "requirement"
                            )

                        "INTRODUCTION" ->
                            GroupEventTracker(this).trackGroupFeedViewed(
                                groupId,
                                groupType,
                                "intro"
                            )

                        "JOB_POST" ->
                            GroupEventTracker(this).trackGroupFeedViewed(
                                groupId,
                                groupType,
                                "job"
                            )
                    }
                }
            }
            // Without new updates only the current feed type is requested
            val feedPage = viewModel.getFeedPage(
                i, cursor.toString(), this.keyword, this.searchText,
                if (hasNewUpdates == false) arrayOf(feedType ?: "") else feedTypes, hasOwnPosts
            )
            // The same observer handles every page. It receives the page number so it can tell a
            // first load from an append.
            feedPage.observe(
                this,
                ResponseObserver2(i, 5, this)
            )
        } else {
            // The message string is looked up but not shown. Offline state is signalled only
            // through the no-internet view.
            getString(R.string.internet_error)
            showNoInternetView()
        }

    }

    override fun onPostAction(
        actionType: String?,
        event: Event2?,
        i: Int
    ) {
        // Any actionType other than exactly "ATTENDING" is tracked as not-attending, including
        // null.
        val eventType = if (actionType == "ATTENDING") "attending" else "not-attending"
        GroupEventTracker(this).trackEventAttendanceMarked(
            groupId, groupType, eventType, "feed"
        )
        // Tracking is sent before the response request, so it is recorded whether or not that
        // request succeeds.
        ResponseManager(this, this).sendResponse(actionType, event, i)
    }

    // Receiver for Bookmark count updates
    private val bookmarkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The sender must put a FeedBookmark under "data", or this cast throws.
            val mCompletePostItem = intent?.getSerializableExtra("data") as FeedBookmark
            when (intent.action) {
                "bookmarkCount" -> {
                    for ((pos, item) in viewModel.getFilteredItems().withIndex()) {
                        // Bookmark updates match on the feed item's own id, not on the nested post
                        // ids used for comment counts.
                        if (item.id.equals(mCompletePostItem.feedId)) {
                            item.isBookMarked = mCompletePostItem.isBookMarked
                            adapter?.notifyItemChanged(pos)
                        }
                    }
                    // The empty state is rechecked after every bookmark broadcast, because a
                    // changed flag may leave the filtered list empty.
                    updateEmptyState()
                }
            }
        }
    }

    fun loadFeedsByType() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // A null feedType is sent as the text "null".
            val tagsData = viewModel.loadTagsByType(this.feedType.toString())
            tagsData.observe(
                this, ResponseObserver(11, this)
            )
        } else {
            showToast(getString(R.string.internet_error))
        }
    }

    companion object {
        private const val defaultPosition = 0
    }
}

/*
 * Shows one group's post feed narrowed to a single post type, to all types, or to saved posts, as
 * chosen by intent extras read in init, and reacts to every row action the feed adapter reports.
 * onCreate inflates the layout and runs init. Init reads the extras, clears the per-section update
 * flags in PreferenceStore, builds GroupFeedAdapter2 over feedViewModel.getFilteredItems() with an
 * endless scroll listener, and requests page 1 through loadFeedPage. onResume rebuilds the list
 * through setUpRecyclerView when those flags report pending updates. Like, comment and bookmark
 * changes travel as local broadcasts ("likeCount", "commentCount", "bookmarkCount"); the two
 * receivers here patch matching items of that same list in place and redraw their rows. Share,
 * option, report and save handlers write the shared fields postId and categoryType, which the
 * analytics calls and shareFeed then read, so those reads see whatever was written last.
 */
package com.fendeno.app.activity




import share.ShareHelper
import dates.DateFormatter
import images.ImageLoader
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
import api.model.ApiResponse
import api.model.CheckIntro
import api.model.FeedFilter
import api.model.FeedItem2
import api.model.Group
import api.model.ProfileResponse
import app.adapter.FeedAdapter
import app.adapter.GroupFeedAdapter2
import analytics.AnalyticsClient
import app.adapter.TagFilterAdapter
import app.listeners.FilterPostHiltActivity
import dagger.hilt.android.AndroidEntryPoint
import app.listeners.FilterPostObserver2
import app.listeners.ResponseObserver
import app.listeners.ResponseObserver2
import app.listeners.ResultObserver
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.media.PreferenceStore
import app.network.ItemResponseCallback
import app.network.LiveDataResultCallbackI
import app.paging.EndlessRecyclerOnScrollListener
import app.profile.AttachmentPicker
import app.profile.GroupEventTracker
import app.profile.ResponseManager
import com.fendeno.app.viewmodel.FeedViewModel
import com.fendeno.ljuniversity.app.R
import android.text.Html
import api.model.Attachment
import java.text.SimpleDateFormat
import java.util.TimeZone
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ClickActionListener
import api.model.FeedPost
import api.model.UserStatusInGroup
import org.json.JSONException
import org.json.JSONObject
import app.listeners.SheetOptionClickListener
import androidx.lifecycle.MutableLiveData
import app.callback.ActionDispatcher
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_filter_post.*
import app.listeners.DispatchingClickListener
import app.listeners.FilterPostObserver3
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import app.listeners.FilterPostObserver
import android.widget.LinearLayout
import app.listeners.ClickDispatcher
import app.listeners.DialogActionClickListener
import app.listeners.FilterPostClickListener
import app.listeners.FilterPostOptionsClickListener
import app.listeners.FilterPostShareClickListener
import java.text.DateFormat
import java.util.Date

@AndroidEntryPoint
class FilterPostActivity : FilterPostHiltActivity(), GroupFeedAdapter2.ItemClickListener,
    ResponseManager.ResponseListener {


    /**
     * Created once in init and shared by the RecyclerView and the endless scroll listener; being
     * lateinit, any use before init throws.
     */
    lateinit var layoutManager: LinearLayoutManager
    /**
     * Starts at defaultPosition (0); init overwrites it with the "post_limit" extra, which also
     * falls back to 0 when the extra is missing.
     */
    var pageNumber: Int? = defaultPosition
    /**
     * From the "groupId" extra; passed to every tracking call and every intent this screen starts,
     * and, when not null, to feedViewModel.setSearchFilter in init.
     */
    var groupId: String? = null
    var groupType: String? = null
    /**
     * From the "user_role" extra; the values "ADMIN" and "SUBADMIN" unlock the add-post button on
     * official and event feeds and the remind, pin and delete options in onOptionAction.
     */
    var userRole: String? = null
    /**
     * Short tracking label such as "job" or "offering", rewritten by onSaveAction, onOptionAction
     * and onReportAction right before their analytics call; an unmatched type leaves the value
     * from the previous call.
     */
    var categoryType: String? = null
    @JvmField
    var author: Group? = null
    @JvmField
    var currentUser: ProfileResponse? = null
    /**
     * From the "id" extra; sent as the keyword of every getFeedPage request, and null when the
     * extra is absent.
     */
    private var keyword: String? = null
    @JvmField
    var postId: String? = null
    /**
     * Id of the tag chosen in the category sheet; null until a category is picked, then sent with
     * every page request.
     */
    private var searchText: String? = null
    /**
     * Created in init; onAttachmentClick needs it, so an attachment tap before init would throw.
     */
    lateinit var fileController: AttachmentPicker
    var categoryBottomSheet: BottomSheetDialog? = null
    /**
     * Both are read by categorySelectedListener; while either is null, the listener's steps on
     * that object are skipped by the safe calls.
     */
    var categoryAdapter: TagFilterAdapter? = null
    /**
     * Name of the chosen category; "All" stands for no category and makes the title show the
     * generic prompt.
     */
    var selectedFilter = "All"
    /**
     * These are nullable; every check compares them to true, so null acts the same as false.
     */
    // Either flag hides the indication menu item
    private var hasNewUpdates: Boolean? = false
    /**
     * From the "viewBookmark" extra. When true, the toolbar names saved posts, onCommentAction
     * always calls submitLike, and the value is passed to getFeedPage. hasNewUpdates (from
     * "memberProfile") instead widens the request to feedTypes.
     */
    var hasOwnPosts: Boolean? = false
    /**
     * Rebuilt by init and setUpRecyclerView over feedViewModel.getFilteredItems(); the receivers
     * and like handlers redraw rows through it, and those calls do nothing while it is null.
     */
    var adapter: GroupFeedAdapter2? = null
    /**
     * From the "feed_type" extra and null without it; nearly every branch in this class switches
     * on it, and a null or unknown value matches none of the listed types.
     */
    var feedType: String? = null
    /**
     * Sent as the type list when hasNewUpdates is true. It holds five types; EVENT and ADMIN_POST
     * are not among them.
     */
    private val feedTypes = arrayOf(
        "FORUM_POST",
        "REQUIREMENTS_POST",
        "OFFERINGS_POST",
        "JOB_POST",
        "INTRODUCTION",
    )
    /**
     * Preference-backed update flags: init clears all section flags, applyTypeFilter sets one, and
     * onResume reads them to decide whether to reload.
     */
    var filterState: PreferenceStore? = null
    /**
     * Built in init; setUpRecyclerView calls reset() on it, so that method may run only after
     * init.
     */
    private lateinit var onScrollListener: EndlessRecyclerOnScrollListener
    /**
     * Set by loadMore and cleared by setUpRecyclerView; the scroll listener's isLastPage() returns
     * this value.
     */
    var loadingMore: Boolean = false
    var isLoading: Boolean = false
    @JvmField
    var lastFeed: Feed? = null
    /**
     * Obtained through the viewModels() delegate, so it outlives configuration changes; it holds
     * the filtered list and the repositories used here.
     */
    val feedViewModel: FeedViewModel by viewModels()
    // Receiver for Comment Count updates
    private val commentCountReceiver = object : BroadcastReceiver() {
        // Registered for both "likeCount" and "commentCount" in onCreate. Every such broadcast
        // must carry a FeedItem2 under "data", because the plain cast throws for a missing or
        // different extra. Any other action is ignored after the cast.
        override fun onReceive(context: Context?, intent: Intent?) {
            val mCompletePostItem = intent?.getSerializableExtra("data") as FeedItem2
            when (intent.action) {
                "commentCount" -> {
                    // The loop has no early exit, so every entry holding the post gets the new
                    // count, not only the first.
                    run breaking@{
                        for ((pos, item) in this@FilterPostActivity.feedViewModel.getFilteredItems()
                            .withIndex()) {
                            // A feed entry keeps its post in one of six slots, and each slot is
                            // compared with String?.equals. Under that rule a null slot matches
                            // only a null broadcast id.
                            if (item.postAdmin?.id.equals(mCompletePostItem.id) ||
                                item.post?.id.equals(mCompletePostItem.id) ||
                                item.requirements?.id.equals(mCompletePostItem.id) ||
                                item.offerings?.id.equals(mCompletePostItem.id) ||
                                item.jobs?.id.equals(mCompletePostItem.id) ||
                                item.event?.id.equals(mCompletePostItem.id)
                            ) {
                                // All six slots are written, and the safe calls skip the null
                                // ones, so only the slot that holds the post changes.
                                item.postAdmin?.totalComments = mCompletePostItem.totalComments
                                item.post?.totalComments = mCompletePostItem.totalComments
                                item.requirements?.totalComments = mCompletePostItem.totalComments
                                item.offerings?.totalComments = mCompletePostItem.totalComments
                                item.jobs?.totalComments = mCompletePostItem.totalComments
                                item.event?.totalComments = mCompletePostItem.totalComments
                                // Redraws just this row; pos comes from getFilteredItems(), the
                                // list the adapter was built on.
                                adapter?.notifyItemChanged(pos)
                            }
                        }
                    }
                }

                "likeCount" -> {
                    // Like changes go through updateMatchingItems, which copies the like flag,
                    // count and last liker instead of the comment count.
                    updateMatchingItems(mCompletePostItem)
                }
            }
        }
    }

    /**
     * Runs when the category row at position is tapped. It tracks use of the filter, marks that
     * tag as selected, stores its id as searchText, closes the sheet, shows the tag name (or the
     * prompt for "All") as the title, and reloads from page 1. Example: picking a tag named
     * "Design" with id "t7" sets the title to "Design", and the next getFeedPage call carries
     * "t7".
     */
    val categorySelectedListener = { position: Int ->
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

    /**
     * Toggles the saved state of the post at position i. In the saved-posts view (hasOwnPosts
     * true) it always calls submitLike. Elsewhere it flips isBookMarked locally, then removes when
     * the new value is 0 and adds otherwise. Example: isBookMarked 0 becomes 1, so addBookmark is
     * sent and a saved event is tracked; 1 becomes 0, so submitLike runs.
     */
    override fun onCommentAction(
        groupFeeds: Feed,
        postItem: FeedItem2?,
        i: Int
    ) {
        // The filter carries the nested post id from postItem and the feed type of the entry.
        val feedFilter = FeedFilter()
        feedFilter.setPostId(postItem?.id)
        feedFilter.setFeedType(groupFeeds.feedType)

        if (hasOwnPosts == true) {
            submitLike(feedFilter, i)
        } else {
            // Toggle isBookmarked state
            groupFeeds.setIsBookMarked(if (groupFeeds.isBookMarked == 0) 1 else 0)
            // The flip above maps 0 to 1 and every other value, 2 included, to 0. This branch
            // therefore sees 0 when the post was saved before the tap.
            if (groupFeeds.isBookMarked == 0) {
                submitLike(
                    feedFilter,
                    i
                )
            } else {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    // A fresh holder per request: ItemResponseCallback writes the add-bookmark
                    // response into it, and ResultObserver gets position i and the value 1, where
                    // submitLike passes 0.
                    val liveData: androidx.lifecycle.MutableLiveData<ApiResponse<FeedBookmark>> =
                        androidx.lifecycle.MutableLiveData()
                    feedViewModel.postLikeRepository.apiClient.addBookmark(
                        feedViewModel.postLikeRepository.userId,
                        feedFilter
                    )
                        .enqueue(ItemResponseCallback(liveData))
                    liveData.observe(
                        this,
                        ResultObserver(this, i, 1)
                    )
                } else {
                    showToast(getString(R.string.internet_error))
                }
                // Maps the feed type to the label of the save event; INTRODUCTION and any unlisted
                // type leave it null, and the event is still sent.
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
                // Tracked right after enqueueing and also when offline, so the event does not
                // depend on the request's outcome.
                GroupEventTracker(this).trackPostSaved(
                    groupId, groupType, postItem?.id, property, "feed"
                )
            }
        }
    }

    /**
     * Opens CommentActivity for the post held in the slot that matches feedType. Official posts
     * open only when isCommentOnOff is true; when it is false or null, the locked dialog shows and
     * nothing starts. Types not listed return without opening anything.
     */
    override fun onShareAction(groupFeeds: Feed) {
        val intent = Intent(this, CommentActivity::class.java)
        intent.putExtra("groupId", groupId)
        intent.putExtra("user_role", userRole)
        intent.putExtra("type", groupFeeds.feedType)
        // FORUM_POST and INTRODUCTION both keep their post in the post slot.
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

    /**
     * Redraws row i with lastFeed as payload and, for a non-null event, broadcasts "attendCount";
     * onCreate here registers no receiver for that action.
     */
    override fun onAttended(event: Event2?, i: Int) {
        adapter?.notifyItemChanged(i, lastFeed)
        if (event != null) {
            val intent = Intent("attendCount")
            intent.putExtra("data", event)
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
    }

    /**
     * Hands the share parts to ShareHelper together with groupId, the current postId field and the
     * user's referral code. Arguments are positional: onSaveAction passes message type, heading,
     * body text and attachment link as title, name, date and strNav. A null strNav reaches
     * ShareHelper as the text "null".
     */
    fun shareFeed(title: String?, name: String?, date: String?, strNav: String?) {
        ShareHelper.sharePost(
            this,
            this, groupId, postId, title, name, date, strNav.toString(),
            currentUser?.referralCode, "MoreOption"
        )
    }

    /**
     * Sends removeBookmark for feedFilter, not a like request. The response lands in a new
     * MutableLiveData observed by ResultObserver with position i and the value 0. Offline it only
     * shows a toast.
     */
    fun submitLike(feedFilter: FeedFilter, i: Int) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The result holder comes from the like repository, and the removal response is routed
            // into it through ItemResponseCallback.
            val liveData: androidx.lifecycle.MutableLiveData<ApiResponse<FeedBookmark>> =
                androidx.lifecycle.MutableLiveData()
            feedViewModel.postLikeRepository.apiClient.removeBookmark(
                feedViewModel.postLikeRepository.userId,
                feedFilter
            )
                .enqueue(ItemResponseCallback(liveData))
            liveData.observe(
                this,
                ResultObserver(this, i, 0)
            )
        } else {
            showToast(getString(R.string.internet_error))
        }
    }

    /**
     * Calls checkIntro with the filter repository's lastQuery and observes the result with
     * FilterPostObserver2 and the value 0; onStatsAction uses the same observer type with 1. Init
     * and onResume call it for INTRODUCTION feeds.
     */
    fun loadGroups() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            val liveData: androidx.lifecycle.MutableLiveData<ApiResponse<CheckIntro>> =
                androidx.lifecycle.MutableLiveData()
            feedViewModel.feedFilterRepository.apiClient
                .checkIntro(feedViewModel.feedFilterRepository.lastQuery)
                .enqueue(LiveDataResultCallbackI(liveData))
            liveData.observe(
                this,
                FilterPostObserver2(this, 0)
            )
        } else {
            showToast(getString(R.string.internet_error))
        }
    }

    /**
     * Requests page i of the feed. Page 1 shows progress and, for a plain single-type view,
     * records a feed-viewed event. cursor is "" for page 1 and the last item's createTime for
     * later pages, and toString() turns a null cursor into "null". Offline it shows the
     * no-internet view rather than a toast.
     */
    fun loadFeedPage(i: Int, cursor: String?) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (i == 1) {
                showProgress(1)
                if (hasNewUpdates == false && hasOwnPosts == false) {
                    // Maps feedType to the viewed-event label; a null or unlisted type records
                    // nothing.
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
            val feedPage = feedViewModel.getFeedPage(
                i, cursor.toString(), this.keyword, this.searchText,
                if (hasNewUpdates == false) arrayOf(feedType ?: "") else feedTypes, hasOwnPosts
            )
            // A new observer is attached for every page request and bound to this activity's
            // lifecycle; ResponseObserver2 receives the page number, the value 5 and this
            // activity. Example: feedType "JOB_POST" with hasNewUpdates false sends the array
            // ["JOB_POST"], and a null feedType sends [""].
            feedPage.observe(
                this,
                ResponseObserver2(i, 5, this)
            )
        } else {
            getString(R.string.internet_error)
            showNoInternetView()
        }

    }

    /**
     * Records attendance from the feed and passes the choice to ResponseManager, with this
     * activity as both context and listener. "ATTENDING" maps to "attending"; every other value,
     * null included, maps to "not-attending".
     */
    override fun onPostAction(
        actionType: String?,
        event: Event2?,
        i: Int
    ) {
        val eventType = if (actionType == "ATTENDING") "attending" else "not-attending"
        GroupEventTracker(this).trackEventAttendanceMarked(
            groupId, groupType, eventType, "feed"
        )
        // actionType.toString() sends the text "null" when no action type was given.
        ResponseManager(this, this).sendResponse(actionType.toString(), event, i)
    }

    // Receiver for Bookmark count updates
    private val bookmarkReceiver = object : BroadcastReceiver() {
        // Registered for "bookmarkCount"; the "data" extra must be a FeedBookmark or the cast
        // throws. It matches the entry's own id against feedId, not the nested post id, copies
        // isBookMarked to every match, then rechecks the empty state.
        override fun onReceive(context: Context?, intent: Intent?) {
            val mCompletePostItem = intent?.getSerializableExtra("data") as FeedBookmark
            when (intent.action) {
                "bookmarkCount" -> {
                    for ((pos, item) in feedViewModel.getFilteredItems().withIndex()) {
                        if (item.id.equals(mCompletePostItem.feedId)) {
                            item.isBookMarked = mCompletePostItem.isBookMarked
                            adapter?.notifyItemChanged(pos)
                        }
                    }
                    updateEmptyState()
                }
            }
        }
    }

    /**
     * Loads the category tags for feedType and observes them with ResponseObserver and the value
     * 11; a null feedType is sent as "null". Init and onResume call it for requirement, offering
     * and job feeds.
     */
    fun loadFeedsByType() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            val tagsData = feedViewModel.loadTagsByType(this.feedType.toString())
            tagsData.observe(
                this, ResponseObserver(11, this)
            )
        } else {
            showToast(getString(R.string.internet_error))
        }
    }

    companion object {
        /**
         * Initial value of pageNumber.
         */
        const val defaultPosition = 0
    }


    // Builds the share text for a feed item depending on its type and hands it to shareFeed.
    override fun onSaveAction(groupFeeds: Feed) {
        // Each branch writes postId and categoryType and builds a heading (bodyPart), the message
        // text and the first usable attachment link. The default text below is kept when a branch
        // does not replace it, and unknown types end with a null message.
        var bodyPart: String? = null
        var whatsAppShareBack: String? =
            "Hello,\nSee this Post!\n\nKindly forward this to suitable people.\n------\nOriginal post:"
        var messageBody: String? = null
        var attachmentLink: String? = null

        // Switches on messageType and reads the singular slots (requirement, job, introduction,
        // adminPost, offering, event). onShareAction and onOptionAction instead read feedType and
        // the plural slots.
        when (groupFeeds.messageType) {
            "REQUIREMENTS_POST" -> {
                postId = groupFeeds.requirement?.id
                categoryType = "requirement"
                // String concatenation turns a missing group into the text "null", so the heading
                // then ends in "| null".
                bodyPart = resources.getString(R.string.check_new_requirement) + " | " +
                        groupFeeds.requirement?.group?.name

                if (groupFeeds.requirement?.description != null && groupFeeds.requirement?.description != "")
                    messageBody = groupFeeds.requirement?.description

                if (messageBody != null && messageBody != "") {
                    // With a description, the text is greeting, title, description and the forward
                    // request; without one, the description part is left out. A null title appears
                    // as "null".
                    whatsAppShareBack = "Hello,\nSee this Requirement!\n------\n" + "${
                        groupFeeds.requirement?.title
                    }" + "\n\n" + "${
                        messageBody
                    }" + "\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                } else {
                    whatsAppShareBack = "Hello,\nSee this Requirement!\n------\n" + "${
                        groupFeeds.requirement?.title
                    }" + "\n\n" + "Kindly forward this to suitable people.\n------\nOriginal post:"
                }

                // An attachmentCount of exactly 0 skips the scan; a null count does not equal 0,
                // so the list is still scanned.
                var checklink = false
                if (groupFeeds.requirement?.attachmentCount == 0)
                    checklink = true
                if (!checklink) {
                    // Takes the first attachment whose fileUrl is neither null nor empty; an empty
                    // or missing list leaves attachmentLink null.
                    val list: List<Attachment> = groupFeeds.requirement?.attachments ?: arrayListOf()
                    for (item in list) {
                        if (item.fileUrl == "" || item.fileUrl == null) {
                            continue
                        }
                        attachmentLink = item.fileUrl
                        break
                    }
                }
            }
            "JOB_POST" -> {
                postId = groupFeeds.job?.id
                categoryType = "job"
                bodyPart = resources.getString(R.string.check_new_job) + " | " +
                        groupFeeds.job?.group?.name

                if (groupFeeds.job?.description != null && groupFeeds.job?.description != "") {
                    messageBody = groupFeeds.job?.description
                }

                val jobLocation = groupFeeds.job?.location?.address

                // Four texts come from description and location: both present, description only,
                // location only, or neither. Only the first passes the description through
                // Html.fromHtml, which drops markup tags; the others insert it as stored. Example:
                // an empty description with location L gives the title, then "Job location:L",
                // then the forward request.
                if (messageBody != null && messageBody != "") {
                    if (jobLocation != null && jobLocation != "") {
                        whatsAppShareBack = "Hello,\nSee this Job Vacancy!\n------\n" + "${
                            groupFeeds.job?.title
                        }" + "\n\n" +
                                "${Html.fromHtml(messageBody)}" + "\n\nJob location:$jobLocation\n\nKindly forward this" + " to suitable people.\n------\nOriginal post:"
                    } else {
                        whatsAppShareBack = "Hello,\nSee this Job Vacancy!\n------\n" + "${
                            groupFeeds.job?.title
                        }" + "\n\n" + "${
                            messageBody
                        }" + "\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                    }
                } else if (jobLocation != null && jobLocation != "") {
                    whatsAppShareBack = "Hello,\nSee this Job Vacancy!\n------\n" + "${
                        groupFeeds.job?.title
                    }" + "\n\nJob location:$jobLocation\n\nKindly forward this" + " to suitable people.\n------\nOriginal post:"
                } else {
                    whatsAppShareBack = "Hello,\nSee this Job Vacancy!\n------\n" + "${
                        groupFeeds.job?.title
                    }" + "\n\n" + "Kindly forward this to suitable people.\n------\nOriginal post:"
                }

                var checklink = false
                if (groupFeeds.job?.attachmentCount == 0)
                    checklink = true
                if (!checklink) {
                    val list: List<Attachment> = groupFeeds.job?.attachments ?: arrayListOf()
                    for (item in list) {
                        if (item.fileUrl == "" || item.fileUrl == null) {
                            continue
                        }
                        attachmentLink = item.fileUrl
                        break
                    }
                }
            }
            "INTRODUCTION" -> {
                postId = groupFeeds.introduction?.id
                categoryType = "intro"
                bodyPart = resources.getString(R.string.check_new_post) + " | " +
                        groupFeeds.introduction?.group?.name

                if (groupFeeds.introduction?.message != null && groupFeeds.introduction?.message != "")
                    messageBody = "${groupFeeds.introduction?.message}"

                // Without a message, the default "See this Post!" text from the start of the
                // method stays in place.
                if (messageBody != null && messageBody != "")
                    whatsAppShareBack = "Hello,\nSee this Post!\n------\n" + "$messageBody" +
                            "\n\nKindly forward this to suitable people.\n------\nOriginal post:"

                var checklink = false
                if (groupFeeds.introduction?.attachmentCount == 0)
                    checklink = true
                if (!checklink) {
                    val list: List<Attachment> = groupFeeds.introduction?.attachments ?: arrayListOf()
                    for (item in list) {
                        if (item.fileUrl == "" || item.fileUrl == null)
                            continue
                        attachmentLink = item.fileUrl
                        break
                    }
                }
            }
            "ADMIN_POST" -> {
                postId = groupFeeds.adminPost?.id
                categoryType = "official"
                bodyPart =
                    resources.getString(R.string.new_important_update) + " | " + groupFeeds.adminPost?.group?.name

                if (groupFeeds.adminPost?.message != null && groupFeeds.adminPost?.message != "")
                    messageBody = "${groupFeeds.adminPost?.message}"

                // Repeats adminPost.message instead of messageBody; both hold the same non-empty
                // text on this path.
                if (messageBody != null && messageBody != "")
                    whatsAppShareBack = "Hello,\nSee this Important Update!\n------\n" + "${
                        groupFeeds.adminPost?.message
                    }" + "\n\n" +
                            "Kindly forward this to suitable people.\n------\nOriginal post:"
                else
                    whatsAppShareBack =
                        "Hello,\nSee this Important Update!\n\nKindly forward this to suitable people.\n------\nOriginal post:"

                var checklink = false
                if (groupFeeds.adminPost?.attachmentCount == 0)
                    checklink = true
                if (!checklink) {
                    val list: List<Attachment> = groupFeeds.adminPost?.attachments ?: arrayListOf()
                    for (item in list) {
                        if (item.fileUrl == "" || item.fileUrl == null)
                            continue
                        attachmentLink = item.fileUrl
                        break
                    }
                }
            }
            "FORUM_POST" -> {
                // Reads the introduction slot just as the INTRODUCTION branch does; the two
                // produce the same heading and text and differ only in categoryType.
                postId = groupFeeds.introduction?.id
                categoryType = "forum"
                bodyPart = resources.getString(R.string.check_new_post) + " | " +
                        groupFeeds.introduction?.group?.name

                if (groupFeeds.introduction?.message != null && groupFeeds.introduction?.message != "") {
                    messageBody = "${groupFeeds.introduction?.message}"
                }

                if (messageBody != null && messageBody != "")
                    whatsAppShareBack = "Hello,\nSee this Post!\n------\n" + "${
                        groupFeeds.introduction?.message
                    }" + "\n\n" +
                            "Kindly forward this to suitable people.\n------\nOriginal post:"

                var checklink = false
                if (groupFeeds.introduction?.attachmentCount == 0)
                    checklink = true
                if (!checklink) {
                    val list: List<Attachment> = groupFeeds.introduction?.attachments ?: arrayListOf()
                    for (item in list) {
                        if (item.fileUrl == "" || item.fileUrl == null)
                            continue
                        attachmentLink = item.fileUrl
                        break
                    }
                }
            }
            "OFFERINGS_POST" -> {
                postId = groupFeeds.offering?.id
                categoryType = "offering"
                bodyPart =
                    resources.getString(R.string.check_new_offering) + " | " + groupFeeds.offering?.group?.name

                if (groupFeeds.offering?.description != null && groupFeeds.offering?.description != "" || groupFeeds.offering?.discount != null && groupFeeds.offering?.discount != "")
                    messageBody = groupFeeds.offering?.description

                // Four texts come from description and discount, in the same shape as jobs: both
                // present (description via Html.fromHtml), description only, discount only, or
                // neither.
                if (groupFeeds.offering?.description != null && groupFeeds.offering?.description != "") {
                    messageBody = groupFeeds.offering?.description

                    if (groupFeeds.offering?.discount != null && groupFeeds.offering?.discount != "") {
                        whatsAppShareBack = "Hello,\nSee this Offering!\n------\n" + "${
                            groupFeeds.offering?.title
                        }" + "\n\n" + "${
                            Html.fromHtml(
                                messageBody
                            )
                        }" + "\n\nSpecial discount:" + "${groupFeeds.offering?.discount}" + "\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                    } else {
                        whatsAppShareBack = "Hello,\nSee this Offering!\n------\n" + "${
                            groupFeeds.offering?.title
                        }" + "\n\n" + "${
                            messageBody
                        }" + "\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                    }
                } else if (groupFeeds.offering?.discount != null && groupFeeds.offering?.discount != "") {
                    whatsAppShareBack = "Hello,\nSee this Offering!\n------\n" + "${
                        groupFeeds.offering?.title
                    }" + "\n\nSpecial discount:" + "${groupFeeds.offering?.discount}" + "\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                } else {
                    whatsAppShareBack = "Hello,\nSee this Offering!\n------\n" + "${
                        groupFeeds.offering?.title
                    }" + "\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                }

                var checklink = false
                if (groupFeeds.offering?.attachmentCount == 0)
                    checklink = true
                if (!checklink) {
                    val list: List<Attachment> = groupFeeds.offering?.attachments ?: arrayListOf()
                    for (item in list) {
                        if (item.fileUrl == "" || item.fileUrl == null)
                            continue
                        attachmentLink = item.fileUrl
                        break
                    }
                }
            }
            "EVENT" -> {
                // Events use a fixed heading with no string resource and take subject and medium
                // from the event.
                postId = groupFeeds.event?.id
                categoryType = "event"
                bodyPart =
                    "Check out the new EVENT/MEETING" + " | " + groupFeeds.event?.group?.name

                // With an end date, both dates go through DateFormatter; without one, the start is
                // parsed here.
                if (groupFeeds.event?.endDate != null) {
                    val start = DateFormatter.formatDate((groupFeeds.event?.startDate).toString())
                    val end = DateFormatter.formatDate((groupFeeds.event?.endDate).toString())

                    whatsAppShareBack =
                        "Hello,\nSee this Event/Meeting!\n" + "------\nSubject: ${groupFeeds.event?.subject}" + "\n\nMedium: ${groupFeeds.event?.medium}" +
                                "\n\nStart date & time: $start\nEnd date & time: $end" + "\n\nDetails: ${groupFeeds.event?.details}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                } else {
                    val start = try {
                        // Parses a UTC stamp shaped like year-month-dayThh:mm:ss, a dot, fraction
                        // digits and a literal Z, then prints it as "dd MMM yyyy, hh:mm a" in the
                        // device's zone. Any input that does not fit throws, and the start text
                        // becomes empty. That includes a stamp without the fraction and a null
                        // date, which arrives as "null".
                        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'")
                        sdf.timeZone = TimeZone.getTimeZone("UTC")
                        val myDate = sdf.parse((groupFeeds.event?.startDate).toString())
                        val sdfOutput = SimpleDateFormat("dd MMM yyyy, hh:mm a")
                        sdfOutput.timeZone = TimeZone.getDefault()
                        val showDateTime = sdfOutput.format(myDate)
                        showDateTime
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                    whatsAppShareBack =
                        "Hello,\nSee this Event/Meeting!\n" + "------\nSubject: ${groupFeeds.event?.subject}" + "\n\nMedium: ${groupFeeds.event?.medium}" +
                                "\n\nStart date & time: $start" + "\n\nDetails: ${groupFeeds.event?.details}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                }

                // The cover photo, when its url is non-empty, is the only link for events;
                // attachments are not scanned.
                val attachmentInA = groupFeeds.event?.coverPhoto?.url
                if (attachmentInA != "" && attachmentInA != null) {
                    attachmentLink = groupFeeds.event?.coverPhoto?.url
                }
            }
            else -> {
                // Unknown types share a null message, and postId and categoryType then keep the
                // values of the previous action.
                whatsAppShareBack = null
            }
        }

        // Tracks the share with the label "wa" before handing the parts to shareFeed, which reads
        // the postId set above.
        trackFilterPost(categoryType, "wa")
        shareFeed(
            groupFeeds.messageType,
            bodyPart,
            whatsAppShareBack,
            attachmentLink
        )
    }


    // -------------------------------------------------------------------------
    // State
    // -------------------------------------------------------------------------

    // -------------------------------------------------------------------------
    // RecyclerView
    // -------------------------------------------------------------------------

    fun setUpRecyclerView() {
        loadingMore = false
        onScrollListener.reset()
        adapter = GroupFeedAdapter2(
            this,
            feedViewModel.getFilteredItems(),
            groupId,
            this
        )
        // The adapter receives groupType through its feedItems2 property, set before the adapter
        // is attached.
        adapter?.feedItems2 = groupType
        val rv = findCachedViewById(R.id.rvFilterPost) as RecyclerView
        rv.adapter = adapter
        loadFeedPage(1, "")
    }

    // -------------------------------------------------------------------------
    // User info sheet
    // -------------------------------------------------------------------------

    /**
     * Populates the user info sheet views from [u] and [uInfo].
     */
    private fun showUserInfoSheet(
        dialog: BottomSheetDialog,
        date: String,
        u: ProfileResponse?,
        uInfo: UserStatusInGroup?
    ) {
        val userName = u?.firstName
        val lastName = u?.lastName
        val userImage = u?.profilePicture?.url
        // Each part is the first character of the name, or the text "null" when that name is
        // absent, so a missing last name shows as e.g. "Anull". An empty name adds nothing.
        val initial = "${userName?.take(1)}${lastName?.take(1)}"
        // The !! calls mean the sheet layout must contain every view looked up here; a missing one
        // throws.
        val imgUser = dialog.findViewById<ImageView>(R.id.imgProfile)!!
        ImageLoader.loadProfileImage(this, userImage, imgUser, initial)

        // Role badge
        when {
            // Role is checked before status, so an admin or sub-admin whose status is "REMOVED"
            // still gets the badge. The final branch leaves the badge's visibility as the layout
            // set it.
            uInfo?.role == "ADMIN" -> {
                dialog.findViewById<ImageView>(R.id.imgAdmin)!!.visibility = View.VISIBLE
                dialog.findViewById<ImageView>(R.id.imgAdmin)!!.setImageResource(R.drawable.icon_admin)
                dialog.findViewById<TextView>(R.id.txtDate)!!.text = "Admin • ${DateFormatter.formatDate(date)}"
            }
            uInfo?.role == "SUBADMIN" -> {
                dialog.findViewById<ImageView>(R.id.imgAdmin)!!.visibility = View.VISIBLE
                dialog.findViewById<ImageView>(R.id.imgAdmin)!!.setImageResource(R.drawable.img_co_admin)
                dialog.findViewById<TextView>(R.id.txtDate)!!.text = "Sub-admin • ${DateFormatter.formatDate(date)}"
            }
            uInfo?.userStatus == "REMOVED" -> {
                dialog.findViewById<ImageView>(R.id.imgAdmin)!!.visibility = View.GONE
                dialog.findViewById<TextView>(R.id.txtDate)!!.text = DateFormatter.formatDate(date)
            }
            else -> {
                dialog.findViewById<TextView>(R.id.txtDate)!!.text = DateFormatter.formatDate(date)
            }
        }

        // Name — self-label
        if (currentUser?.id == u?.id) {
            dialog.findViewById<TextView>(R.id.txtUserName)!!.text =
                "${userName.toString().trim()} ${lastName.toString().trim()} (You)"
        } else {
            dialog.findViewById<TextView>(R.id.txtUserName)!!.text =
                "${userName.toString().trim()} ${lastName.toString().trim()}"
        }

        // Work: hidden only when the work list is present and empty
        val allWork = u?.work
        if (allWork?.isEmpty() == true) {
            dialog.findViewById<TextView>(R.id.txtUserWork)!!.visibility = View.GONE
        } else {
            dialog.findViewById<TextView>(R.id.txtUserWork)!!.visibility = View.VISIBLE
            // Only the first work entry is shown. With no work list at all, the view stays visible
            // and every part becomes "null", e.g. "null at null".
            val designation = u?.work?.get(0)?.designation
            if (designation != null) {
                dialog.findViewById<TextView>(R.id.txtUserWork)!!.text =
                    "$designation at ${u?.work?.get(0)?.organisationName}"
            } else {
                dialog.findViewById<TextView>(R.id.txtUserWork)!!.text =
                    "${u?.work?.get(0)?.workType} at ${u?.work?.get(0)?.organisationName}"
            }
        }

        // Case 2 closes the sheet and opens the author's profile.
        dialog.findViewById<RelativeLayout>(R.id.rlTopMore)!!.setOnClickListener(
            ClickActionListener(2, dialog, this, u)
        )
    }

    // -------------------------------------------------------------------------
    // Actions
    // -------------------------------------------------------------------------

    override fun onItemAction(item: FeedPost) {
        GroupEventTracker(this).trackPostAdvancedButtonClicked("feed")
        val specialDiscounts = item.specialDiscounts
        AppUiHelper.showDiscountDialog(this, specialDiscounts)
    }

    // -------------------------------------------------------------------------
    // Analytics
    // -------------------------------------------------------------------------

    fun trackCategoryFilter(onView: Boolean) {
        var postType = "job"
        if (feedType == "REQUIREMENTS_POST") {
            postType = "requirement"
        } else if (feedType == "OFFERINGS_POST") {
            postType = "offering"
        }
        if (onView) {
            // analyticsClient is cast to AnalyticsClient, and a client of another type makes the
            // cast throw. A JSONException stops the put chain, and the event is sent with the keys
            // added so far.
            GroupEventTracker(this).apply {
                (analyticsClient as AnalyticsClient).track("Post Feed - Category Filter Viewed", JSONObject().apply {
                    try {
                        put("group_id", groupId).put("group_type", groupType)
                            .put("post_type", postType)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                })
            }
        } else {
            GroupEventTracker(this).apply {
                (analyticsClient as AnalyticsClient).track("Post Feed - Category Filter Used", JSONObject().apply {
                    try {
                        put("group_id", groupId).put("group_type", groupType)
                            .put("post_type", postType)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                })
            }
        }
    }

    /**
     * Reads the postId field, so callers set it first; filter is the share channel label, such as
     * "wa".
     */
    fun trackFilterPost(filterType: String?, filter: String) {
        GroupEventTracker(this).trackPostShareButtonClicked(
            groupId, groupType, postId, filterType, filter, "feed"
        )
    }

    // -------------------------------------------------------------------------
    // Misc
    // -------------------------------------------------------------------------

    override fun onAttachmentClick(coverImage: Attachment) {
        // Passes this screen's root layout together with the attachment to the download dialog;
        // fileController comes from init.
        val rlFilterPost = findCachedViewById(R.id.rlFilterPost) as RelativeLayout
        fileController.showDownloadDialog(this@FilterPostActivity, coverImage, rlFilterPost, groupId, groupType)
    }


    @JvmField
    var selectedType: String? = null

    var aboutId: String? = null


    /**
     * Builds share parts from lastFeed in the same shape as onOptionAction and shares them. For
     * each type it sets the title, the description and the first attachment url, and stores
     * postId. When lastFeed or its type is null, or the type is unlisted, all parts stay null and
     * postId keeps its previous value.
     */
    fun shareSelectedPost() {
        var title: String? = null
        var type: String? = null
        var typeLabel: String? = null
        var imageUrl: String? = null
        var description: String? = null

        val feedType = lastFeed?.feedType
        if (feedType != null) {
            when (feedType) {
                "OFFERINGS_POST" -> {
                    val file = lastFeed?.offerings

                    title = "${resources.getString(R.string.check_new_offering)} | ${file?.group?.name}"

                    // Four cases come from description and specialDiscounts; only when both are
                    // present is the description passed through Html.fromHtml.
                    description = when {
                        file?.description.isNullOrEmpty() && file?.specialDiscounts.isNullOrEmpty() -> {
                            "Hello,\nSee this Offering!\n------\n${file?.title}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                        }
                        file?.description.isNullOrEmpty() -> {
                            "Hello,\nSee this Offering!\n------\n${file?.title}\n\nSpecial discount:${file?.specialDiscounts}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                        }
                        file?.specialDiscounts.isNullOrEmpty() -> {
                            "Hello,\nSee this Offering!\n------\n${file?.title}\n\n${file?.description}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                        }
                        else -> {
                            "Hello,\nSee this Offering!\n------\n${file?.title}\n\n${Html.fromHtml(file?.description)}\n\nSpecial discount:${file?.specialDiscounts}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                        }
                    }

                    // A null attachmentSize counts as not 0, so the scan still runs; the first
                    // non-empty url wins.
                    if(file?.attachmentSize != 0){
                        val filesAttached = file?.attachment ?: ArrayList()
                        for(item in filesAttached){
                            if(!item.url.isNullOrEmpty()){
                                imageUrl = item.url
                                break
                            }
                        }
                    }

                    type = "offering"
                    typeLabel = "Offering"

                    postId = file?.id
                }
                "REQUIREMENTS_POST" -> {
                    val file = lastFeed?.requirements

                    title = "${resources.getString(R.string.check_new_requirement)} | ${file?.group?.name}"

                    description = if (!file?.description.isNullOrEmpty()) {
                        "Hello,\nSee this Requirement!\n------\n${file?.title}\n\n${file?.description}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                    } else {
                        "Hello,\nSee this Requirement!\n------\n${file?.title}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                    }

                    if (file?.attachmentSize != 0) {
                        val filesAttached = file?.attachment ?: ArrayList()
                        for(item in filesAttached){
                            if(!item.url.isNullOrEmpty()){
                                imageUrl = item.url
                                break
                            }
                        }
                    }

                    type = "requirement"
                    typeLabel = "Need"

                    postId = file?.id
                }
                "JOB_POST" -> {
                    val file = lastFeed?.jobs

                    title = "${resources.getString(R.string.check_new_job)} | ${file?.group?.name}"

                    // The cases are checked in order: description and location both empty, then
                    // only location empty, then only description empty, then both present.
                    description = if (file?.description.isNullOrEmpty() && file?.location?.address.isNullOrEmpty()) {
                            "Hello,\nSee this Job Vacancy!\n------\n${file?.title}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                        } else if (!file?.description.isNullOrEmpty() && file?.location?.address.isNullOrEmpty()) {
                            "Hello,\nSee this Job Vacancy!\n------\n${file?.title}\n\n${file?.description}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                        } else if (file?.description.isNullOrEmpty()) {
                            "Hello,\nSee this Job Vacancy!\n------\n${file?.title}\n\nJob location:${file?.location?.address}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                        } else {
                            "Hello,\nSee this Job Vacancy!\n------\n${file?.title}\n\n${Html.fromHtml(file?.description)}\n\nJob location:${file?.location?.address}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                        }

                    if (file?.attachmentSize != 0) {
                        val filesAttached = file?.attachment ?: ArrayList()
                        for(item in filesAttached){
                            if(!item.url.isNullOrEmpty()){
                                imageUrl = item.url
                                break
                            }
                        }
                    }

                    type = "job"
                    typeLabel = "Job vacancy"

                    postId = file?.id

                }
                "INTRODUCTION" -> {
                    val file = lastFeed?.post

                    title = "${resources.getString(R.string.check_new_post)} | ${file?.group?.name}"

                    // INTRODUCTION and FORUM_POST both read lastFeed.post and share its
                    // description, not a title.
                    description = if(!file?.description.isNullOrEmpty())
                        "Hello,\nSee this Post!\n------\n${file?.description}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                    else{
                        "Hello,\nSee this Post!\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                    }

                    if (file?.attachmentSize != 0) {
                        val filesAttached = file?.attachment ?: ArrayList()
                        for(item in filesAttached){
                            if(!item.url.isNullOrEmpty()){
                                imageUrl = item.url
                                break
                            }
                        }
                    }
                    type = "intro"
                    typeLabel = "Introduction post"
                    postId = file?.id
                }
                "FORUM_POST" -> {
                    val file = lastFeed?.post

                    title = "${resources.getString(R.string.check_new_post)} | ${file?.group?.name}"

                    description = if(!file?.description.isNullOrEmpty())
                        "Hello,\nSee this Post!\n------\n${file?.description}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                    else{
                        "Hello,\nSee this Post!\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                    }
                    if (file?.attachmentSize != 0) {
                        val filesAttached = file?.attachment ?: ArrayList()
                        for(item in filesAttached){
                            if(!item.url.isNullOrEmpty()){
                                imageUrl = item.url
                                break
                            }
                        }
                    }
                    type = "forum"
                    typeLabel = "General post"

                    postId = file?.id
                }
                "EVENT" -> {
                    val file = lastFeed?.event

                    title = "Check out the new EVENT/MEETING | ${file?.group?.name}"

                    description = when {
                        // With an end date, both times go through DateFormatter. Otherwise the
                        // start is parsed with the same UTC pattern as in onSaveAction, and a
                        // failed parse leaves the start empty.
                        file?.endDate != null -> {
                            // show start and end date
                            "Hello,\nSee this Event/Meeting!\n------\nSubject: ${file?.title}" +
                                    "\n\nMedium: ${file?.setup}" +
                                    "\n\nStart date & time: ${DateFormatter.formatDate(file?.startDate.toString())}" +
                                    "\nEnd date & time: ${DateFormatter.formatDate(file?.endDate.toString())}" +
                                    "\n\nDetails: ${file?.eventDetails}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                        }
                        else -> {
                            // show start only
                             val formattedDateTime = try {
                                val dateString = "${file?.startDate}"
                                val fromFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'")
                                fromFormat.timeZone = TimeZone.getTimeZone("UTC")
                                val date = fromFormat.parse(dateString)

                                val toFormat = SimpleDateFormat("dd MMM yyyy, hh:mm a")
                                toFormat.timeZone = TimeZone.getDefault()
                                toFormat.format(date)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ""
                            }
                            "Hello,\nSee this Event/Meeting!\n------\nSubject: ${file?.title}" +
                                    "\n\nMedium: ${file?.setup}" +
                                    "\n\nStart date & time: $formattedDateTime" +
                                    "\n\nDetails: ${file?.eventDetails}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                        }

                    }

                    // A null or empty cover url gives no image.
                    imageUrl = if (file?.coverPhoto?.url.isNullOrEmpty())
                        null
                    else
                        file?.coverPhoto?.url

                    type = "event"
                    typeLabel = "Event/meeting"
                    postId = file?.id
                }
                "ADMIN_POST" -> {
                    val file = lastFeed?.postAdmin

                    title = "${resources.getString(R.string.new_important_update)} | ${file?.group?.name}"

                    description = if(!file?.description.isNullOrEmpty())
                        "Hello,\nSee this Important Update!\n------\n${file?.description}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                    else{
                        "Hello,\nSee this Important Update!\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                    }
                    if(file?.attachmentSize != 0){
                        val filesAttached = file?.attachment ?: ArrayList()
                        for(item in filesAttached){
                            if(!item.url.isNullOrEmpty()){
                                imageUrl = item.url
                                break
                            }
                        }
                    }
                    type = "official"
                    typeLabel = "Official post"

                    postId = file?.id
                }
            }
        }

        // Shares with the feed type as the first argument; a null or unmatched lastFeed reaches
        // shareFeed with all text parts null.
        shareFeed(lastFeed?.feedType, title, description, imageUrl)
    }


    private fun showContactDialog(
        dialog: BottomSheetDialog,
        responseText: String?,
        contactText: String?
    ) {
        // contactText is shown as given, and a null value shows as empty text.
        dialog.findViewById<TextView>(R.id.txtEmailOrContact)!!.text = contactText

        // Only these three response types get a label; any other leaves the button text empty.
        val actionText = when(responseText){
            "CONTACT" -> getString(R.string.call_now)
            "EMAIL" -> getString(R.string.email_now)
            "WHATSAPP" -> getString(R.string.whatsapp_now)
            else -> ""
        }

        dialog.findViewById<TextView>(R.id.txtEmailAndContactNow)!!.text = actionText
        // The click listener gets the dialog, the response type and the contact text.
        dialog.findViewById<TextView>(R.id.txtEmailAndContactNow)!!
            .setOnClickListener(
                SheetOptionClickListener(dialog, responseText, this@FilterPostActivity, contactText)
            )
    }

    /**
     * Opens the admin team screen; destinationTag is "official-feed" for ADMIN_POST and
     * "event-feed" for every other value, null included.
     */
    override fun onEmpty() {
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
    fun updateMatchingItems(item: FeedItem2) {
        // Walks the whole list, so every entry holding the post is updated. Matching uses ==,
        // under which a null slot equals a null item id. The three like fields are written to all
        // six slots, and the safe calls leave the null ones alone.
        feedViewModel.getFilteredItems().forEachIndexed { index, fd ->
            val matchFound = fd.postAdmin?.id == item.id ||
                    fd.post?.id == item.id ||
                    fd.requirements?.id == item.id ||
                    fd.offerings?.id == item.id ||
                    fd.jobs?.id == item.id ||
                    fd.event?.id == item.id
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
                // the order of feedViewModel.feedList.
                adapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * Marks the section matching feedType as updated in filterState and returns. Only when the
     * type matches none of the seven cases does it look at the view flags, and then either flag
     * sets the admin-update flag.
     */
    fun applyTypeFilter() {
        when (feedType) {
            "ADMIN_POST" -> {
                filterState?.setAdminUpdate(true)
                return
            }
            "EVENT" -> {
                filterState?.setEventUpdate(true)
                return
            }
            "FORUM_POST" -> {
                filterState?.setForumUpdate(true)
                return
            }
            "INTRODUCTION" -> {
                filterState?.setForumIntroUpdate(true)
                return
            }
            "JOB_POST" -> {
                filterState?.setJobUpdate(true)
                return
            }
            "REQUIREMENTS_POST" -> {
                filterState?.setRequirementUpdate(true)
                return
            }
            "OFFERINGS_POST" -> {
                filterState?.setOfferingUpdate(true)
                return
            }
        }
        if (hasNewUpdates == true || hasOwnPosts == true) {
            filterState?.setAdminUpdate(true)
        }
    }

    /**
     * Shows the empty view when the adapter holds zero items and hides it otherwise; a null
     * adapter or item list compares unequal to 0 and counts as not empty. Each known feed type
     * sets its own picture and title and returns. Otherwise the saved or all-posts flags choose
     * the own-post picture, and with neither flag set the view shows whatever picture and text it
     * already had.
     */
    fun updateEmptyState() {
        val isEmpty = adapter?.feedItems?.size == 0
        if (isEmpty) {
            (findCachedViewById(R.id.rlNoFeedPost) as RelativeLayout).visibility = View.VISIBLE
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
            if (hasNewUpdates == true || hasOwnPosts == true) {
                (findCachedViewById(R.id.imgNoDataPost) as ImageView).setImageResource(R.drawable.img_no_own_post)
                (findCachedViewById(R.id.txtNoFeedTitle) as TextView).text = getString(R.string.no_own_post)
                return
            }
        } else {
            (findCachedViewById(R.id.rlNoFeedPost) as RelativeLayout).visibility = View.GONE
        }
    }

    /**
     * Opens PostDetailsActivity for the entry's nested post; an unlisted type opens it without an
     * "id" extra.
     */
    override fun onFeedItemAction(groupFeeds: Feed) {
        val intent = Intent(this@FilterPostActivity, PostDetailsActivity::class.java)
        intent.putExtra("groupId", groupId)
        intent.putExtra("type", groupFeeds.feedType)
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
            "EVENT" -> {
                intent.putExtra("id", groupFeeds.event?.id)
            }
        }
        startActivity(intent)
    }


    /**
     * Runs from onCreate after setContentView, since it touches the layout's views. It reads the
     * extras, clears the update flags, sets the title and builds the list and scroll listener. It
     * then starts the first loads, marks the section read and configures the add-post button.
     * Extras are read only when present, so missing ones keep the field defaults.
     */
    override fun init() {
        groupId = intent.getStringExtra("groupId")
        groupType = intent.getStringExtra("group_type")
        userRole = intent.getStringExtra("user_role")
        pageNumber = intent.getIntExtra("post_limit", 0)

        if (intent.hasExtra("feed_type")) {
            feedType = intent.getStringExtra("feed_type")
        }
        if (intent.hasExtra("memberProfile")) {
            // getBooleanExtra never returns null, so after init both flags are true or false.
            hasNewUpdates = intent.getBooleanExtra("memberProfile", false)
        }
        if (intent.hasExtra("id")) {
            keyword = intent.getStringExtra("id")
        }
        if (intent.hasExtra("viewBookmark")) {
            hasOwnPosts = intent.getBooleanExtra("viewBookmark", false)
        }
        if (intent.hasExtra("group_slug")) {
            intent.getStringExtra("group_slug")
        }
        if (intent.hasExtra("group_name")) {
            intent.getStringExtra("group_name")
        }
        if (intent.hasExtra("group_description")) {
            intent.getStringExtra("group_description")
        }
        if (intent.hasExtra("MyClassData")) {
            author = intent.getSerializableExtra("MyClassData") as? Group
        }
        // The search filter is set only when a group id was passed.
        groupId?.let { feedViewModel.setSearchFilter(it) }
        fileController = AttachmentPicker(this)
        filterState = PreferenceStore(this)
        // Clears all seven section flags and the general filter-post flag each time the screen is
        // created.
        filterState?.setAdminUpdate(false)
        filterState?.setEventUpdate(false)
        filterState?.setForumUpdate(false)
        filterState?.setForumIntroUpdate(false)
        filterState?.setJobUpdate(false)
        filterState?.setRequirementUpdate(false)
        filterState?.setOfferingUpdate(false)
        filterState?.getPreferences()?.setFilterPostUpdate(false)
        currentUser =
            filterState?.getUserData()

        // hasNewUpdates takes precedence over hasOwnPosts, and an unknown feedType sets no title.
        if (hasNewUpdates == true) {
            setToolbarTitle(getString(R.string.all_posts))
        } else if (hasOwnPosts == true) {
            setToolbarTitle(getString(R.string.your_saved_post))
        } else {
            when (feedType) {
                "ADMIN_POST" -> setToolbarTitle(getString(R.string.all_important_update))
                "FORUM_POST" -> setToolbarTitle(getString(R.string.all_general_post))
                "EVENT" -> setToolbarTitle(getString(R.string.title_all_event_meeting))
                "INTRODUCTION" -> setToolbarTitle(getString(R.string.all_intro_post))
                "JOB_POST" -> setToolbarTitle(getString(R.string.all_job_post))
                "OFFERINGS_POST" -> setToolbarTitle(getString(R.string.all_offering))
                "REQUIREMENTS_POST" -> setToolbarTitle(getString(R.string.all_requirement))
            }
        }


        // Gives the filter repository a new, empty result holder before any request from this
        // screen.
        feedViewModel.feedFilterRepository.resultLiveData = MutableLiveData()
        layoutManager = LinearLayoutManager(this@FilterPostActivity)
        rvFilterPost.layoutManager = layoutManager
        adapter =
            GroupFeedAdapter2(
                this@FilterPostActivity,
                feedViewModel.getFilteredItems(),
                groupId,
                this
            )
        // The adapter was assigned just above, so this !! does not throw.
        adapter!!.feedItems2 = groupType
        rvFilterPost.adapter = adapter
        // Pull-to-refresh is handled by ActionDispatcher with the value 9.
        filterRefreshLayout.setOnRefreshListener(ActionDispatcher(9, this@FilterPostActivity))
        // isLoading() always reports false, and isLastPage() returns loadingMore, which loadMore
        // sets. After one next-page request the listener therefore reports the last page until
        // setUpRecyclerView clears the flag.
        onScrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            override fun isLoading(): Boolean {
                return false
            }

            // Requests the next page, starting after the last loaded item
            override fun loadMore(page: Int) {
                // The cursor is the createTime of the adapter's last item. loadMore needs at least
                // one loaded item, since an empty list gives index -1 and get(-1) throws.
                loadingMore = true
                loadFeedPage(
                    page,
                    adapter?.feedItems?.get(
                        adapter!!.feedItems!!.lastIndex
                    )?.createTime
                )
            }

            override fun isLastPage(): Boolean {
                return loadingMore
            }
        }

        rvFilterPost.addOnScrollListener(onScrollListener)

        // Category tags load only for requirement, offering and job feeds; intro feeds run the
        // checkIntro request instead.
        if (feedType == "REQUIREMENTS_POST" || feedType == "OFFERINGS_POST" || feedType == "JOB_POST") {
            loadFeedsByType()
        }
        if (feedType == "INTRODUCTION") {
            loadGroups()
        }

        // Page 1 is requested directly here; later reloads use setUpRecyclerView, which also
        // resets the listener.
        loadFeedPage(1, "")

        // In a plain single-type view, the matching section is marked read through
        // markSectionRead. An unlisted or null type sends an empty parameter map. Offline it calls
        // showNoInternetError, a different call from the one loadFeedPage uses.
        if (hasNewUpdates == false && hasOwnPosts == false) {
            val params: MutableMap<String, Any> = HashMap()
            when (feedType) {
                "OFFERINGS_POST" -> params.put(
                    "tabsType",
                    "OFFERING_SECTION"
                )

                "REQUIREMENTS_POST" -> params.put(
                    "tabsType",
                    "REQUIREMENT_SECTION"
                )

                "JOB_POST" -> params.put("tabsType", "JOB_SECTION")
                "INTRODUCTION" -> params.put("tabsType", "INTRO_SECTION")
                "FORUM_POST" -> params.put("tabsType", "FORUM_SECTION")
                "EVENT" -> params.put("tabsType", "EVENT_SECTION")
                "ADMIN_POST" -> params.put("tabsType", "ADMIN_SECTION")
            }

            if (NetworkUtils.isNetworkAvailable(this@FilterPostActivity)) {
                //request live api call
                feedViewModel.markSectionRead(params)
                    .observe(
                        this@FilterPostActivity,
                        FilterPostObserver3(
                            this@FilterPostActivity,
                            0
                        )
                    )


            } else {
                getString(R.string.internet_error)
                showNoInternetError()
            }
        }

        // On official and event feeds, only admins and sub-admins get the add button; others see a
        // message built by linkGroupAdmins. Other feeds show the button except in the all-posts
        // and saved views.
        if (feedType == "ADMIN_POST" || feedType == "EVENT") {
            if (userRole == "ADMIN" || userRole == "SUBADMIN") {
                rlFilterAddPost.visibility = View.VISIBLE
                rlFilterNoCreatePost.visibility = View.GONE
            } else {
                rlFilterAddPost.visibility = View.GONE
                rlFilterNoCreatePost.visibility = View.VISIBLE
                val noAdminMessageText: String
                noAdminMessageText = if (feedType == "ADMIN_POST") {
                    "Only Group Admins can add official post"
                } else {
                    "Only Group Admins can add event/meeting"
                }

                AppUiHelper.linkGroupAdmins(
                    this@FilterPostActivity,
                    noAdminMessageText,
                    txtNoAdminMessage,
                    groupId,
                    groupType,
                    userRole,
                    feedType
                )
            }
        } else {
            rlFilterAddPost.visibility =
                if (hasNewUpdates == true) View.GONE else if (hasOwnPosts == true) View.GONE else View.VISIBLE
        }

        // Sets the add button's icon and label per type. INTRODUCTION changes only the label and
        // keeps the layout's icon, and an unlisted type keeps both.
        when (feedType) {
            "ADMIN_POST" -> {
                txtPostName.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_official_filter_add,
                    0,
                    0,
                    0
                )
                txtPostName.text = getString(R.string.filter_add_official)
            }

            "FORUM_POST" -> {
                txtPostName.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_posts_filter_add,
                    0,
                    0,
                    0
                )
                txtPostName.text = getString(R.string.filter_add_general_post)
            }

            "EVENT" -> {
                txtPostName.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_event_filter_add,
                    0,
                    0,
                    0
                )
                txtPostName.text = getString(R.string.filter_add_event)
            }

            "INTRODUCTION" -> {
                txtPostName.text = getString(R.string.filter_add_intro)
            }

            "JOB_POST" -> {
                txtPostName.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_jobs_filter_add,
                    0,
                    0,
                    0
                )
                txtPostName.text = getString(R.string.filter_add_job)
            }

            "OFFERINGS_POST" -> {
                txtPostName.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_offerings_filter_add,
                    0,
                    0,
                    0
                )
                txtPostName.text = getString(R.string.filter_add_offering)
            }

            "REQUIREMENTS_POST" -> {
                txtPostName.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_requirements_filter_add,
                    0,
                    0,
                    0
                )
                txtPostName.text = getString(R.string.filter_add_need)
            }
        }

        // Taps on the add button go to DispatchingClickListener with the value 16.
        rlFilterAddPost.setOnClickListener(
            DispatchingClickListener(
                16,
                this@FilterPostActivity
            )
        )
    }

    /**
     * Same as onAttended: redraws the row with lastFeed as payload and broadcasts "attendCount"
     * for a non-null event.
     */
    override fun onUnattended(feed: Event2?, position: Int) {
        adapter?.notifyItemChanged(position, lastFeed)
        if (feed != null) {
            val localBroadcastManager = LocalBroadcastManager.getInstance(this)
            val intent = Intent("attendCount")
            intent.putExtra("data", feed)
            localBroadcastManager.sendBroadcast(intent)

        }
    }


    /**
     * Layout first, then init, then receivers; the receivers touch the adapter and the list that
     * init sets up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)

        setContentView(R.layout.activity_filter_post)
        init()
       // Local Broadcast Manager
        LocalBroadcastManager.getInstance(this).registerReceiver(commentCountReceiver,  IntentFilter("likeCount"))
        LocalBroadcastManager.getInstance(this).registerReceiver(commentCountReceiver,  IntentFilter("commentCount"))
        LocalBroadcastManager.getInstance(this).registerReceiver(bookmarkReceiver,  IntentFilter("bookmarkCount"))
    }
    /**
     * Toggles the like on item before any request: a non-zero likedByMe becomes 0, 0 becomes 1,
     * and totalLikes moves by one from its current value, with null counting as 0. Example:
     * likedByMe 0 and totalLikes 4 become 1 and 5, so postWithBody is sent and a reaction is
     * tracked. likedByMe 1 and totalLikes 5 become 0 and 4, so submitWithBody is sent.
     */
    override fun onStatsAction(postType: String?, item: FeedItem2?) {
        var total1 = 0
        val filter = FeedFilter()
        // For a null item, the assignments are skipped and no broadcast is sent.
        if(item?.likedByMe!=0) {
            item?.likedByMe = 0
        }else{
            item?.likedByMe =1
        }
         total1 = item?.totalLikes?:0
        if(item?.likedByMe==0) {
            item?.totalLikes = total1 - 1
        }else{
            item?.totalLikes =total1 + 1  }
        // Puts the id into the filter field for the type; official, intro and forum posts all use
        // post, and unlisted types set nothing.
        when (postType) {
            "OFFERINGS_POST" -> filter.offerings = item?.id
            "REQUIREMENTS_POST" -> filter.requirements = item?.id
            "JOB_POST" -> filter.job = item?.id
            "INTRODUCTION" -> filter.post = item?.id
            "FORUM_POST" -> filter.post = item?.id
            "EVENT" -> filter.event = item?.id
            "ADMIN_POST" -> filter.post = item?.id
        }

        if (item?.likedByMe == 0) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                feedViewModel.postLikeRepository.submitWithBody(postType.toString(), filter)
                    .observe(this,FilterPostObserver2(this, 1))
            } else {
                showError(getString(R.string.internet_error))
            }
        } else {
            if (NetworkUtils.isNetworkAvailable(this)) {
                feedViewModel.postLikeRepository.postWithBody(postType.toString(), filter)
                    .observe(this, FilterPostObserver(this, 1))
            } else {
                showError(getString(R.string.internet_error))
            }
      


            // Maps the type to its event label and reaction word: "noted" for offerings,
            // requirements, jobs and events, "clap" for discussions, intros and forum posts, and
            // "like" for payments and official posts. Unlisted types send nulls.
            var type: String? = null
            var reaction: String? = null
            var currentID = item?.id
            if (postType == "OFFERINGS_POST") {
                 type = "offering"
                 reaction = "noted"
            } else if (postType == "PAYMENT_DONATION") {
                 type = "payment"
                 reaction = "like"
            } else if (postType == "REQUIREMENTS_POST") {
                 type = "requirement"
                 reaction = "noted"
            } else if (postType == "FORUM_DISCUSSION") {
                 type = "discussion"
                 reaction = "clap"
            } else if (postType == "JOB_POST") {
                 type = "job"
                 reaction = "noted"
            } else if (postType == "INTRODUCTION") {
                 type = "intro"
                 reaction = "clap"
            } else if (postType == "FORUM_POST") {
                 type = "forum"
                 reaction = "clap"
            } else if (postType == "EVENT") {
                 type = "event"
                 reaction = "noted"
            } else if (postType == "ADMIN_POST") {
                 type = "official"
                 reaction = "like"
            }

            GroupEventTracker(this).trackPostReactionAdded(
                groupId,
                groupType,
                currentID,
                type,
                reaction,
                "feed"
            )
        }
         // The broadcast carries the updated item. commentCountReceiver handles "likeCount" by
         // calling updateMatchingItems, which copies the new like state into every matching row.
         if (item != null) {
            val intent: Intent = Intent("likeCount")
            intent.putExtra("data", item)
            LocalBroadcastManager.getInstance(this)
                .sendBroadcast(
                    intent
                )
        }
    }

    /**
     * Opens the contact sheet for job, requirement and offering posts, filling it through
     * showContactDialog and storing postId and categoryType. For other types the sheet still opens
     * with the layout's default text, and the inquiry event is tracked with whatever postId and
     * categoryType were set last.
     */
    override fun onReportAction(item: Feed) {
        val inflater = this.layoutInflater
        val view = inflater.inflate(R.layout.bottom_dialog_contact_on, null)
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(view)
        when(item.feedType)
        {
            "JOB_POST"->{
                categoryType = "job"
                postId= item.jobs?.id
                 // Jobs and offerings use inquiryType and inquiry; requirements use responseType
                 // and response.
                 showContactDialog(dialog, item.jobs?.inquiryType ,item.jobs?.inquiry)
            }
            "REQUIREMENTS_POST"->{
                categoryType = "requirement"
                postId= item.requirements?.id
                showContactDialog(dialog, item.requirements?.responseType, item.requirements?.response)
            }
            "OFFERINGS_POST"->{
                categoryType = "offering"
                postId= item.offerings?.id
                showContactDialog(
                    dialog,
                    item.offerings?.inquiryType,
                    item.offerings?.inquiry
                )
            }
        }
        dialog.show()
        GroupEventTracker(this).trackPostInquiryButtonClicked(
            groupId,
            groupType,
            postId,
            categoryType,
            "feed"
        )
    }

    /**
     * Opens the group database screen for the event's folder. A null item or folder id opens the
     * unassigned "General folder" with a null folderID; otherwise the folder's id and name are
     * passed.
     */
    override fun onMenuAction(item: Event2?) {
        val intent = Intent (this, GroupDatabaseDetailsActivity::class.java)
        intent.putExtra("groupId",groupId)
        intent.putExtra("group_type",groupType)
        intent.putExtra("amplitude_location","official-feed-btn")
        intent.putExtra("type","ADMIN_SECTION")
        if (item?.folder?.id==null)
        { intent.putExtra("folderID",item?.folder?.id)
            intent.putExtra("fileType","UNASSIGNED")
            intent.putExtra("name","General folder")
        }else{
            intent.putExtra("folderID",item.folder?.id)
            intent.putExtra("fileType","FOLDER")
            intent.putExtra("name",item.folder?.name)
        }
        startActivity(intent)

    }

    /**
     * Tracks a "click-to-register" tap even for a null item, then opens registrationLink only when
     * the item and its link are both non-null.
     */
    override fun onDeleteAction(item: Event2?) {
        GroupEventTracker(this).trackEventAttendanceMarked( groupId, groupType,"click-to-register",  "feed")
        if (item!=null)
        {
            if(item?.registrationLink!=null)
            {
                AppUiHelper.openUrl(this, item?.registrationLink.toString())
            }

        }

    }

    /**
     * Hands the event and its position to ResponseManager to confirm a change of response.
     */
    override fun onPostClick(model: Event2?, position: Int) {
        ResponseManager(this,this).confirmResponseChange(model,position)
    }


    /**
     * The indication item shows only in a plain type view and is hidden in the all-posts and saved
     * views.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.menu_filter_post, menu)
        val indicationItem = menu.findItem(R.id.indication)
        indicationItem.isVisible = hasNewUpdates != true && hasOwnPosts != true

        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(commentCountReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bookmarkReceiver)
    }

    /**
     * No item id is checked, so any selected menu item opens the info sheet. The sheet hides its
     * title and shows the filter message for feedType, which is empty for unknown types. The tap
     * is tracked with a per-type location label, also empty for unknown types. The result comes
     * from the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {


        var inflater: LayoutInflater
        var view: View
        var dialog: BottomSheetDialog
        var txtInformationTitle: TextView
        var txtInformationMessage: TextView

        inflater = LayoutInflater.from(this)

        view = inflater.inflate(R.layout.bottom_dialog_update_basic_profile, null)
        dialog = BottomSheetDialog(this)
        dialog.setContentView(view)
        txtInformationTitle = dialog.findViewById<TextView>(R.id.txtInfoTitle)!!
        txtInformationMessage = dialog.findViewById<TextView>(R.id.txtInfoMessage)!!
        txtInformationTitle?.visibility= View.GONE

        txtInformationMessage.text = when (feedType) {
            "OFFERINGS_POST" -> {
                getString(R.string.offering_filter_message)
            }

            "REQUIREMENTS_POST" -> {
                getString(R.string.requirements_filter_message)
            }

            "JOB_POST" -> {
                getString(R.string.job_filter_message)
            }

            "INTRODUCTION" -> {
                getString(R.string.intro_filter_message)
            }

            "FORUM_POST" -> {
                getString(R.string.post_filter_message)
            }

            "EVENT" -> {
                getString(R.string.event_filter_message)
            }

            "ADMIN_POST" -> {
                getString(R.string.important_update_filter_message)
            }

            else -> {
                ""
            }
        }
        dialog.show()
        GroupEventTracker(this).trackInfoButtonClicked( when (feedType) {
            "OFFERINGS_POST" -> {
                "offering-feed"
            }

            "REQUIREMENTS_POST" -> {
                "requirement-feed"
            }

            "JOB_POST" -> {
                "job-feed"
            }

            "INTRODUCTION" -> {
                "intro-feed"
            }

            "FORUM_POST" -> {
                "forum-feed"
            }

            "EVENT" -> {
                "event-feed"
            }

            "ADMIN_POST" -> {
                "official-feed"
            }

            else -> {
                ""
            }
        })

        return super.onOptionsItemSelected(item)
    }

    /**
     * Acts on the value read for "pref_filter_post_update". When it is true, it clears that flag
     * and checks the seven section keys. If any key is set, it repeats the tag or intro request as
     * init does, replaces the result holder and rebuilds the list from page 1; if none is set,
     * nothing else happens. When the value is not true, the adapter redraws the items it already
     * holds, picking up in-place changes.
     */
    override fun onResume() {
        super.onResume()
        val hasAnyUpdate = filterState?.getPreferences()?.getValue(true, "pref_filter_post_update")
        if (hasAnyUpdate ==true) {
            filterState?.setFilterPostUpdate(false)
            // Reload only when at least one feed section has a pending update
           val hasAnyUpdate = listOf(
                "pref_admin_update",
                "pref_forum_update",
                "pref_requirement_update",
                "pref_offering_update",
                "pref_job_update",
                "pref_forum_intro_update",
                "pref_event_update"
            ).any { key ->
                filterState?.getPreferences()?.getValue(true, key) == true
            }

            if (hasAnyUpdate == true) {
                if (feedType == "REQUIREMENTS_POST"
                    || feedType == "OFFERINGS_POST"
                    || feedType == "JOB_POST"
                )
                        loadFeedsByType()
                 if (feedType == "INTRODUCTION")
                    loadGroups()
                // A new result holder, as in init, before setUpRecyclerView requests page 1.
                feedViewModel.feedFilterRepository.resultLiveData = MutableLiveData()
                setUpRecyclerView()
            }
        } else {
            adapter?.notifyDataSetChanged()
        }

    }


    /**
     * Builds and shows the options sheet for the entry at position. Official and event posts also
     * get an author header and, for admins, a remind option. For every type it prepares share text
     * and stores postId, categoryType and the creator id. It then shows the edit, delete, report
     * and pin rows by ownership and role, wires each row to its listener and tracks the view.
     */
    @Suppress("SENSELESS_COMPARISON")
    override fun onOptionAction(groupFeeds: Feed, position: Int) {

        val fViewOptions = layoutInflater.inflate(R.layout.bottom_dialog_more_option, null)

        val dialogFilePost = BottomSheetDialog(this)

        dialogFilePost.setContentView(fViewOptions)

        if (groupFeeds.feedType == "ADMIN_POST" || groupFeeds.feedType == "EVENT") {

            dialogFilePost.findViewById<RelativeLayout>(R.id.rlTopMore)!!.visibility = View.VISIBLE
            dialogFilePost.findViewById<View>(R.id.profileSeparation)!!.visibility = View.VISIBLE
            dialogFilePost.findViewById<RelativeLayout>(R.id.rlRemindPost)!!.visibility =
                if (userRole == "ADMIN" || userRole == "SUBADMIN") View.VISIBLE else View.GONE

            // The author and their group status come from postAdmin for official posts and from
            // event otherwise; createTime becomes the date line.
            showUserInfoSheet(
                dialogFilePost,
                groupFeeds.createTime,
                if (groupFeeds.feedType == "ADMIN_POST") groupFeeds.postAdmin?.createdBy else groupFeeds.event?.createdBy,
                if (groupFeeds.feedType == "ADMIN_POST") groupFeeds.postAdmin?.userStatusInGroup else groupFeeds.event?.userStatusInGroup
            )

        } else {
            dialogFilePost.findViewById<RelativeLayout>(R.id.rlTopMore)!!.visibility = View.GONE
            dialogFilePost.findViewById<View>(R.id.profileSeparation)!!.visibility = View.GONE
            dialogFilePost.findViewById<RelativeLayout>(R.id.rlRemindPost)!!.visibility = View.GONE
        }

        // Shared closing text of every share message built below.
        val postSubTitle =
            "\n\nKindly forward this to suitable people.\n------\nOriginal post:"
        var postTitle: String? = null
        var postDescription: String? = null
        var postImageUrl: String? = null

        var id : String? = null

        when (groupFeeds.feedType) {
            "OFFERINGS_POST" -> {
                val offeringsPost = groupFeeds.offerings
                id = offeringsPost?.createdBy?.id
                postId = offeringsPost?.id
                categoryType = "offering"

                postTitle =
                    "${resources.getString(R.string.check_new_offering)} | ${offeringsPost?.group?.name}"
                val description = offeringsPost?.description
                val discount = offeringsPost?.specialDiscounts

                // Offering text has four cases: description and discount both empty, discount
                // only, description only, or both, with Html.fromHtml used only in the last case.
                postDescription = if (description.isNullOrEmpty()) {
                    if (discount.isNullOrEmpty()) {
                        "Hello,\nSee this Offering!\n------\n" +
                                "${offeringsPost?.title}$postSubTitle"
                    } else {
                        "Hello,\nSee this Offering!\n------\n" +
                                "${offeringsPost?.title}\n\nSpecial discount:$discount$postSubTitle"
                    }
                } else {
                    if (discount.isNullOrEmpty()) {
                        "Hello,\nSee this Offering!\n------\n" +
                                "${offeringsPost?.title}\n\n$description$postSubTitle"
                    } else {
                        "Hello,\nSee this Offering!\n------\n" +
                                "${offeringsPost?.title}\n\n${Html.fromHtml(description)}\n\nSpecial discount:$discount$postSubTitle"
                    }
                }

                if (offeringsPost?.attachmentSize != 0) {
                    val attachments = offeringsPost?.attachment ?: ArrayList()
                    // find returns the first attachment with a non-empty url, or null when there
                    // is none; the attachmentSize check lets a null size through.
                    val imageUrl = attachments.find { !it.url.isNullOrEmpty() }
                    if (imageUrl != null) {
                        postImageUrl = imageUrl.url
                    }
                }
            }

            "REQUIREMENTS_POST" -> {
                val requirementsPost = groupFeeds.requirements
                id = requirementsPost?.createdBy?.id
                postId = requirementsPost?.id
                categoryType = "requirement"

                postTitle =
                    "${resources.getString(R.string.check_new_requirement)} | ${requirementsPost?.group?.name}"
                val description = requirementsPost?.description

                postDescription = if (description.isNullOrEmpty()) {
                    "Hello,\nSee this Requirement!\n------\n" +
                            "${requirementsPost?.title}$postSubTitle"
                } else {
                    "Hello,\nSee this Requirement!\n------\n" +
                            "${requirementsPost?.title}\n\n$description$postSubTitle"
                }

                if (requirementsPost?.attachmentSize != 0) {
                    val attachments = requirementsPost?.attachment ?: ArrayList()
                    val imageUrl = attachments.find { !it.url.isNullOrEmpty() }
                    if (imageUrl != null) {
                        postImageUrl = imageUrl.url
                    }
                }
            }

            "JOB_POST" -> {
                val jobPost = groupFeeds.jobs
                id = jobPost?.createdBy?.id
                postId = jobPost?.id
                categoryType = "job"

                postTitle =
                    "${resources.getString(R.string.check_new_job)} | ${jobPost?.group?.name}"
                val description = jobPost?.description
                val location = jobPost?.location?.address

                // The same four-way choice applies to jobs, with location in place of discount.
                postDescription = if (description.isNullOrEmpty()) {
                    if (location.isNullOrEmpty()) {
                        "Hello,\nSee this Job Vacancy!\n------\n" +
                                "${jobPost?.title}$postSubTitle"
                    } else {
                        "Hello,\nSee this Job Vacancy!\n------\n" +
                                "${jobPost?.title}\n\nJob location:$location$postSubTitle"
                    }
                } else {
                    if (location.isNullOrEmpty()) {
                        "Hello,\nSee this Job Vacancy!\n------\n" +
                                "${jobPost?.title}\n\n$description$postSubTitle"
                    } else {
                        "Hello,\nSee this Job Vacancy!\n------\n" +
                                "${jobPost?.title}\n\n${Html.fromHtml(description)}\n\nJob location:$location$postSubTitle"
                    }
                }

                if (jobPost?.attachmentSize != 0) {
                    val attachments = jobPost?.attachment ?: ArrayList()
                    val imageUrl = attachments.find { !it.url.isNullOrEmpty() }
                    if (imageUrl != null) {
                        postImageUrl = imageUrl.url
                    }
                }
            }

            "INTRODUCTION" -> {
                val intro = groupFeeds.post
                id = intro?.createdBy?.id
                postId = intro?.id
                categoryType = "intro"

                postTitle =
                    "${resources.getString(R.string.check_new_post)} | ${intro?.group?.name}"
                val description = intro?.description

                // Intro posts share their description; with none, only the greeting and closing
                // text remain.
                postDescription = if (description.isNullOrEmpty()) {
                    "Hello,\nSee this Post!$postSubTitle"
                } else {
                    "Hello,\nSee this Post!\n------\n" +
                            "$description$postSubTitle"
                }

                if (intro?.attachmentSize != 0) {
                    val attachments = intro?.attachment ?: ArrayList()
                    val imageUrl = attachments.find { !it.url.isNullOrEmpty() }
                    if (imageUrl != null) {
                        postImageUrl = imageUrl.url
                    }
                }
            }

            "FORUM_POST" -> {
                val forumPost = groupFeeds.post
                id = forumPost?.createdBy?.id
                postId = forumPost?.id
                categoryType = "forum"

                postTitle =
                    "${resources.getString(R.string.check_new_post)} | ${forumPost?.group?.name}"
                val description = forumPost?.description

                postDescription = if (description.isNullOrEmpty()) {
                    "Hello,\nSee this Post!$postSubTitle"
                } else {
                    "Hello,\nSee this Post!\n------\n" +
                            "$description$postSubTitle"
                }

                if (forumPost?.attachmentSize != 0) {
                    val attachments = forumPost?.attachment ?: ArrayList()
                    val imageUrl = attachments.find { !it.url.isNullOrEmpty() }
                    if (imageUrl != null) {
                        postImageUrl = imageUrl.url
                    }
                }
            }

            "EVENT" -> {
                val events = groupFeeds.event
                id = events?.createdBy?.id
                postId = events?.id
                categoryType = "event"

                postTitle = "Check out the new EVENT/MEETING | ${events?.group?.name}"

                // With an end date, both times use DateFormatter; otherwise the start is parsed
                // below.
                postDescription = if (events?.endDate != null) {
                    "Hello,\nSee this Event/Meeting!\n------\n" +
                            "Subject: ${events?.title}\n\nMedium: ${events?.setup}\n\nStart date & time: ${DateFormatter.formatDate(events?.startDate.toString())}\nEnd date & time: ${
                                DateFormatter.formatDate(events.endDate.toString())
                            }\n\nDetails: ${events.eventDetails}$postSubTitle"
                } else {
                    // Start date arrives in UTC and is shown in the device's time zone
                    val startDate = try {
                        // A stamp without the fraction part, or a null date sent as "null", fails
                        // to parse and leaves the start empty.
                        val formatter: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'")
                        formatter.timeZone = TimeZone.getTimeZone("UTC")
                        val value: Date = formatter.parse(events?.startDate.toString())
                        val dateFormatter: DateFormat = SimpleDateFormat("dd MMM yyyy, hh:mm a")
                        dateFormatter.timeZone = TimeZone.getDefault()
                        val formatted: String = dateFormatter.format(value)
                        formatted
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                    "Hello,\nSee this Event/Meeting!\n------\n" +
                            "Subject: ${events?.title}\n\nMedium: ${events?.setup}\n\nStart date & time: $startDate\n\nDetails: ${events?.eventDetails}$postSubTitle"
                }

                // The cover url is used only when it is neither empty nor null.
                if (events?.coverPhoto != null) {
                    val imageUrl = events.coverPhoto
                    if (imageUrl?.url != "") {
                        if (imageUrl?.url != null) {
                            postImageUrl = imageUrl.url
                        }
                    }
                }
            }

            "ADMIN_POST" -> {
                val adminPost = groupFeeds.postAdmin
                id = adminPost?.createdBy?.id
                postId = adminPost?.id
                categoryType = "official"

                postTitle =
                    "${resources.getString(R.string.new_important_update)} | ${adminPost?.group?.name}"
                val description = adminPost?.description

                postDescription = if (description.isNullOrEmpty()) {
                    "Hello,\nSee this Important Update!$postSubTitle"
                } else {
                    "Hello,\nSee this Important Update!\n------\n" +
                            "$description$postSubTitle"
                }

                if (adminPost?.attachmentSize != 0) {
                    val attachments = adminPost?.attachment ?: ArrayList()
                    val imageUrl = attachments.find { !it.url.isNullOrEmpty() }
                    if (imageUrl != null) {
                        postImageUrl = imageUrl.url
                    }
                }
            }
        }


        // The creator sees edit and delete but no report. Others see report, and admins and
        // sub-admins among them can delete but not edit. For an unlisted type id stays null, which
        // matches a null currentUser id.
        if (currentUser?.id == id) {

            dialogFilePost.findViewById<RelativeLayout>(R.id.rlReportPost)!!.visibility = View.GONE
            dialogFilePost.findViewById<LinearLayout>(R.id.llEditAndDeletePost)!!.visibility =
                View.VISIBLE

            dialogFilePost.findViewById<LinearLayout>(R.id.llEditPost)!!.visibility = View.VISIBLE

            dialogFilePost.findViewById<LinearLayout>(R.id.llDeletePost)!!.visibility = View.VISIBLE
        } else {
            dialogFilePost.findViewById<RelativeLayout>(R.id.rlReportPost)!!.visibility = View.VISIBLE
            if (userRole != "ADMIN" && userRole != "SUBADMIN") {
                dialogFilePost.findViewById<LinearLayout>(R.id.llEditAndDeletePost)!!.visibility =
                    View.GONE
                dialogFilePost.findViewById<LinearLayout>(R.id.llEditPost)!!.visibility = View.GONE
                dialogFilePost.findViewById<LinearLayout>(R.id.llDeletePost)!!.visibility = View.GONE
            } else {
                dialogFilePost.findViewById<LinearLayout>(R.id.llEditAndDeletePost)!!.visibility =
                    View.VISIBLE
                dialogFilePost.findViewById<LinearLayout>(R.id.llEditPost)!!.visibility = View.GONE
                dialogFilePost.findViewById<LinearLayout>(R.id.llDeletePost)!!.visibility = View.VISIBLE
            }
        }

        // Pin is offered only to admins and sub-admins; its label and icon follow isPinned, where
        // null counts as not pinned.
        dialogFilePost.findViewById<RelativeLayout>(R.id.rlPinToTop)!!.visibility =
            if (userRole == "ADMIN" || userRole == "SUBADMIN") View.VISIBLE else View.GONE


        if (groupFeeds.isPinned == true) {
            dialogFilePost.findViewById<TextView>(R.id.txtPin)!!.text = "Unpin this from top"
            dialogFilePost.findViewById<ImageView>(R.id.imgPinPost)!!
                .setImageResource(R.drawable.img_un_pin_post)
        } else {
            dialogFilePost.findViewById<TextView>(R.id.txtPin)!!.text = "Pin this on top"
            dialogFilePost.findViewById<ImageView>(R.id.imgPinPost)!!
                .setImageResource(R.drawable.img_pin_post)

        }


        // Edit and remind share FilterPostOptionsClickListener and are told apart by 0 and 1;
        // delete gets the row position.
        dialogFilePost.findViewById<LinearLayout>(R.id.llEditPost)!!.setOnClickListener(
            FilterPostOptionsClickListener(
                dialogFilePost,
                this@FilterPostActivity,
                groupFeeds,
                0
            )
        )

        dialogFilePost.findViewById<LinearLayout>(R.id.llDeletePost)!!.setOnClickListener(
            FilterPostClickListener(
                dialogFilePost,
                this@FilterPostActivity,
                groupFeeds,
                position
            )
        )

        // Both share rows receive the title, text and image url prepared above.
        dialogFilePost.findViewById<RelativeLayout>(R.id.rlMoreShareOption)!!.setOnClickListener(
            FilterPostShareClickListener(
                dialogFilePost,
                this@FilterPostActivity,
                groupFeeds,
                postTitle,
                postDescription,
                postImageUrl,
                0
            )
        )
        dialogFilePost.findViewById<RelativeLayout>(R.id.rlShareOnWp)!!.setOnClickListener(
            DialogActionClickListener(dialogFilePost, this@FilterPostActivity, groupFeeds, postTitle, postDescription, postImageUrl, 0)
        )

        dialogFilePost.findViewById<RelativeLayout>(R.id.rlRemindPost)!!.setOnClickListener(
            FilterPostOptionsClickListener(
                dialogFilePost,
                this@FilterPostActivity,
                groupFeeds,
                1
            )
        )

        // Pin uses ClickActionListener with case 1; the author header set up in showUserInfoSheet
        // uses case 2.
        dialogFilePost.findViewById<RelativeLayout>(R.id.rlPinToTop)!!.setOnClickListener(
            ClickActionListener(
                1,
                dialogFilePost,
                this@FilterPostActivity,
                groupFeeds
            )
        )

        // Report goes to ClickDispatcher with the value 11.
        dialogFilePost.findViewById<RelativeLayout>(R.id.rlReportPost)!!.setOnClickListener(
            ClickDispatcher(
                11,
                dialogFilePost,
                this@FilterPostActivity
            )
        )
        // Tracked with the postId and categoryType just set, before the sheet is shown.
        GroupEventTracker(this).trackPostOptionsViewed(
            groupId, groupType, postId, categoryType, "feed"
        )
        dialogFilePost.show()
    }


    override fun onPositionChanged(position: Int) {

    }

    /**
     * Rebuilds the adapter and reloads page 1 through setUpRecyclerView.
     */
    fun reloadData() {
        setUpRecyclerView()
    }

    override fun onRefresh() {

    }

    override fun onDismiss() {

    }

    override fun onCountChanged(count: Int?) {

    }

    override fun onLoadMore() {

    }

    override fun onTagClick(tag: String?) {

    }

    /**
     * Opens the full attendance list for the event; a null event passes a null id.
     */
    override fun onLikeAction(event: Event2?) {

            AppUiHelper.openAllAttendance(
                this,
                groupId,
                groupType,
                userRole,
                event?.id,
                "feed"
            )

    }
}

/*
 * Runs a group's feed screen. It loads the group's posts page by page through FeedViewModel into a
 * GroupFeedAdapter2 list, and it answers that adapter's callbacks, the highlight cards, the option
 * sheets and the search box. init, called from onCreate, builds the list, the endless-scroll
 * listener and the delayed search, then fetches the user's own posts and any notification. After
 * that, setupAdapter rebuilds the adapter over the view model's items and reloads page 1 whenever
 * the type filter, the search text or a return to the screen changes what should show. Four local
 * broadcasts patch like, comment, attendance and bookmark values in place and redraw only the
 * changed rows. Handlers share several fields, above all postId, postType, bottomSheetDialog and
 * hasMore, so each handler sets them before calling the tracking or share code that reads them.
 */
package com.fendeno.app.activity





import com.fendeno.app.listeners.IntroObserver
import share.ShareHelper
import dates.DateFormatter
import images.ImageLoader
import app.adapter.AddPostAdapter
import app.adapter.FeedAdapter
import app.adapter.FilterPostAdapter
import app.adapter.GroupFeedAdapter
import app.adapter.GroupFeedAdapter2
import analytics.AnalyticsClient
import app.adapter.GroupMenuAdapter
import app.adapter.GroupOptionsAdapter
import app.adapter.HighlightAdapter
import app.adapter.PostTypeAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import api.model.Feed
import api.model.GroupInfo
import api.model.ProfileResponse
import com.fendeno.app.viewmodel.FeedViewModel
import com.fendeno.ljuniversity.app.R
import app.listeners.GroupFeedsRefreshListener
import app.listeners.ComponentActivityBase
import app.media.AppUiHelper
import app.media.PreferenceStore
import app.model.FeedType
import app.paging.EndlessRecyclerOnScrollListener
import app.profile.AttachmentPicker
import app.profile.GroupEventTracker
import app.profile.ResponseManager
import java.util.Timer
import java.util.TimerTask
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.listeners.GroupFeedClickListener2
import app.listeners.GroupFeedsClickListener2
import app.listeners.GroupFeedsObserver
import app.listeners.GroupFeedsObserver2
import app.listeners.GroupFeedsObserver4
import app.listeners.ResponseObserver2
import app.media.NetworkUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import android.text.Html
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.TimeZone
import android.text.SpannableString
import android.widget.EditText
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ActionClickListener2
import app.listeners.ClickHandler
import api.model.Attachment
import api.model.Card
import api.model.FeedPost
import api.model.UserStatusInGroup
import org.json.JSONException
import org.json.JSONObject
import android.annotation.SuppressLint
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date
import android.app.AlertDialog
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fendeno.app.FendenoApplication
import com.skyfishjy.library.RippleBackground
import app.listeners.GroupFeedDialogListener
import app.listeners.DismissDialogListener
import app.listeners.GroupClickListener
import app.listeners.GroupFeedsClickListener3
import app.listeners.GroupFeedsObserver3
import api.model.Event2
import api.model.FeedItem2
import app.paging.HideOnScrollListener
import android.content.IntentFilter
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import api.model.FeedFilter2
import api.model.FeedFilter
import api.model.FeedItem
import api.model.FeedBookmark
import app.listeners.GroupFeedRemoveListener
import app.listeners.ObserverDispatcher
import android.widget.LinearLayout
import app.listeners.ClickDispatcher2
import app.listeners.GroupFeedShareClickListener
import app.listeners.GroupFeedsActionListener
import app.listeners.GroupFeedsClickListener
import app.listeners.MultiActionClickListener
import app.listeners.PostShareDialogClickListener

/**
 * The activity implements the adapter, highlight and response listeners itself, so most overrides
 * below are callbacks from rows and dialogs rather than lifecycle steps. The feedViewModel
 * property gets the JVM getter name feedViewModelLazy because its default getter would have the
 * same JVM signature as the explicit getFeedViewModel() function. Both return the same instance.
 */
@SuppressLint("NotifyDataSetChanged", "SetTextI18n")
@AndroidEntryPoint
class GroupFeedsActivity :
    ComponentActivityBase(),
    GroupFeedAdapter2.ItemClickListener,
    HighlightAdapter.HighlightClickListener,
    ResponseManager.ResponseListener          {


    // Core utilities
    @get:JvmName("feedViewModelLazy")
    val feedViewModel: FeedViewModel by viewModels()
    /** The same view model through a call, as parts of this screen read it. */
    fun getFeedViewModel(): FeedViewModel = feedViewModel
    /**
     * Created in init from this activity. onAttachmentClick reads it without a check, so
     * attachment taps must not arrive before init has run.
     */
    private lateinit var apiService: AttachmentPicker

    // UI adapters and dialogs
    var groupOptions: GroupMenuAdapter? = null
    /**
     * These nullable adapters back the index listeners below. Each listener looks up its row in
     * the adapter's list by the clicked position, so the position must come from that same
     * adapter's list.
     */
    var feedTypeAdapter: FilterPostAdapter? = null
    var addPostAdapter: GroupFeedAdapter? = null
    var feedDataStore: PostTypeAdapter? = null
    var dialogHelper: PreferenceStore? = null
    /**
     * One handle shared by several sheets. showInviteNudge stores its sheet here, and
     * settingsListener, feedObserver and addPostListener dismiss whatever it holds. Storing a new
     * sheet therefore drops the handle to the previous one.
     */
    var bottomSheetDialog: BottomSheetDialog? = null
    var settingsAdapter: AddPostAdapter? = null
    var feedAdapter: GroupOptionsAdapter? = null
    /**
     * Assigned in init and replaced in setupAdapter. The broadcast receivers and row callbacks
     * notify through it, so while it is null those row refreshes do nothing.
     */
    var feedAdapter2: GroupFeedAdapter2? = null

    // Layout and scroll listener
    lateinit var layoutManager: LinearLayoutManager
    /**
     * Assigned near the end of init. setupAdapter calls reset on it without a check, so
     * setupAdapter may only run after init. setPage checks isInitialized instead, because
     * loadMyPosts reaches it during init before this is assigned.
     */
    lateinit var onScrollListener: EndlessRecyclerOnScrollListener


    // Group & feed state
    var groupData: GroupInfo? = null
    /** The same group info under the name the click handlers read. */
    val groupDetails: GroupInfo? get() = groupData
    /** The group under the name the highlight and share code reads. */
    val groupInfo: GroupInfo? get() = groupData
    /**
     * The id of the post a handler is working on. onSaveAction, shareFeed, onReportAction and
     * onOptionAction set it before calling the tracking or share code that reads it, so it holds
     * the most recent post touched, not a value per row.
     */
    var postId: String? = null
    /**
     * shareFeed() builds its share text from this item. onAttended and onUnattended also pass it
     * as the change payload when they redraw a row.
     */
    var feedItem: Feed? = null
    /**
     * The feed types sent with every loadFeeds call. It holds all types by default, a single type
     * after feedObserver picks one other than "All", and all types again after closeSearch clears
     * a filter.
     */
    private var feedTypes: Array<String> = FeedType.getFeedTypes()
    var currentUser: ProfileResponse? = null
    /**
     * Read from the application object in init. It goes into every intent, tracking call and share
     * from this screen, and a null id still goes out as a null extra.
     */
    var groupId: String? = null

    // Feed data state
    val feedItems = ArrayList<FeedFilter2>()
    val pinnedItems = ArrayList<FeedFilter2>()
    val addPostItems = ArrayList<FeedFilter2>()
    /**
     * The highlight cards on show. refreshNudges clears and refills this list and hands the same
     * list to a new HighlightAdapter.
     */
    val filteredItems: ArrayList<Card> = ArrayList()
    /**
     * The search text for loadFeeds. SearchTask writes it on the Timer's thread, and loadFeeds
     * reads it on the main thread once the posted reload runs. closeSearch sets it back to empty.
     */
    var searchQuery: String = ""
    /**
     * The analytics label of the current post, for example "job" or "official". It is set next to
     * postId, and trackPostAction and the option-sheet tracking read it.
     */
    var postType: String? = null
    /**
     * The scroll listener's isLastPage returns this value. loadMore sets it to true before each
     * request, and setupAdapter and setPage(1) set it back to false.
     */
    var hasMore = false
    /**
     * The Timer of the pending search. onTextChanged cancels it and afterTextChanged replaces it,
     * so at most one search is waiting at any time.
     */
    private var refreshTimer: Timer? = null
    /**
     * When true, onBackPressed closes the search panel and clears this flag instead of leaving the
     * screen.
     */
    var filterExpanded = false
    /**
     * Set the first time showInviteNudge shows its sheet, so that sheet is built at most once for
     * each activity instance.
     */
    private var inviteNudgeShown = false

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Marks the sort option at the given index as selected and redraws the whole options list. The
     * selection is stored as the option's string form.
     */
    val sortListener: (Int) -> Unit = { intValue ->

        feedAdapter?.selectedOption = feedAdapter?.options?.get(intValue).toString()


        feedAdapter?.notifyDataSetChanged()

    }

    /**
     * Dismisses the current sheet first, then opens the screen that matches the clicked settings
     * item's key. A key other than the three handled here only closes the sheet.
     */
    val settingsListener: (Int) -> Unit = { intValue ->

        val item = settingsAdapter?.items?.get(intValue)


        bottomSheetDialog?.dismiss()

        when (item?.key) {

            "PRIVACY" -> {
                AppUiHelper.openGroupSettings(this, groupData, "group-settings-menu")
            }

            "INFO" -> {
                // The about screen gets the group id and the user's role in the group, not the
                // whole GroupInfo object.
                val intent = Intent(this, AboutGroupActivity::class.java)
                intent.putExtra("groupId", groupId)
                intent.putExtra("user_role", groupData?.userStatusInGroup?.role)
                intent.putExtra("amplitude_location", "group-settings-menu")
                startActivity(intent)
            }

            "NOTIFICATION" -> {
                // The notification-settings view is tracked before the settings screen opens, with
                // the settings menu as the location.
                GroupEventTracker(this).trackGroupNotificationSettingsViewed(
                    groupId,
                    groupData?.group?.groupType,
                    "group-settings-menu"
                )
                AppUiHelper.openNotificationSettings(this, groupId)
            }

        }


    }

    /**
     * Applies the post type picked at the given index. It stores and shows the option's display
     * text, sets feedTypes to that one type (or to every type for "All"), and resets the view
     * model's feed state. setupAdapter then builds a new adapter and loads page 1 with the
     * narrowed types.
     */
    val feedObserver: (Int) -> Unit = { intValue ->

        feedDataStore?.selectedPostType = feedDataStore?.options?.get(intValue)?.displayText.toString()

        feedDataStore?.notifyDataSetChanged()

        bottomSheetDialog?.dismiss()

        val tx = findViewById<TextView>(R.id.txtPostTypes)
        tx.text = feedDataStore?.selectedPostType

        val selectedItem = feedDataStore?.options?.get(intValue)?.feedType
        feedTypes = if (selectedItem.toString() != "All") arrayOf(selectedItem.toString()) else FeedType.getFeedTypes()
        getFeedViewModel().resetFeedState()

        setupAdapter()

    }

    /**
     * Opens the screen for the clicked group option, matched by its name; an unmatched name does
     * nothing. Each branch passes its own extras: some screens get the whole GroupInfo as
     * "MyClass", others only the id, type and role.
     */
    val optionsListener: (Int) -> Unit = { intValue ->

        val opt = groupOptions?.menuOptions?.get(intValue)?.name

        when (opt) {

            "Members" -> {
                // The member directory is given the full group info and "group-options" as the
                // location.
                AppUiHelper.openMemberDirectory(this, groupData, "group-options")
            }

            "Admins" -> {
                AppUiHelper.openGroupAdminTeam(
                    this,
                    "feed",
                    groupData?.group?.id,
                    groupData?.userStatusInGroup?.role,
                    groupData?.group?.groupType,
                    "group-options"
                )
            }

            "Committee" -> {
                AppUiHelper.openCoreCommittee(this, groupData, "group-options", null)
            }

            "Sponsors" -> {
                // The sponsor list gets the group info as "MyClass", the same object held in
                // groupData.
                val intent = Intent(this, SponsorListActivity::class.java)
                intent.putExtra("MyClass", groupInfo)
                intent.putExtra("amplitude_location", "group-options")
                startActivity(intent)
            }

            "Saved" -> {

                // The saved-posts tap is tracked before FilterPostActivity opens with viewBookmark
                // set to true and no feed type extra.
                GroupEventTracker(this)
                    .trackAllSavedPostButton(groupId, groupData?.group?.groupType)

                val intent = Intent(this, FilterPostActivity::class.java)
                intent.putExtra("groupId", groupId)
                intent.putExtra("group_type", groupData?.group?.groupType)
                intent.putExtra("user_role", groupData?.userStatusInGroup?.role)
                intent.putExtra("viewBookmark", true)
                intent.putExtra("group_slug", groupData?.group?.slug)
                startActivity(intent)
            }

            "Applied" -> {
                // The join-requests screen gets the group id under "id", not "groupId" as most
                // other screens here.
                val intent = Intent(this, GroupJoiningRequestActivity::class.java)
                intent.putExtra("id", groupId)
                intent.putExtra("group_type", groupData?.group?.groupType)
                intent.putExtra("amplitude_location", "group-options")
                // Only this option goes through joinRequestLauncher, so the result of the
                // join-requests screen reaches GroupFeedsRefreshListener.
                joinRequestLauncher.launch(intent)
            }

            "You" -> {
                // The user's own group profile screen gets only the group info.
                val intent = Intent(this, UserGroupProfileActivity::class.java)
                intent.putExtra("MyClass", groupData)
                startActivity(intent)
            }

            "Support" -> {
                val intent = Intent(this, QuickAccessActivity::class.java)
                intent.putExtra("groupId", groupId)
                intent.putExtra("user_role", groupData?.userStatusInGroup?.role)
                intent.putExtra("group_type", groupData?.group?.groupType)
                intent.putExtra("amplitude_location", "group-options")
                startActivity(intent)
            }

            "Deals" -> {
                // Tracked as a view-all tap before the deals screen opens with the group info.
                GroupEventTracker(this).trackViewAll(groupId, groupData?.group?.groupType)
                val intent = Intent(this, AllDealActivity::class.java)
                intent.putExtra("MyClass", groupData)
                startActivity(intent)
            }


            "Documents" -> {
                // The document screen gets only the group id and group type, with no location
                // extra.
                val intent = Intent(this, GroupDataBaseActivity::class.java)
                intent.putExtra("groupId", groupId)
                intent.putExtra("group_type", groupData?.group?.groupType)
                startActivity(intent)
            }
        }

    }

    val feedTypeListener: (Int) -> Unit = { intValue ->
        // 1. Find the item data
        val item = feedTypeAdapter?.items?.get(intValue)

        // Reset the count and refresh the row
        item?.count = 0

        feedTypeAdapter?.notifyItemChanged(intValue)

        // 2. Open the filtered posts screen for this feed type
        val intent = Intent(this, FilterPostActivity::class.java)
        intent.putExtra("groupId", groupId)
        intent.putExtra("group_type", groupData?.group?.groupType)
        intent.putExtra("feed_type", item?.feedType)
        intent.putExtra("user_role", groupData?.userStatusInGroup?.role)
        intent.putExtra("post_limit", item?.limit)
        intent.putExtra("group_slug", groupData?.group?.slug)
        intent.putExtra("group_name", groupData?.group?.name)
        intent.putExtra("group_description", groupData?.group?.description)
        intent.putExtra("MyClassData", groupData?.group)
        startActivity(intent)

    }

    /**
     * Maps the clicked add-post item's feed type to its editor screen. Every editor gets the
     * extras added after the when, and FORUM_POST also gets the user's role. An unknown type gives
     * a null intent, so nothing opens, but the sheet is still dismissed.
     */
    val addPostListener: (Int) -> Unit = { intValue ->

        val item = addPostAdapter?.items?.get(intValue)
        val intent = when (item?.feedType) {

            "EVENT" -> Intent(this, EventMeetingActivity::class.java)

            "FORUM_POST" -> {
                Intent(this, WritePostActivity::class.java).apply {
                    putExtra("user_role", groupData?.userStatusInGroup?.role)
                }
            }

            "ADMIN_POST" -> Intent(this, CreateAdminPostActivity::class.java)

            "REQUIREMENTS_POST" -> Intent(this, AddRequirementActivity::class.java)

            "JOB_POST" -> Intent(this, AddJobOpeningActivity::class.java)
            "OFFERINGS_POST" -> Intent(this, AddYourOfferActivity::class.java)
            else -> null
        }

        // Common Extras (Applied to all)
        intent?.putExtra("type", "add")
        intent?.putExtra("groupId", groupId)
        intent?.putExtra("group_type", groupData?.group?.groupType)
        intent?.putExtra("post_limit", item?.limit)
        intent?.putExtra("amplitude_location", "add-post-btn")

        intent?.let { startActivity(it) }
        bottomSheetDialog?.dismiss()
    }

    /**
     * Updates rows after another screen changes likes or comments. onCreate registers it for both
     * "likeCount" and "commentCount". It expects a FeedItem2 under "data", which the non-null cast
     * requires.
     */
    private val commentLikeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val feedItem = intent?.getSerializableExtra("data") as FeedItem2

            // Handle Actions
            when (intent?.action) {
                "likeCount" -> {
                    // Likes go through updateRelatedPosts, which also copies likedByMe and
                    // lastLikedBy, not only the count.
                    updateRelatedPosts(feedItem)
                }

                "commentCount" -> {
                    // The loop does not stop at the first match, so every row holding this id is
                    // updated and redrawn.
                    for ((i, feed) in feedViewModel.getFeedItems().withIndex()) {
                        // Check ID matching
                        val isMatch = (feed.postAdmin?.id.equals(feedItem.id)) ||
                                (feed.post?.id.equals(feedItem.id)) ||
                                (feed.requirements?.id.equals(feedItem.id)) ||
                                (feed.offerings?.id.equals(feedItem.id)) ||
                                (feed.jobs?.id.equals(feedItem.id)) ||
                                (feed.event?.id.equals(feedItem.id))

                        // All six totalComments writes use safe calls, so only the sub-objects the
                        // row actually has are changed.
                        if (isMatch) {
                            // Update the comment count on every sub-object
                            feed.postAdmin?.totalComments = feedItem.totalComments
                            feed.post?.totalComments = feedItem.totalComments
                            feed.requirements?.totalComments = feedItem.totalComments
                            feed.offerings?.totalComments = feedItem.totalComments
                            feed.jobs?.totalComments = feedItem.totalComments
                            feed.event?.totalComments = feedItem.totalComments

                            // Only the matching row is redrawn, not the whole list.
                            feedAdapter2?.notifyItemChanged(i)
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the attendee count and the user's own attendance flag from the broadcast Event2 into
     * every row whose event id matches.
     */
    private val attendCountReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val data = intent?.getSerializableExtra("data") as Event2

            if (intent?.action == "attendCount") {
                for ((i, feed) in feedViewModel.getFeedItems().withIndex()) {
                    if (feed.event?.id.equals(data.id)) {
                        feed.event?.totalAttendes = data.totalAttendes
                        feed.event?.attendByMe = data.attendByMe
                        feedAdapter2?.notifyItemChanged(i)
                    }
                }
            }
        }
    }

    /**
     * Copies the bookmark flag into rows matched on the feed's own id. The like and comment
     * updates match on a sub-object id instead.
     */
    private val bookmarkCountReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val data = intent?.getSerializableExtra("data") as FeedBookmark

            if (intent?.action == "bookmarkCount") {
                for ((i, feed) in feedViewModel.getFeedItems().withIndex()) {
                    if (feed.id.equals(data.feedId)) {
                        feed.isBookMarked = data.isBookMarked
                        feedAdapter2?.notifyItemChanged(i)
                    }
                }
            }
        }
    }


    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires. Only the "Applied" option launches it.
     */
    val joinRequestLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        GroupFeedsRefreshListener(this) // Handles the return result
    )


    /**
     * Tracks the nudge click, then opens the add-introduction screen. The extras are the same as
     * those of the INTRODUCTION highlight card in onHighlightClick.
     */
    override fun onRefresh() {
        GroupEventTracker(this).trackGroupNudgeClick(groupId, groupData?.group?.groupType)
        val intent = Intent(this, AddIntroActivity::class.java)
        intent.putExtra("type", "add")
        intent.putExtra("groupId", groupId)
        intent.putExtra("user_role", groupData?.userStatusInGroup?.role)
        intent.putExtra("group_type", groupData?.group?.groupType)
        intent.putExtra("amplitude_location", "all-feed-nudge")
        startActivity(intent)
    }
    /**
     * Bookmarks or un-bookmarks the post in this row, and passes pos to the observer. Worked
     * example: a null or 1 flag becomes 0 and takes the remove path. A flag of 0 becomes 1 and
     * takes the save path, which is the only path that is tracked.
     */
    override fun onCommentAction(feeds: Feed, feedItem: FeedItem2?, pos: Int) {
        val feedFilter = FeedFilter()
        feedFilter.postId = feedItem?.id
        feedFilter.feedType = feeds.feedType
        // Toggle the bookmark flag, then save or remove the bookmark to match it
        feeds.isBookMarked =
            if (feeds.isBookMarked == null || feeds.isBookMarked != 0) 0 else 1
        if (feeds.isBookMarked == null || feeds.isBookMarked != 0) {
            // The save request and its observer GroupFeedsObserver4 run only online. Code 0 and
            // the row position go with the observer.
            if (NetworkUtils.isNetworkAvailable(this)) {
                feedViewModel.bookmarkPost(feedFilter)
                    .observe(this, GroupFeedsObserver4(this, pos, 0))
            } else {
                showErrorMessage(getString(R.string.internet_error))
            }
            // The feed type becomes the analytics label for the save event. Types not listed give
            // null.
            var activityType: String? = when (feeds.feedType) {
                "ADMIN_POST" -> "official"
                "EVENT" -> "event"
                "FORUM_POST" -> "forum"
                "JOB_POST" -> "job"
                "FORUM_DISCUSSION" -> "discussion"
                "REQUIREMENTS_POST" -> "requirement"
                "PAYMENT_DONATION" -> "payment"
                "OFFERINGS_POST" -> "offering"
                else -> null
            }
            // The saved post is tracked with the "feed" location even when the request was skipped
            // offline.
            GroupEventTracker(this).trackPostSaved(groupId, groupData?.group?.groupType, feedItem?.id, activityType, "feed")
        } else {
            if (NetworkUtils.isNetworkAvailable(this)) {
                feedViewModel.removeBookmark(feedFilter)
                    .observe(this, ResponseObserver2(pos, 7, this))
            } else {
                showErrorMessage(getString(R.string.internet_error))
            }
        }
    }

    /**
     * Opens the comments screen for the row's post, taking the id from the sub-object that matches
     * the feed type. A type not listed opens nothing.
     */
    override fun onShareAction(feeds: Feed) {
        val intent = Intent(this, CommentActivity::class.java)
        intent.putExtra("groupId", groupId)
        intent.putExtra("user_role", groupData?.userStatusInGroup?.role)
        intent.putExtra("type", feeds.feedType)
        when (feeds.feedType) {
            "ADMIN_POST" -> {
                // An admin post opens comments only when its isCommentOnOff is true. Otherwise a
                // locked dialog shows.
                if (feeds.postAdmin?.isCommentOnOff == true) {
                    intent.putExtra("id", feeds.postAdmin?.id)
                    startActivity(intent)
                } else {
                    AppUiHelper.showLockedDialog(this)
                }
            }
            "EVENT" -> {
                intent.putExtra("id", feeds.event?.id)
                startActivity(intent)
            }

            "INTRODUCTION" -> {
                intent.putExtra("id", feeds.post?.id)
                startActivity(intent)
            }

            "FORUM_POST" -> {
                intent.putExtra("id", feeds.post?.id)
                startActivity(intent)
            }

            "JOB_POST" -> {
                intent.putExtra("id", feeds.jobs?.id)
                startActivity(intent)
            }

            "REQUIREMENTS_POST" -> {
                intent.putExtra("id", feeds.requirements?.id)
                startActivity(intent)
            }

            "OFFERINGS_POST" -> {
                intent.putExtra("id", feeds.offerings?.id)
                startActivity(intent)
            }
        }
    }

    /**
     * Opens the member directory with the full group info as "MyClass" and the group-nudge
     * location.
     */
    override fun onDismiss() {
        val intent = Intent(this, MemberDirectoryActivity::class.java)
        intent.putExtra("MyClass", groupData)
        intent.putExtra("amplitude_location", "all-feed-grp-nudge")
        startActivity(intent)
    }
    /**
     * Requests one page of 10 posts, newest first, for the current feedTypes and searchQuery, and
     * sends the result to IntroObserver with the page number. When loadMore asks for a further
     * page, queryString carries the createTime of the last loaded row.
     */
    fun loadFeeds(page: Int, queryString: String?) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Page 1 restarts the list, so it resets the paging state and is tracked as a view of
            // the "all" feed.
            if (page == 1) {
                setPage(1)
                GroupEventTracker(this).trackGroupFeedViewed(groupId, groupData?.group?.groupType, "all")

            }
            feedViewModel.getFeeds(
                page,
                queryString = queryString.toString(),
                orderBy = "DESC",
                limit = 10,
                feedType = feedTypes,
                search = searchQuery
            ).observe(this, IntroObserver(page, 3, this))
        } else {
            // Offline, no request is sent and the pull-to-refresh spinner is stopped.
            getString(R.string.internet_error)
            stopRefreshing()
        }
    }

    /**
     * Fetches the user's own posts for GroupFeedsObserver2 with code 1. It first resets paging
     * through setPage(1), which init reaches before onScrollListener is assigned.
     */
    fun loadMyPosts() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            setPage(1)
            feedViewModel.getMyPost()
                .observe(this, GroupFeedsObserver2(this, 1))
        } else {
            getString(R.string.internet_error)
            stopRefreshing()
        }
    }

    /**
     * Shows the add-work nudge at most once. It needs three things: the group requires work
     * details, the user's work list is known and empty, and the user is marked as working
     * (isNotWorking false). The sheet opens expanded and non-cancelable, so it closes only through
     * its two click listeners or through code.
     */
    fun showInviteNudge() {
        if (groupData?.group?.isWorkCompulsory == true) {
            if (currentUser?.work?.isEmpty() == true) {
                if (groupData?.userStatusInGroup?.isNotWorking == false && !inviteNudgeShown) {
                    inviteNudgeShown = true

                    // Inflated without a parent, because setContentView below attaches it to the
                    // dialog.
                    val sheetView: View =
                        layoutInflater.inflate(R.layout.bottom_invite_people, null)
                    bottomSheetDialog = BottomSheetDialog(this)
                    bottomSheetDialog!!.setContentView(sheetView)
                    // BottomSheetBehavior is taken from the content's parent, which exists only
                    // after setContentView has run, so this line must follow that call.
                    val behavior =
                        BottomSheetBehavior.from(
                            sheetView.parent as View
                        )
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    bottomSheetDialog?.setCancelable(false)
                    bottomSheetDialog?.findViewById<ImageView>(R.id.imgIndication)
                        ?.setImageResource(R.drawable.ic_add_your_work_detials_nudge)
                    bottomSheetDialog?.findViewById<TextView>(R.id.txtTitles)
                        ?.visibility = View.GONE
                    bottomSheetDialog?.findViewById<TextView>(R.id.txtDescriptions)
                        ?.text =
                        getString(R.string.title_nudge_add_work)
                    bottomSheetDialog?.findViewById<TextView>(R.id.txtDescriptions)
                        ?.gravity = Gravity.CENTER
                    bottomSheetDialog?.findViewById<TextView>(R.id.txtButtonTitle)
                        ?.text = getString(R.string.text_add_work_details)
                    bottomSheetDialog?.findViewById<TextView>(R.id.txtNotWorking)
                        ?.visibility = View.VISIBLE

                    // The send-link row and the not-working text share the listener codes 0 and 1
                    // of two listener classes. Both get this activity so they can act on the
                    // sheet.
                    bottomSheetDialog?.findViewById<RelativeLayout>(R.id.rlSendLink)
                        ?.setOnClickListener(
                            GroupFeedClickListener2(this, 0)
                        )
                    bottomSheetDialog?.findViewById<TextView>(R.id.txtNotWorking)
                        ?.setOnClickListener(
                            GroupFeedsClickListener2(this, 1)
                        )
                    bottomSheetDialog?.show()

                }
            } else {
                // When the work list is not a known empty list (including a null user or a null
                // list), the nudge is logged as used. Then whatever sheet bottomSheetDialog holds
                // is dismissed.
                logWorkProfileNudge("used")
                bottomSheetDialog?.dismiss()

            }
        }
    }

    /**
     * Fetches the group info for GroupFeedsObserver with code 1. Elsewhere the same observer gets
     * code 0 for the version check in init and code 2 for removing a like.
     */
    fun loadGroupInfo() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            feedViewModel.getGroupInfo()
                .observe(
                    this,
                    GroupFeedsObserver(this, 1)
                )
        } else {
            showErrorMessage(getString(R.string.internet_error))
        }
    }

    /** The share sheet under the name the share text builder calls. */
    fun shareToWhatsApp(type: String?, id: String?, groupName: String?, imageHash: String?) = shareFeed(type, id, groupName, imageHash)

    /**
     * Passes the post to ShareHelper with the current postId field and the user's referral code.
     * Callers put the share title, message and image into id, groupName and imageHash, in that
     * order.
     */
    fun shareFeed(
        type: String?,
        id: String?,
        groupName: String?,
        imageHash: String?
    ) {
        // A null imageHash is sent as the string that toString gives for null.
        ShareHelper.sharePost(
            this, this,
            groupId, postId, type, id, groupName, imageHash.toString(),
            currentUser?.referralCode,
            "MoreOption"
        )
    }

    /**
     * Tracks the answer as "attending" only for the exact type "ATTENDING", and anything else as
     * "not-attending". Then it hands the response and the row position to a new ResponseManager.
     */
    override fun onPostAction(type: String?, event: Event2?, pos: Int) {
        trackFeedEvent(if (type.equals("ATTENDING")) "attending" else "not-attending")

        // ResponseManager gets this activity twice, as context and as the listener for the result.
        ResponseManager(this, this).sendResponse(type.toString(), event, pos)
    }


    /**
     * Builds a share title, a message and the first image for the row's post, then shares them.
     * The message is a greeting, the post's title and body, and a closing line ending in "Original
     * post:". Each branch sets postId and postType first, because trackPostAction reads those
     * fields.
     */
    override fun onSaveAction(groupFeeds: Feed) {
        var shareWithTitle = ""
        var shareWithDescription = ""
        var photoUrl: String? = null

        when (groupFeeds.feedType) {
            "OFFERINGS_POST" -> {
                // postId comes from the same sub-object the text is built from, so the shared link
                // and the tracking point to this offering.
                postId = groupFeeds.offerings?.id
                postType = "offering"
                val offering = groupFeeds.offerings
                shareWithTitle =
                    "${resources.getString(R.string.check_new_offering)} | ${offering?.group?.name}"

                val description = offering?.description
                val discount = offering?.specialDiscounts
                val title = offering?.title
                // There are four cases, by which of description and discount are present. Only the
                // case with both runs the description through Html.fromHtml; the description-only
                // case shares it as stored.
                if (description.isNullOrEmpty() && discount.isNullOrEmpty()) {
                    shareWithDescription =
                        "Hello,\nSee this Offering!" + "\n------\n$title" + "\n\nKindly forward this to suitable people." +
                                "\n------\nOriginal post:"
                }
                else if (!description.isNullOrEmpty() && !discount.isNullOrEmpty()) {
                    shareWithDescription =
                        "Hello,\nSee this Offering!" + "\n------\n$title\n\n${Html.fromHtml(description)}" + "\n\nSpecial discount:$discount" + "\n\nKindly forward this to suitable people." +
                                "\n------\nOriginal post:"
                }
                else if (!description.isNullOrEmpty()) {
                    shareWithDescription =
                        "Hello,\nSee this Offering!" + "\n------\n$title\n\n$description" + "\n\nKindly forward this to suitable people." +
                                "\n------\nOriginal post:"
                }
                else {
                    shareWithDescription =
                        "Hello,\nSee this Offering!" + "\n------\n$title" + "\n\nSpecial discount:$discount" + "\n\nKindly forward this to suitable people." +
                                "\n------\nOriginal post:"
                }

                if (offering?.attachmentSize != 0) {
                    // An attachmentSize other than 0, including null, searches the attachments for
                    // the first non-empty url. If there is none, photoUrl stays null.
                    photoUrl = offering?.attachment?.find { t -> !t.url.isNullOrEmpty() }?.url
                }
            }
            "REQUIREMENTS_POST" -> {
                postId = groupFeeds.requirements?.id
                postType = "requirement"
                val requirement = groupFeeds.requirements
                shareWithTitle =
                    "${resources.getString(R.string.check_new_requirement)} | ${requirement?.group?.name}"

                val description = requirement?.description
                val title = requirement?.title
                // An empty or null description leaves only the title between the greeting and the
                // closing line.
                if (description.isNullOrEmpty()) {
                    shareWithDescription =
                        "Hello,\nSee this Requirement!" + "\n------\n$title" + "\n\nKindly forward this to suitable people." +
                                "\n------\nOriginal post:"
                } else {
                    shareWithDescription = "Hello,\nSee this Requirement!" + "\n------\n$title\n\n$description" + "\n\nKindly forward this to suitable people." +
                            "\n------\nOriginal post:"
                }

                if (requirement?.attachmentSize != 0) {
                    photoUrl = requirement?.attachment?.find { t -> !t.url.isNullOrEmpty() }?.url
                }
            }
            "JOB_POST" -> {
                postId = groupFeeds.jobs?.id
                postType = "job"
                val job = groupFeeds.jobs
                shareWithTitle = "${resources.getString(R.string.check_new_job)} | ${job?.group?.name}"

                val description = job?.description
                val location = job?.location?.name
                val title = job?.title
                // The same four-way choice as the offering, with the location's name in place of
                // the discount.
                if (description.isNullOrEmpty() && location.isNullOrEmpty()) {
                    shareWithDescription =
                        "Hello,\nSee this Job Vacancy!" + "\n------\n$title" + "\n\nKindly forward this to suitable people." +
                                "\n------\nOriginal post:"
                }
                else if (!description.isNullOrEmpty() && !location.isNullOrEmpty()) {
                    shareWithDescription =
                        "Hello,\nSee this Job Vacancy!" + "\n------\n$title\n\n${Html.fromHtml(description)}" + "\n\nJob location:$location" + "\n\nKindly forward this to suitable people." +
                                "\n------\nOriginal post:"
                }
                else if (!description.isNullOrEmpty()) {
                    shareWithDescription =
                        "Hello,\nSee this Job Vacancy!" + "\n------\n$title\n\n$description" + "\n\nKindly forward this to suitable people." +
                                "\n------\nOriginal post:"
                }
                else {
                    shareWithDescription =
                        "Hello,\nSee this Job Vacancy!" + "\n------\n$title" + "\n\nJob location:$location" + "\n\nKindly forward this to suitable people." +
                                "\n------\nOriginal post:"
                }
                if (job?.attachmentSize != 0) {
                    photoUrl = job?.attachment?.find { t -> !t.url.isNullOrEmpty() }?.url
                }
            }
            "INTRODUCTION" -> {
                // Introductions and forum posts both read the post sub-object and differ only in
                // the postType label.
                postId = groupFeeds.post?.id
                postType = "intro"
                val post = groupFeeds.post
                shareWithTitle = "${resources.getString(R.string.check_new_post)} | ${post?.group?.name}"

                val description = post?.description
                if (description.isNullOrEmpty()) {
                    shareWithDescription =
                        "Hello,\nSee this Post!" + "\n\nKindly forward this to suitable people." +
                                "\n------\nOriginal post:"
                } else {
                    shareWithDescription = "Hello,\nSee this Post!" + "\n------\n$description" + "\n\nKindly forward this to suitable people." +
                            "\n------\nOriginal post:"
                }
                // The same first-non-empty-url search as the other types, over the post's
                // attachments.
                if (post?.attachmentSize != 0) {
                    photoUrl = post?.attachment?.find { t -> !t.url.isNullOrEmpty() }?.url
                }
            }
            "FORUM_POST" -> {
                postId = groupFeeds.post?.id
                postType = "forum"
                val post = groupFeeds.post
                shareWithTitle = "${resources.getString(R.string.check_new_post)} | ${post?.group?.name}"

                val description = post?.description
                if (description.isNullOrEmpty()) {
                    shareWithDescription =
                        "Hello,\nSee this Post!" + "\n\nKindly forward this to suitable people." +
                                "\n------\nOriginal post:"
                } else {
                    shareWithDescription = "Hello,\nSee this Post!" + "\n------\n$description" + "\n\nKindly forward this to suitable people." +
                            "\n------\nOriginal post:"
                }
                if (post?.attachmentSize != 0) {
                    photoUrl = post?.attachment?.find { t -> !t.url.isNullOrEmpty() }?.url
                }
            }
            "EVENT" -> {
                postId = groupFeeds.event?.id
                postType = "event"
                val event = groupFeeds.event
                shareWithTitle = "Check out the new EVENT/MEETING | ${event?.group?.name}"

                // Events without an end date format the start time here. With an end date, both
                // times go through DateFormatter.
                if (event?.endDate == null) {
                    // Convert the UTC start time into the device's local time for display
                    val dateStr = event?.startDate.toString()
                    val startDate = try {
                        // The input pattern expects one fractional-second field and a literal Z,
                        // read as UTC. The output uses the device's zone, so 14:30 UTC prints as
                        // 08:00 PM on a device at UTC+5:30. A string that does not match, such as
                        // "null" for a missing date, leaves the start blank.
                        val formatter: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'")
                        formatter.timeZone = TimeZone.getTimeZone("UTC")
                        val date = formatter.parse(dateStr)
                        val dateFormatter: DateFormat = SimpleDateFormat("dd MMM yyyy, hh:mm a")
                        dateFormatter.timeZone = TimeZone.getDefault()
                        dateFormatter.format(date)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                    shareWithDescription =
                        "Hello,\nSee this Event/Meeting!" + "\n------\nSubject: ${
                            event?.title
                        }" +
                                "\n\nMedium: ${event?.setup}" +
                                "\n\nStart date & time: $startDate" +
                                "\n\nDetails: ${event?.eventDetails}" +
                                "\n\nKindly forward this to suitable people." +
                                "\n------\nOriginal post:"
                } else {
                    shareWithDescription =
                        "Hello,\nSee this Event/Meeting!" + "\n------\nSubject: ${
                            event.title
                        }" +
                                "\n\nMedium: ${event.setup}" +
                                "\n\nStart date & time: ${
                                    DateFormatter.formatDate(event.startDate.toString())
                                }" +
                                "\nEnd date & time: ${
                                    DateFormatter.formatDate(event.endDate.toString())
                                }" +
                                "\n\nDetails: ${event.eventDetails}" +
                                "\n\nKindly forward this to suitable people." +
                                "\n------\nOriginal post:"
                }

                // The cover photo is used only when its url is non-empty.
                if (!event?.coverPhoto?.url.isNullOrEmpty()) {
                    photoUrl = event?.coverPhoto?.url.toString()
                }
            }
            "ADMIN_POST" -> {
                // Admin posts share without a title line; the body is the description alone, if
                // there is one.
                postId = groupFeeds.postAdmin?.id
                postType = "official"
                val admin = groupFeeds.postAdmin
                shareWithTitle = "${resources.getString(R.string.new_important_update)} | ${admin?.group?.name}"

                val description = admin?.description
                if (description.isNullOrEmpty()) {
                    shareWithDescription =
                        "Hello,\nSee this Important Update!" + "\n\nKindly forward this to suitable people." +
                                "\n------\nOriginal post:"
                } else {
                    shareWithDescription =
                        "Hello,\nSee this Important Update!" + "\n------\n$description" + "\n\nKindly forward this to suitable people." +
                                "\n------\nOriginal post:"
                }
                if (admin?.attachmentSize != 0) {
                    photoUrl = admin?.attachment?.find { t -> !t.url.isNullOrEmpty() }?.url
                }
            }
            else -> {
                // Other feed types skip the message and share only the type. postType is not set
                // on this path, so the tracked label is the last one stored.
                trackPostAction(postType, "wa")
                shareToWhatsApp(groupFeeds.feedType, null, null, null)
                return
            }
        }
        // Tracked before sharing, with the postId and postType this call just set.
        trackPostAction(postType, "wa")
        shareToWhatsApp(groupFeeds.feedType, shareWithTitle, shareWithDescription, photoUrl)
    }


    fun closeSearch() {
        // The search panel and its card are hidden and the keyboard dismissed, then the main
        // layout comes back. The filter strip and create-post rules are applied again, since both
        // depend on the group data.
        findViewById<View>(R.id.layoutSearch).visibility = View.GONE
        findViewById<CardView>(R.id.cvPostSearch).visibility = View.GONE
        AppUiHelper.hideKeyboard(this, findViewById<EditText>(R.id.searchEditText))
        findViewById<RelativeLayout>(R.id.rlViews).visibility = View.VISIBLE
        findViewById<View>(R.id.layoutMain).visibility = View.VISIBLE
        updateFilterVisibility()
        updateCreatePostVisibility()

        // Clear an active search text or post type filter; otherwise just jump back to the top
        if (findViewById<EditText>(R.id.searchEditText).text.length > 0 ||
            (feedDataStore?.selectedPostType != null && feedDataStore?.selectedPostType != "All posts")
        ) {
            // Clearing the text fires the TextWatcher set in init. Its 500 ms SearchTask reloads
            // page 1 with the empty query and the restored feedTypes; nothing here starts a load
            // directly.
            searchQuery = ""
            findViewById<EditText>(R.id.searchEditText).setText("")
            feedTypes = FeedType.getFeedTypes()
        } else {
            // With nothing to clear, the existing list is kept and only scrolled back to the top.
            findViewById<RecyclerView>(R.id.rvGroupFeeds).smoothScrollToPosition(0)
        }
    }


    /**
     * Restarts the list: it clears the paging state, sets a new GroupFeedAdapter2 over the view
     * model's items on the list, and loads page 1. It needs onScrollListener from init, so it may
     * only run after init.
     */
    fun setupAdapter() {
        hasMore = false
        onScrollListener.reset()

        // A new adapter rather than a notify, so any row state held in the old adapter is dropped
        // with it.
        feedAdapter2 = GroupFeedAdapter2(this, feedViewModel.getFeedItems(), groupId, this)


        findViewById<RecyclerView>(R.id.rvGroupFeeds).apply {
            adapter = feedAdapter2
        }
        // The empty string, not a createTime, marks a fresh first page.
        loadFeeds(1, "")
    }

    /**
     * Tracks the advanced button at the "feed" location and shows the post's special discounts in
     * a dialog.
     */
    override fun onItemAction(item: FeedPost) {
        GroupEventTracker(this).trackPostAdvancedButtonClicked("feed")
        AppUiHelper.showDiscountDialog(this, item.specialDiscounts)
    }

    /**
     * Sends {_id: postId, isEnabled: false} to hide one post. Loader 1 shows while
     * GroupFeedsObserver2 with code 0 waits for the result. A null postId is sent as its string
     * form.
     */
    fun hidePost(postId: String?) {
        val body = HashMap<String, Any>()
        body["_id"] = postId.toString()
        body["isEnabled"] = false
        if (NetworkUtils.isNetworkAvailable(this)) {
            showLoader(1)
            getFeedViewModel().hidePost(body).observe(this, GroupFeedsObserver2(this, 0))
        } else {
            getString(R.string.internet_error)
            showInternetError()
        }
    }


    /**
     * Shares the group itself, with its slug, name, type, icon and description, and passes feedId
     * as the post to point to.
     */
    fun shareGroupFeed(feedId: String?) {
        AppUiHelper.shareGroupPost(
            this, groupInfo?.userStatusInGroup?.role,
            groupId, groupInfo?.group?.slug, groupInfo?.group?.name,
            groupInfo?.group?.groupType , groupInfo?.group?.icon?.url,
            groupInfo?.group?.description, feedId
        )
    }

    /**
     * Anchors the download dialog to the feed's root layout. apiService is set in init.
     */
    override fun onAttachmentClick(coverImage: Attachment) {
        val rlMainLayout = findViewById<ConstraintLayout>(R.id.rlMainLayoutFeed)
        apiService.showDownloadDialog(this, coverImage, rlMainLayout, groupId, groupData?.group?.groupType)
    }
    /**
     * Fills the creator header of an options sheet from a profile and a group status. memberType
     * is formatted as a date; the callers here pass the post's createTime. Admins and sub-admins
     * get their badge and a prefix, REMOVED hides the badge, and anyone else keeps the badge as
     * the layout left it.
     */
    fun populateMemberSheet(
        memberBottomDialog: BottomSheetDialog,
        memberType: String?,
        profile: ProfileResponse?,
        memberStatus: UserStatusInGroup?
    ) {
        val firstName = profile?.firstName
        val lastName = profile?.lastName
        val imageUrl = profile?.profilePicture?.url
        // Initials for the image placeholder, e.g. "Ada" and "Lee" give "AL"; a missing or empty
        // name adds nothing.
        val fallback = firstName.orEmpty().take(1) + lastName.orEmpty().take(1)
        // The sheet must contain imgProfile, as the non-null assertion requires. The initials fill
        // in when there is no image url.
        val img: ImageView = memberBottomDialog.findViewById(R.id.imgProfile)!!
        ImageLoader.loadProfileImage(this, imageUrl, img, fallback)
        // Role is checked before userStatus, so a removed admin still shows as Admin.
        if (memberStatus?.role.equals("ADMIN")) {
            memberBottomDialog.findViewById<ImageView>(R.id.imgAdmin)!!.visibility = View.VISIBLE
            memberBottomDialog.findViewById<ImageView>(R.id.imgAdmin)!!.setImageResource(R.drawable.icon_admin)
            // For example, an admin's header reads "Admin • " followed by the formatted creation
            // date.
            memberBottomDialog.findViewById<TextView>(R.id.txtDate)!!.text = "Admin \u2022 " + DateFormatter.formatDate(memberType)
        } else if(memberStatus?.role.equals("SUBADMIN")) {
            memberBottomDialog.findViewById<ImageView>(R.id.imgAdmin)!!.visibility = View.VISIBLE
            memberBottomDialog.findViewById<ImageView>(R.id.imgAdmin)!!.setImageResource(R.drawable.img_co_admin)
            memberBottomDialog.findViewById<TextView>(R.id.txtDate)!!.text = "Sub-admin \u2022 " + DateFormatter.formatDate(memberType)
        } else if(memberStatus?.userStatus.equals("REMOVED")) {
            memberBottomDialog.findViewById<ImageView>(R.id.imgAdmin)!!.visibility = View.GONE
            memberBottomDialog.findViewById<TextView>(R.id.txtDate)!!.text = DateFormatter.formatDate(memberType)
        } else {
            memberBottomDialog.findViewById<TextView>(R.id.txtDate)!!.text = DateFormatter.formatDate(memberType)
        }

        // The viewer's own header gets " (You)" when the profile id equals the current user's id.
        if(currentUser?.id==profile?.id){
            memberBottomDialog.findViewById<TextView>(R.id.txtUserName)!!.text = firstName.toString().trim() + " " +
                    lastName.toString().trim() + " (You)"
        } else {
            memberBottomDialog.findViewById<TextView>(R.id.txtUserName)!!.text = firstName.toString().trim() + " " +
                    lastName.toString().trim()
        }
        // The work line is hidden only for a known, empty work list
        if(profile?.work?.isEmpty() == true) {
            memberBottomDialog.findViewById<TextView>(R.id.txtUserWork)!!.visibility = View.GONE
        } else {
            memberBottomDialog.findViewById<TextView>(R.id.txtUserWork)!!.visibility = View.VISIBLE
            // Designation is preferred; without it the work type is shown. Both come from the
            // first work entry, joined to its organisation with " at ".
            if (profile?.work?.get(0)?.designation != null) {
                memberBottomDialog.findViewById<TextView>(R.id.txtUserWork)!!.text =
                    profile?.work?.get(0)?.designation + " at " + profile?.work?.get(0)?.organisationName
            } else {
                memberBottomDialog.findViewById<TextView>(R.id.txtUserWork)!!.text =
                    profile?.work?.get(0)?.workType + " at " + profile?.work?.get(0)?.organisationName
            }
        }
        memberBottomDialog.findViewById<RelativeLayout>(R.id.rlTopMore)!!.setOnClickListener(ActionClickListener2(2, memberBottomDialog, if (this is GroupFeedsActivity) this else this, profile))

    }

    /**
     * Handles a tap on a highlight card by its cardType; unknown types do nothing. PROFILE,
     * INTRODUCTION, WELCOME and INVITE_MEMBERS are tracked as "clicked" before they act. SPONSOR
     * opens the sponsor list without tracking.
     */
    override fun onHighlightClick(item: Card) {
        when(item.cardType) {
            "PROFILE" -> {
                val groupEventTracker:  GroupEventTracker = GroupEventTracker(this)
                groupEventTracker.trackHighlightCompleteProfile(groupId, groupInfo?.group?.groupType, "clicked")
                val editIntent = Intent(this, MyProfileActivity::class.java)
                editIntent.putExtra("groupId", groupInfo?.group?.id)
                editIntent.putExtra("group_type", groupInfo?.group?.groupType)
                startActivity(editIntent)
            }

            "SPONSOR" -> {
                val intent = Intent(this, SponsorListActivity::class.java)
                intent.putExtra("MyClass", groupData)
                intent.putExtra("amplitude_location", "sponsor-hl-card")
                startActivity(intent)
            }

            "INTRODUCTION" -> {
                val groupEventTracker:  GroupEventTracker = GroupEventTracker(this)
                groupEventTracker.trackHighlightSelfIntro(groupId, groupInfo?.group?.groupType, "clicked")
                val addIntro = Intent(this, AddIntroActivity::class.java)
                addIntro.putExtra("type", "add")
                addIntro.putExtra("groupId", groupId)
                addIntro.putExtra("user_role", groupInfo?.userStatusInGroup?.role)
                addIntro.putExtra("group_type", groupInfo?.group?.groupType)
                addIntro.putExtra("amplitude_location", "all-feed-nudge")
                startActivity(addIntro)
            }

            "WELCOME" -> {
                val groupEventTracker:  GroupEventTracker = GroupEventTracker(this)
                groupEventTracker.trackHighlightWelcomeCard(groupId, groupInfo?.group?.groupType, "clicked")
                AppUiHelper.openWebView(
                    this,
                item.link,
                item.title
                )
            }

            "INVITE_MEMBERS" -> {
                val groupEventTracker:  GroupEventTracker = GroupEventTracker(this)
                groupEventTracker.trackHighlightInvitePeople(groupId, groupInfo?.group?.groupType, "clicked")
                // The invite sheet is a local, cancelable dialog that is not stored in
                // bottomSheetDialog, so a sheet held in that field is left alone. ClickHandler
                // with code 8 receives this dialog.
                val bottomSheetView = this.layoutInflater.inflate(R.layout.bottom_invite_people, null)
                val imgIndication: ImageView = bottomSheetView.findViewById(R.id.imgIndication)
                val txtTitles: TextView = bottomSheetView.findViewById(R.id.txtTitles)
                val txtDescriptions: TextView = bottomSheetView.findViewById(R.id.txtDescriptions)
                val buttonTitleTxt: TextView = bottomSheetView.findViewById(R.id.txtButtonTitle)
                val sendLinkRl: RelativeLayout = bottomSheetView.findViewById(R.id.rlSendLink)
                val bottomDialog = BottomSheetDialog(this)
                bottomDialog.setContentView(bottomSheetView)
                // The sheet opens fully expanded, which needs the content's parent that
                // setContentView just created.
                BottomSheetBehavior.from(bottomSheetView.parent as View).state = BottomSheetBehavior.STATE_EXPANDED
                bottomDialog.setCancelable(true)
                imgIndication.setImageResource(R.drawable.ic_nudge_member_invite)
                txtTitles.text = getString(R.string.invite_people)
                txtDescriptions.text = item.description
                buttonTitleTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_send_invite_link, 0,0,0)
                buttonTitleTxt.text = getString(R.string.send_link)
                sendLinkRl.setOnClickListener(
                    ClickHandler(
                    8, if (this is GroupFeedsActivity) this else this, bottomDialog)
                )
                bottomDialog.show()
            }

            else -> {}
        }
    }

    /**
     * Tracks an attendance-related tap with the given label at the "feed" location.
     */
    fun trackFeedEvent(e: String?) {
        GroupEventTracker(this).trackEventAttendanceMarked(groupId, groupInfo?.group?.groupType, e, "feed")
    }


    /**
     * Opens the admin team screen with the "adminFeed" source and the "all-feed" location.
     */
    override fun onEmpty() {
        AppUiHelper.openGroupAdminTeam(
            this, "adminFeed", groupId,
            groupInfo?.userStatusInGroup?.role, groupInfo?.group?.groupType , "all-feed")
    }

    /**
     * Tracks a share tap with the current postId field, so callers must set postId first. name is
     * the post type label, and mode is passed on as given.
     */
    fun trackPostAction(name: String?, mode: String?) {
        GroupEventTracker(this).trackPostShareButtonClicked(
            groupId, groupInfo?.group?.groupType,
            postId, name, mode, "feed"
        )
    }

    /**
     * Logs the forced work-profile nudge with the group id, group type and action. The tracker's
     * analytics object must be an AnalyticsClient, as the cast requires.
     */
    fun logWorkProfileNudge(action: String?) {
        val eventTracker = GroupEventTracker(this)
        val groupType = groupInfo?.group?.groupType
        val props = JSONObject()
        // A JSONException from put is printed and the event is still logged with whatever props
        // were set.
        try {
            props.put("group_id", groupId)
            .put("group_type", groupType)
            .put("action", action)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        (eventTracker.analytics as AnalyticsClient).logEvent("Work Profile Nudge - Forced", props)
    }

    /**
     * Shows a sheet titled with the active-member percentage. For example, result 42 gives "42% "
     * followed by the active_members string, and a null result prints as "null".
     */
    override fun onCountChanged(result: Int?) {
        val bottomSheetView = layoutInflater.inflate(R.layout.bottom_dialog_update_basic_profile, null)
        val leaveBottomDialog = BottomSheetDialog(this)
        leaveBottomDialog.setContentView(bottomSheetView)
        bottomSheetView.findViewById<TextView>(R.id.txtInfoTitle).text = "" + result.toString() +
                "% " + getString(R.string.active_members)
        val plainLine = getString(R.string.active_member_message)
        val text = getString(R.string.number_of_member)
        val onlineStr = getString(R.string.online)
        val lastDayStr = getString(R.string.last_day)
        val messageText = SpannableString(plainLine)
        // applyBoldSpans bolds the member-count, online and last-day phrases inside the plain
        // message text.
        AppUiHelper.applyBoldSpans(this, messageText, plainLine, text, onlineStr, lastDayStr)
        bottomSheetView.findViewById<TextView>(R.id.txtInfoMessage).text = messageText
        leaveBottomDialog.show()
    }


    // Builds the share title, text, image and labels for the current feed item and passes them on.
    fun shareFeed() {
        // Each branch sets postId and all six locals. fundraiserOption holds the closing line
        // added to every message, and pollData holds the whole message. The result goes to
        // shareFeed(type, title, message, image).
        val imageUrl: String?
        val type: String?
        val typeLabel: String?
        val fundraiserOption: String?
        val pollData: String?
        val postTitle: String?
        when (feedItem?.feedType) {
            "ADMIN_POST" -> {
                postId = feedItem?.postAdmin?.id
                fundraiserOption = "\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                postTitle = "${resources.getString(R.string.new_important_update)} | ${
                    feedItem?.postAdmin?.group?.name
                }"
                pollData = if (feedItem?.postAdmin?.description.isNullOrEmpty()) {
                    "Hello,\nSee this Important Update!${fundraiserOption}"
                } else {
                    "Hello,\nSee this Important Update!\n------\n${feedItem?.postAdmin?.description}$fundraiserOption"
                }
                type = "official"
                typeLabel = "Official post"
                // An attachmentSize of exactly 0 means no image. Any other value, including null,
                // takes the first non-empty url, or null if there is none.
                imageUrl = if (feedItem?.postAdmin?.attachmentSize == 0) {
                    null

                } else {
                    feedItem?.postAdmin?.attachment?.firstOrNull {
                        !it.url.isNullOrEmpty()
                    }?.url

                }
            }
            "EVENT" -> {
                val event = feedItem?.event
                postId = event?.id
                fundraiserOption = "\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                postTitle = "Check out the new EVENT/MEETING | ${event?.group?.name}"
                // With an end date, both times go through DateFormatter. Without one, the start is
                // parsed here from UTC into the device's zone.
                pollData = if (event?.endDate != null) {
                    "Hello,\nSee this Event/Meeting!\n------\nSubject: ${event?.title}\n\nMedium: ${event?.setup}\n\nStart date & time: ${DateFormatter.formatDate(
                        event?.startDate.toString()
                    )}\nEnd date & time: ${DateFormatter.formatDate(event?.endDate.toString())}\n\nDetails: ${event?.eventDetails}${fundraiserOption}"
                } else {
                    val startDateTime = event?.startDate.toString()
                    val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'")
                    inputFormat.timeZone = TimeZone.getTimeZone("UTC")
                    val date: Date?
                    var formattedDate = ""
                    try {
                        date = inputFormat.parse(startDateTime)
                        val outputFormat =
                            SimpleDateFormat("dd MMM yyyy, hh:mm a")
                        outputFormat.timeZone = TimeZone.getDefault()
                        // A failed parse is caught below and leaves formattedDate empty, so the
                        // message shows a blank start time.
                        if (date != null) {
                            formattedDate = outputFormat.format(date)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    "Hello,\nSee this Event/Meeting!\n------\nSubject: ${event?.title}\n\nMedium: ${event?.setup}\n\nStart date & time: ${formattedDate}\n\nDetails: ${event?.eventDetails}${fundraiserOption}"
                }
                type = "event"
                typeLabel = "Event/meeting"
                // Only an empty url is mapped to null; a null url stays null through the else
                // branch.
                imageUrl = if (event?.coverPhoto?.url.equals("")) {
                    null
                } else {
                    event?.coverPhoto?.url
                }
            }
            "REQUIREMENTS_POST" -> {
                postId = feedItem?.requirements?.id
                fundraiserOption =
                    "\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                postTitle =
                    "${resources.getString(R.string.check_new_requirement)} | ${feedItem?.requirements?.group?.name}"
                pollData = if (feedItem?.requirements?.description.isNullOrEmpty()) {
                    "Hello,\nSee this Requirement!\n------\n${feedItem?.requirements?.title}${fundraiserOption}"
                } else {
                    "Hello,\nSee this Requirement!\n------\n${feedItem?.requirements?.title}\n\n${feedItem?.requirements?.description}${fundraiserOption}"
                }
                type = "requirement"
                typeLabel = "Need"
                imageUrl = if (feedItem?.requirements?.attachmentSize == 0) {
                    null
                } else {
                    feedItem?.requirements?.attachment?.firstOrNull {
                        !it.url.isNullOrEmpty()
                    }?.url
                }
            }
            "FORUM_POST" -> {
                postId = feedItem?.post?.id
                fundraiserOption =
                    "\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                postTitle = "${resources.getString(R.string.check_new_post)} | ${
                    feedItem?.post?.group?.name
                }"
                // Forum posts and introductions build the same message and differ only in type and
                // label.
                if (!feedItem?.post?.description.isNullOrEmpty())
                    pollData =
                        "Hello,\nSee this Post!\n------\n${feedItem?.post?.description}${fundraiserOption}"
                else
                    pollData = "Hello,\nSee this Post!${fundraiserOption}"
                type = "forum"
                typeLabel = "General post"
                imageUrl = if (feedItem?.post?.attachmentSize == 0) {
                    null
                } else {
                    feedItem?.post?.attachment?.firstOrNull {
                        !it.url.isNullOrEmpty()
                    }?.url
                }
            }
            "INTRODUCTION" -> {
                postId = feedItem?.post?.id
                fundraiserOption =
                    "\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                postTitle = "${resources.getString(R.string.check_new_post)} | ${
                    feedItem?.post?.group?.name
                }"
                if (!feedItem?.post?.description.isNullOrEmpty())
                    pollData =
                        "Hello,\nSee this Post!\n------\n${feedItem?.post?.description}${fundraiserOption}"
                else
                    pollData = "Hello,\nSee this Post!${fundraiserOption}"
                type = "intro"
                typeLabel = "Introduction post"
                imageUrl = if (feedItem?.post?.attachmentSize == 0) {
                    null
                } else {
                    feedItem?.post?.attachment?.firstOrNull {
                        !it.url.isNullOrEmpty()
                    }?.url
                }
            }
            "JOB_POST" -> {
                postId = feedItem?.jobs?.id
                fundraiserOption =
                    "\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                postTitle =
                    "${resources.getString(R.string.check_new_job)} | ${feedItem?.jobs?.group?.name}"
                // Three nested checks pick one of four messages, and only the one with both
                // description and address renders the description through Html.fromHtml. The
                // location shown is its address, while onSaveAction uses the location's name.
                pollData = if (!feedItem?.jobs?.description.isNullOrEmpty() || !feedItem?.jobs?.location?.address.isNullOrEmpty()) {
                    if (!feedItem?.jobs?.description.isNullOrEmpty()) {
                        if (!feedItem?.jobs?.location?.address.isNullOrEmpty()) {
                            "Hello,\nSee this Job Vacancy!\n------\n${feedItem?.jobs?.title}\n\n${
                                Html.fromHtml(feedItem?.jobs?.description)
                            }\n\nJob location:${feedItem?.jobs?.location?.address}${fundraiserOption}"
                        } else {
                            "Hello,\nSee this Job Vacancy!\n------\n${feedItem?.jobs?.title}\n\n${feedItem?.jobs?.description}${fundraiserOption}"
                        }
                    } else {
                        "Hello,\nSee this Job Vacancy!\n------\n${feedItem?.jobs?.title}\n\nJob location:${feedItem?.jobs?.location?.address}${fundraiserOption}"
                    }
                } else {
                    "Hello,\nSee this Job Vacancy!\n------\n${feedItem?.jobs?.title}${fundraiserOption}"
                }
                type = "job"
                typeLabel = "Job vacancy"
                imageUrl = if (feedItem?.jobs?.attachmentSize == 0) {
                    null
                } else {
                    feedItem?.jobs?.attachment?.firstOrNull {
                        !it.url.isNullOrEmpty()
                    }?.url
                }
            }
            "OFFERINGS_POST" -> {
                postId = feedItem?.offerings?.id
                fundraiserOption =
                    "\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                postTitle = "${resources.getString(R.string.check_new_offering)} | ${
                    feedItem?.offerings?.group?.name
                }"
                // The same four-way choice as the job, with the special discounts in place of the
                // address.
                pollData = if (!feedItem?.offerings?.description.isNullOrEmpty() || !feedItem?.offerings?.specialDiscounts.isNullOrEmpty()) {
                    if (!feedItem?.offerings?.description.isNullOrEmpty()) {
                        if (!feedItem?.offerings?.specialDiscounts.isNullOrEmpty()) {
                            "Hello,\nSee this Offering!\n------\n${feedItem?.offerings?.title}\n\n${
                                Html.fromHtml(feedItem?.offerings?.description)
                            }\n\nSpecial discount:${feedItem?.offerings?.specialDiscounts}${fundraiserOption}"
                        } else {
                            "Hello,\nSee this Offering!\n------\n${feedItem?.offerings?.title}\n\n${feedItem?.offerings?.description}${fundraiserOption}"
                        }
                    } else {
                        "Hello,\nSee this Offering!\n------\n${feedItem?.offerings?.title}\n\nSpecial discount:${feedItem?.offerings?.specialDiscounts}${fundraiserOption}"
                    }
                } else {
                    "Hello,\nSee this Offering!\n------\n${feedItem?.offerings?.title}${fundraiserOption}"
                }
                type = "offering"
                typeLabel = "Offering"
                imageUrl = if (feedItem?.offerings?.attachmentSize == 0) {
                    null
                } else {
                    feedItem?.offerings?.attachment?.firstOrNull {
                        !it.url.isNullOrEmpty()
                    }?.url
                }
            }
            else -> {
                // Other types share only the feed type, with null text and image, and postId keeps
                // its earlier value.
                type = null
                typeLabel = null
                imageUrl = null
                postTitle = null
                fundraiserOption = null
                pollData = null
            }
        }
        shareFeed(feedItem?.feedType, postTitle, pollData, imageUrl)
    }


    /**
     * Rebuilds the highlight strip from the group's enabled feed highlights. A PROFILE card stays
     * only while the profile is incomplete: no picture url, no gender, an empty work list with the
     * work chip off, or an empty school list with the education chip off.
     */
    fun refreshNudges() {
        filteredItems.clear()
        for (highlights in groupData?.userStatus?.feedHighLight ?: arrayListOf()) {
            if (highlights.isEnabled) {

                if (highlights.cardType == "PROFILE") {

                    // The profile card is kept only while the profile is still incomplete
                    if (currentUser?.profilePicture?.url == null || currentUser?.profilePicture?.url == "" || TextUtils.isEmpty(
                            currentUser?.gender
                        )
                        || currentUser?.work?.isEmpty() == true && currentUser?.isWorkChipShow == false || currentUser?.highSchool?.isEmpty() == true && currentUser?.isEducationChipShow == false
                    )
                        filteredItems.add(highlights)

                } else
                    filteredItems.add(highlights)
            }
        }

        // A non-empty strip gets a new horizontal HighlightAdapter over filteredItems. An empty
        // one hides the strip.
        if (filteredItems.isNotEmpty()) {
            (findCachedViewById(R.id.rvNudges) as RecyclerView).visibility = View.VISIBLE
            // The extra card is appended after the filtering, so 3 enabled cards give the adapter
            // 4 items.
            filteredItems.add(Card.newObject())
            val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            (findCachedViewById(R.id.rvNudges) as RecyclerView).layoutManager = layoutManager
            (findCachedViewById(R.id.rvNudges) as RecyclerView).adapter = HighlightAdapter(
                this@GroupFeedsActivity,
                filteredItems,
                groupData?.group?.icon?.url, currentUser, this
            )
        } else {
            (findCachedViewById(R.id.rvNudges) as RecyclerView).visibility = View.GONE
        }
    }

    /**
     * Opens the full attendance list of the event, passing the role from userStatus and the "feed"
     * location.
     */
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


    /**
     * Fills an inquiry sheet with the post's contact detail and wires its action button to
     * GroupClickListener with that type and detail.
     */
    fun showContactOptions(
        bottomSheetDialog: BottomSheetDialog,
        responseType: String?,
        givenDetail: String?
    ) {
        // The detail is shown as given, even when it is null.
        bottomSheetDialog.findViewById<TextView>(R.id.txtEmailOrContact)!!.text = givenDetail

        // Only "EMAIL", "CONTACT" and "WHATSAPP" get a label; any other response type, including
        // null, leaves the button text empty.
        bottomSheetDialog.findViewById<TextView>(R.id.txtEmailAndContactNow)!!.text =
            when (responseType) {
                "EMAIL" -> getString(R.string.email_now)
                "CONTACT" -> getString(R.string.call_now)
                "WHATSAPP" -> getString(R.string.whatsapp_now)
                else -> ""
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

    /**
     * Asks the user to confirm closing the option at closedPosition. The "yes" text sits on the
     * negative button and runs GroupFeedDialogListener. "no" is the positive button and only
     * dismisses, so swapping the setters would swap the actions.
     */
    override fun onPositionChanged(closedPosition: Int) {
        val builder: AlertDialog.Builder? =
            AlertDialog.Builder(this, R.style.CustomDialogTheme)
        builder?.setMessage(resources.getString(R.string.are_you_close_option))
        builder?.setCancelable(false)
        builder?.setNegativeButton(
            resources.getString(R.string.yes),
            GroupFeedDialogListener(this, closedPosition)
        )
        builder?.setPositiveButton(
            resources.getString(R.string.no),
            DismissDialogListener(6)
        )
        val alertDialog: AlertDialog? = builder?.create()
        alertDialog?.show()
    }

    /**
     * Opens the post details screen for the row, with the group id and the feed type as extras.
     */
    override fun onFeedItemAction(groupFeeds: Feed) {
        val intent = Intent(this, PostDetailsActivity::class.java)
        intent.putExtra("groupId", groupId)
        intent.putExtra("type", groupFeeds.feedType)
        // Feed types not listed here open the details screen without an "id" extra;
        // "INTRODUCTION" and "FORUM_POST" both read their id from post.
        when (groupFeeds.feedType) {
            "ADMIN_POST" -> {
                intent.putExtra("id", groupFeeds.postAdmin?.id)
            }

            "EVENT" -> intent.putExtra("id", groupFeeds.event?.id)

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
     * Copies like state from another screen into every row whose sub-object id equals the item's
     * id. Ids are compared case-sensitively, since ignoreCase is false, and each matching row is
     * redrawn.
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
                    // All six sub-objects are written through safe calls, so only those the row
                    // has are changed.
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

                    feedAdapter2?.notifyItemChanged(index)
                }
            }
    }

    /**
     * Turns off the seven post-type update flags in PreferenceStore. init, loadMore and the end of
     * onResume call it.
     */
    fun clearFilterFlags() {
        dialogHelper?.setAdminUpdate(false)
        dialogHelper?.setOfferingUpdate(false)
        dialogHelper?.setJobUpdate(false)
        dialogHelper?.setEventUpdate(false)
        dialogHelper?.setRequirementUpdate(false)
        dialogHelper?.setForumUpdate(false)
        dialogHelper?.setForumIntroUpdate(false)
    }

    /**
     * Sets up the screen in a fixed order: toolbar, PreferenceStore and AttachmentPicker first,
     * then the group id, the version request and the own-post request, then the optional
     * notification fetch, and last the list, its adapter and its listeners. onScrollListener is
     * assigned late in this method, so nothing that reaches setupAdapter may run before that
     * point.
     */
    override fun init() {
        setSupportActionBar(findCachedViewById(R.id.toolbarGroupFeeds) as Toolbar?)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeButtonEnabled(false)
        dialogHelper = PreferenceStore(this)
        apiService = AttachmentPicker(this)
        clearFilterFlags()
        // Every later request and intent uses this id; setSearchFilter is called only when it is
        // non-null.
        groupId = FendenoApplication.instance.label

        if (intent.hasExtra("fromNotification")) {
            fromNotification = intent.getBooleanExtra("fromNotification", false)
        }

        groupId?.let { getFeedViewModel().setSearchFilter(it) }

        // The version result goes to GroupFeedsObserver with code 0.
        feedViewModel.homeRepository.getVersion().observe(this, GroupFeedsObserver(this, 0))
        loadMyPosts()

        if (intent.hasExtra("notificationId")) {
            val notificationId = intent.getStringExtra("notificationId")
            // An empty notificationId is skipped. Offline, a network error shows instead of the
            // fetch.
            if (notificationId != "") {
                if (NetworkUtils.isNetworkAvailable(this))
                    // The notification is fetched for GroupFeedsObserver3 with code 0.
                    feedViewModel.notificationRepository.fetch(
                        notificationId.toString()
                    ).observe(this, GroupFeedsObserver3(this, 0))
                else {
                    getString(R.string.internet_error)
                    showNetworkError()
                }
            }
        }

        // The feed state is reset before the adapter is built over getFeedItems, so the first
        // adapter starts from the reset state.
        feedViewModel.resetFeedState()
        layoutManager = LinearLayoutManager(this)
        (findCachedViewById(R.id.rvGroupFeeds) as RecyclerView).layoutManager = layoutManager
        // The first adapter is built here without loading page 1; page 1 loads only through
        // setupAdapter.
        feedAdapter2 = GroupFeedAdapter2(
            this,
            getFeedViewModel().getFeedItems(),
            groupId,
            this
        )
        (findCachedViewById(R.id.rvGroupFeeds) as RecyclerView).adapter = feedAdapter2
        (findCachedViewById(R.id.feedRefreshLayout) as SwipeRefreshLayout).setOnRefreshListener(
            GroupFeedsRefreshListener(
                this
            )
        )
        // isLoading always returns false, and isLastPage returns hasMore. loadMore sets hasMore to
        // true before each request, and setPage(1) or setupAdapter clear it.
        onScrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            override fun isLastPage(): Boolean {
                return hasMore
            }

            override fun isLoading(): Boolean {
                return false
            }

            // current_page comes from the listener and goes straight to loadFeeds as the page
            // number.
            override fun loadMore(current_page: Int) {
                hasMore = true

                // The next page is requested relative to the last loaded item
                loadFeeds(
                    current_page,
                    feedAdapter2?.feedItems?.get(feedAdapter2?.feedItems?.lastIndex ?: 0)?.createTime
                )
                // The update flags are cleared after a further page has been requested.
                clearFilterFlags()
            }

        }
        (findCachedViewById(R.id.rvGroupFeeds) as RecyclerView).addOnScrollListener(onScrollListener)
        (findCachedViewById(R.id.rvGroupFeeds) as RecyclerView).addOnScrollListener(
            HideOnScrollListener(
                layoutManager,
                findCachedViewById(R.id.rlPostTooltip) as RelativeLayout,
                this@GroupFeedsActivity,
                findCachedViewById(R.id.searchEditText) as EditText?,
                findCachedViewById(R.id.ripple) as RippleBackground?
            )
        )

        (findCachedViewById(R.id.searchEditText) as EditText).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Each keystroke cancels the pending search and shows the clear icon at once.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshTimer?.cancel()
                (findCachedViewById(R.id.imgCrossSearch) as ImageView)?.visibility = View.VISIBLE
            }

            // The clear icon is then set by the final text, so it hides again once the field is
            // empty.
            override fun afterTextChanged(editable: Editable?) {

                // Search runs after a short pause in typing
                refreshTimer = Timer()
                // A new Timer starts after each change. Typing "abc" quickly cancels the timers
                // for "a" and "ab", so only one SearchTask runs, 500 ms after the last key.
                refreshTimer?.schedule(SearchTask(this@GroupFeedsActivity, editable), 500)

                (findCachedViewById(R.id.imgCrossSearch) as ImageView).visibility =
                    if ((findCachedViewById(R.id.searchEditText) as EditText).text.isNotEmpty()) View.VISIBLE else View.GONE

            }
        })

        (findCachedViewById(R.id.imgCrossSearch) as ImageView).setOnClickListener(
            GroupFeedsClickListener2(
                this,
                0
            )
        )
        (findCachedViewById(R.id.imgBackGroupDetails) as ImageView).setOnClickListener(
            GroupFeedsClickListener3(
                this,
                0
            )
        )
    }


    /**
     * Decides whether the create-post button, its tooltip and the admins-only notice show, based
     * on the filter entries other than "All" and "INTRODUCTION". If only admin posts, only events,
     * or exactly those two remain, the role decides. Any other non-empty set shows the button to
     * everyone, and an empty set hides it. For example, All plus ADMIN_POST lets only ADMIN or
     * SUBADMIN post, while ADMIN_POST plus JOB_POST shows the button to everyone.
     */
    fun updateCreatePostVisibility() {
        val filtered = feedItems.filter { it.feedType != "All" && it.feedType!="INTRODUCTION" }
        when {
            // Admin-post and event-only filters fall through to the role check below
            filtered.size == 1 && filtered.any { it.feedType == "ADMIN_POST" } -> {}
            filtered.size == 1 && filtered.any { it.feedType == "EVENT" } -> {}
            filtered.size == 2
                    && filtered.any { it.feedType == "ADMIN_POST" }
                    && filtered.any { it.feedType == "EVENT" } -> {}

            // These two branches return without touching rlNoCreatePost, so it keeps its last
            // visibility.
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
        // The role is read from userStatus. Members get the notice, with a link to the admins,
        // instead of the button.
        if (groupData?.userStatus?.role=="ADMIN" || groupData?.userStatus?.role=="SUBADMIN") {
            findViewById<RelativeLayout>(R.id.rlCreatePost).isVisible = true
            findViewById<RelativeLayout>(R.id.rlPostTooltip).isVisible = true
            findViewById<RelativeLayout>(R.id.rlNoCreatePost).isVisible = false
        } else {
            findViewById<RelativeLayout>(R.id.rlCreatePost).isVisible = false
            findViewById<RelativeLayout>(R.id.rlPostTooltip).isVisible = false
            findViewById<RelativeLayout>(R.id.rlNoCreatePost).isVisible = true
            AppUiHelper.linkGroupAdmins(
                this, "Only Group Admins can post in this group",
                findViewById(R.id.txtNoAdminMessage), groupId, groupData?.group?.groupType, groupData?.userStatus?.role,
            )
        }
    }


    /**
     * A postFilterStripe of exactly 0 shows the filter chips and hides the all-posts title. Any
     * other value, including null, does the reverse.
     */
    fun updateFilterVisibility() {
        if (groupData?.group?.postFilterStripe == 0) {
            findViewById<TextView>(R.id.txtTitleAllPost).isVisible = false
            findViewById<RecyclerView>(R.id.rvFilterOption).isVisible = true

        } else {
            findViewById<RecyclerView>(R.id.rvFilterOption).isVisible = false
            findViewById<TextView>(R.id.txtTitleAllPost).isVisible = true

        }
    }


    /**
     * Sends the chip parameters to updateChips while loader 1 shows, and GroupFeedsObserver3 with
     * code 1 handles the result. Code 0 of the same observer handles the notification fetch in
     * init.
     */
    fun loadFilteredFeeds(params: HashMap<String, Any>) {
        if (NetworkUtils.isOnline(this@GroupFeedsActivity)) {
            showLoader(1)
            val viewModel: FeedViewModel = feedViewModel
            viewModel.updateChips(params)
                .observe(this@GroupFeedsActivity, GroupFeedsObserver3(this,1))
        } else {
            getString(R.string.internet_error)
            hideLoader()
        }
    }
    /**
     * Toggles the user's reaction locally before the request. likedByMe becomes 1 only from 0 and
     * otherwise becomes 0, and totalLikes moves with it. For example, likedByMe 0 with 4 likes
     * becomes 1 and 5, goes through postWithBody and is tracked. likedByMe 1 with 5 likes becomes
     * 0 and 4 and goes through submitWithBody without tracking.
     */
    override fun onStatsAction(type: String?, item: FeedItem2?) {
        val req = FeedFilter()

        val oldIsActive = item?.likedByMe
        item?.likedByMe = if (oldIsActive == 0) 1 else 0

        val oldCount = item?.totalLikes ?: 0
        item?.totalLikes = if (item?.likedByMe == 0) oldCount - 1 else oldCount + 1

        // The post id goes into the request field for its type; INTRODUCTION, FORUM_POST and
        // ADMIN_POST all use post.
        when (type) {
            "OFFERINGS_POST" -> req.offerings = item?.id
            "REQUIREMENTS_POST" -> req.requirements = item?.id
            "JOB_POST" -> req.job = item?.id
            "INTRODUCTION" -> req.post = item?.id
            "FORUM_POST" -> req.post = item?.id
            "EVENT" -> req.event = item?.id
            "ADMIN_POST" -> req.post = item?.id

        }

        // The branch follows the new value, so 0 here means the user has just removed the
        // reaction.
        if (item?.likedByMe==0){
            if (NetworkUtils.isOnline(this)) {
                feedViewModel.postLikeRepository.submitWithBody(type.toString(), req).observe(
                    this@GroupFeedsActivity, GroupFeedsObserver(this,2))
            } else {
                getString(R.string.internet_error)
                hideLoader()
            }
        }
        else{
            if (NetworkUtils.isOnline(this)) {
                feedViewModel.postLikeRepository.postWithBody(type.toString(), req).observe(
                    this@GroupFeedsActivity, ObserverDispatcher(14, this)
                )
            } else {
                getString(R.string.internet_error)
                hideLoader()
            }
            val postId = item?.id
            // Analytics labels: postType names the kind of post, and reactionType names the
            // reaction shown for it (noted, clap or like). Unlisted types give null.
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
            // The added reaction is tracked even when the request was skipped offline.
            GroupEventTracker(this).trackPostReactionAdded(
                groupId = groupId,
                groupType = groupData?.group?.groupType,
                postId = postId,
                postType = postType,
                reactionType = reactionType,
                location = "feed"
            )

        }


    }

    /**
     * Asks a new ResponseManager to confirm changing the event response at this position.
     */
    override fun onPostClick(event: Event2?, position: Int) {

        val confirmBottomSheetItemShow = ResponseManager(this, this)
        confirmBottomSheetItemShow.confirmResponseChange(event, position)

    }

    /**
     * Logs the profile photo nudge click and opens the profile screen with no extras.
     */
    override fun onLoadMore() {
        GroupEventTracker(this).client.logEvent("Profile Photo Nudge Clicked")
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

    /**
     * init runs before the receivers are registered, so the adapter exists when the first
     * broadcast arrives. commentLikeReceiver is registered twice, once for each action.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_feeds)
        init()
        LocalBroadcastManager.getInstance(this).registerReceiver(commentLikeReceiver, IntentFilter("likeCount"))
        LocalBroadcastManager.getInstance(this).registerReceiver(commentLikeReceiver, IntentFilter("commentCount"))
        LocalBroadcastManager.getInstance(this).registerReceiver(bookmarkCountReceiver, IntentFilter("bookmarkCount"))
        LocalBroadcastManager.getInstance(this).registerReceiver(attendCountReceiver, IntentFilter("attendCount"))

    }
    /**
     * Each receiver is unregistered once. LocalBroadcastManager drops all of a receiver's filters,
     * including both of commentLikeReceiver's.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(commentLikeReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bookmarkCountReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(attendCountReceiver)
    }

    /**
     * Scrolls the filter chips back to the start, then either just redraws the rows or, when any
     * post-type update flag is set, resets the state and reloads page 1.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        // A null adapter or null items list does not count as empty, so the scroll still runs.
        val isFilterListEmpty = feedTypeAdapter?.items?.size == 0

        // Execute scroll only if list is NOT empty
        if (!isFilterListEmpty) {
            findViewById<RecyclerView>(R.id.rvFilterOption).smoothScrollToPosition(0)
        }

        // Any one of the seven update flags forces a full reload. The same first argument, true,
        // is passed to every lookup.
        val isRefresh = dialogHelper?.preferences?.getValue(true, "pref_admin_update") == true
                || dialogHelper?.preferences?.getValue(true, "pref_forum_update") == true
                || dialogHelper?.preferences?.getValue(true, "pref_requirement_update") == true
                || dialogHelper?.preferences?.getValue(true, "pref_offering_update") == true
                || dialogHelper?.preferences?.getValue(true, "pref_job_update") == true
                || dialogHelper?.preferences?.getValue(true, "pref_forum_intro_update") == true
                || dialogHelper?.preferences?.getValue(true, "pref_event_update") == true

        // Without a flag, the data is kept and only redrawn.
        if (!isRefresh) {
            feedAdapter2?.notifyDataSetChanged()
            return
        }
        feedViewModel.resetFeedState()
        setupAdapter()


        // The intro flag is read here, before clearFilterFlags runs at the end of this method.
        val isIntro =
            dialogHelper?.getOr(true, "pref_forum_intro_update") as? Boolean ?: false

        // When the intro flag is set, each INTRODUCTION highlight card is sent to hidePost, one
        // request per card.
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


    /**
     * Opens the inquiry sheet of an offering, requirement or job post, and stores postId and
     * postType for the tracking afterwards. Offerings and jobs use inquiryType and inquiry, while
     * requirements use responseType and response.
     */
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
        // Other feed types still show the sheet, with its texts left as the layout has them.
        dialog.show()
        // Tracked after the sheet shows, with the postId and postType set above or left from an
        // earlier handler.
        GroupEventTracker(this).trackPostInquiryButtonClicked(groupId, groupData?.group?.groupType, postId, postType, "feed")


    }

    /**
     * Confirms removing a highlight card. Here "yes" is the positive button and runs
     * GroupFeedRemoveListener, the opposite of the layout in onPositionChanged.
     */
    override fun onHighlightAction(card: Card, message: String?) {
        val builder =
            AlertDialog.Builder(this@GroupFeedsActivity, R.style.CustomDialogTheme)
        builder.setMessage(resources.getString(R.string.are_you_close_option))
        builder.setCancelable(false)
        builder.setPositiveButton(
            resources.getString(R.string.yes),
            GroupFeedRemoveListener(card, message, this@GroupFeedsActivity)
        )
        builder.setNegativeButton(
            resources.getString(R.string.no),
            DismissDialogListener(7)
        )
        builder.create().show()
    }


    /**
     * Retries by fetching the user's own posts again.
     */
    override fun onRetry() {
        loadMyPosts()
    }

    /**
     * Tracks the click, then opens the event's registration link if it has one.
     */
    override fun onDeleteAction(fe: Event2?) {
        trackFeedEvent("click-to-register")
        fe?.registrationLink?.let {
            AppUiHelper.openUrl(this, it) }
    }

    /**
     * Opens the admin document section of the group with the "ADMIN_SECTION" type.
     */
    override fun onMenuAction(fe: Event2?) {
        val addPostToGroupIntent = Intent(this, GroupDatabaseDetailsActivity::class.java)
        addPostToGroupIntent.putExtra("groupId", groupId)
        addPostToGroupIntent.putExtra("group_type", groupData?.group?.groupType)
        addPostToGroupIntent.putExtra("amplitude_location", "all-feed-btn")
        addPostToGroupIntent.putExtra("type", "ADMIN_SECTION")
        // An event without a folder id goes to the general UNASSIGNED folder. One with a folder id
        // goes to that FOLDER, under its name.
        if(fe?.folder?.id == null){
            addPostToGroupIntent.putExtra("folderID", fe?.folder?.id)
            addPostToGroupIntent.putExtra("fileType", "UNASSIGNED")
            addPostToGroupIntent.putExtra("name", "General folder")
        }else{
            addPostToGroupIntent.putExtra("folderID", fe.folder?.id)
            addPostToGroupIntent.putExtra("fileType", "FOLDER")
            addPostToGroupIntent.putExtra("name", fe.folder?.name)
        }
        startActivity(addPostToGroupIntent)
    }

    /**
     * Redraws the row with feedItem as the change payload; onUnattended does the same.
     */
    override fun onAttended(fe: Event2?, position: Int) {
        feedAdapter2?.notifyItemChanged(position, feedItem)
    }

    override fun onUnattended(fe: Event2?, position: Int) {
        feedAdapter2?.notifyItemChanged(position, feedItem)
    }

    /**
     * Builds the more-options sheet of a post. Each type sets userID, postId and postType, and
     * builds the share title, message and first image url. The owner may edit and delete, a
     * non-owner ADMIN or SUBADMIN may only delete, and anyone else sees only the report row. The
     * click listeners get the built texts and the row position.
     */
    override fun onOptionAction(gfds: Feed, position: Int) {
        var userID: String? = null
        var title: String? = null
        var description:String?= null
        var attachment:String? = null
        val bottomSheetDialog =
            layoutInflater.inflate(R.layout.bottom_dialog_more_option, null)
        val dialog2 = BottomSheetDialog(this)
        dialog2.setContentView(bottomSheetDialog)

        // Admin posts and events get a creator header from populateMemberSheet. ADMIN and SUBADMIN
        // users also get the remind row. Other types hide all three header rows.
        if (gfds.feedType == "ADMIN_POST") {
            dialog2.findViewById<RelativeLayout>(R.id.rlTopMore)!!.visibility = View.VISIBLE
            dialog2.findViewById<View>(R.id.profileSeparation)!!.visibility = View.VISIBLE
            dialog2.findViewById<RelativeLayout>(R.id.rlRemindPost)!!.visibility =
                if (groupData?.userStatus?.role == "ADMIN" ||
                    groupData?.userStatus?.role == "SUBADMIN"){
                    View.VISIBLE
                }else{ View.GONE
                }
            populateMemberSheet(dialog2, gfds.createTime, gfds.postAdmin?.createdBy, gfds.postAdmin?.userStatusInGroup)
        } else if (gfds.feedType == "EVENT") {
            dialog2.findViewById<RelativeLayout>(R.id.rlTopMore)!!.visibility = View.VISIBLE
            dialog2.findViewById<View>(R.id.profileSeparation)!!.visibility = View.VISIBLE
            dialog2.findViewById<RelativeLayout>(R.id.rlRemindPost)!!.visibility =
                if (groupData?.userStatus?.role == "ADMIN" ||
                    groupData?.userStatus?.role == "SUBADMIN"){
                    View.VISIBLE
                }else{ View.GONE
                }
            populateMemberSheet(dialog2, gfds.createTime, gfds.event?.createdBy, gfds.event?.userStatusInGroup)
        } else {
            dialog2.findViewById<RelativeLayout>(R.id.rlTopMore)!!.visibility = View.GONE
            dialog2.findViewById<View>(R.id.profileSeparation)!!.visibility = View.GONE
            dialog2.findViewById<RelativeLayout>(R.id.rlRemindPost)!!.visibility = View.GONE
        }

        // Every later part of this method reads the values this when sets, so it must run before
        // the visibility rules and listeners.
        when (gfds.feedType) {
            "REQUIREMENTS_POST" -> {
                userID = gfds.requirements?.createdBy?.id
                postId = gfds.requirements?.id
                postType = "requirement"
                val data = gfds.requirements
                title = "${resources.getString(R.string.check_new_requirement)} | ${data?.group?.name}"
                val newsInfo = data?.description
                description = if (newsInfo != null && newsInfo != "") {
                    ("Hello,\nSee this Requirement!" + "\n------\n" + data?.title
                            + "\n\n" + newsInfo
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")
                } else {
                    ("Hello,\nSee this Requirement!" + "\n------\n" + data?.title
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")
                }
                // The loop takes the first attachment whose url is neither empty nor null. An
                // attachmentSize of exactly 0 skips the search.
                if (data?.attachmentSize != 0) {
                    for (at in data?.attachment ?: ArrayList()) {
                        if (at.url != "" && at.url != null) {
                            attachment = at.url
                            break
                        }
                    }
                }
            }
            "JOB_POST" -> {
                userID = gfds.jobs?.createdBy?.id
                postId = gfds.jobs?.id
                postType = "job"
                val data = gfds.jobs
                title = "${resources.getString(R.string.check_new_job)} | ${data?.group?.name}"
                val jobDescription = data?.description
                val location = data?.location?.address
                // There are four messages, by which of description and address are present. Only
                // the one with both renders the description through Html.fromHtml.
                description = if ((jobDescription != null && jobDescription != "") &&
                    (location != null && location != "")) {
                    ("Hello,\nSee this Job Vacancy!" + "\n------\n" + data?.title
                            + "\n\n" + Html.fromHtml(jobDescription)
                            + "\n\nJob location:" + location
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")
                } else if (jobDescription != null && jobDescription != "") {
                    ("Hello,\nSee this Job Vacancy!" + "\n------\n" + data?.title
                            + "\n\n" + jobDescription
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")
                } else if (location != null && location != "") {
                    ("Hello,\nSee this Job Vacancy!" + "\n------\n" + data?.title
                            + "\n\nJob location:" + location
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")
                } else {
                    ("Hello,\nSee this Job Vacancy!" + "\n------\n" + data?.title
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")
                }
                if (data?.attachmentSize != 0) {
                    for (at in data?.attachment ?: ArrayList()) {
                        if (at.url != "" && at.url != null) {
                            attachment = at.url
                            break
                        }
                    }
                }
            }
            "EVENT" -> {
                userID = gfds.event?.createdBy?.id
                postId = gfds.event?.id
                postType = "event"
                val data = gfds.event
                title = "Check out the new EVENT/MEETING | ${data?.group?.name}"

                description = if(data?.endDate != null){
                    ("Hello,\nSee this Event/Meeting!" + "\n------\n"
                            + "Subject: ${data?.title}\n\nMedium: ${gfds.event?.setup}" +
                            "\n\nStart date & time: ${
                                DateFormatter.formatDate(gfds.event?.startDate.toString())
                            }" +
                            "\nEnd date & time: ${DateFormatter.formatDate(gfds.event?.endDate.toString())}" +
                            "\n\nDetails: ${gfds.event?.eventDetails}"
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")

                }else{
                    // Without an end date, the start is parsed from UTC and shown in the device's
                    // zone. An unparseable value, or "null" for a missing date, leaves it blank.
                    val inputDateStr = gfds.event?.startDate.toString()
                    val eventStartDate:String = try {
                        val inputFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'")
                        inputFormat.timeZone = TimeZone.getTimeZone("UTC")  // ISO "Z" = UTC

                        val inputDate: Date = inputFormat.parse(inputDateStr) as Date

                        val outputFormat: DateFormat = SimpleDateFormat("dd MMM yyyy, hh:mm a")
                        outputFormat.timeZone = TimeZone.getDefault()

                        val formattedDate: String = outputFormat.format(inputDate)

                        formattedDate
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        ""
                    }
                    ("Hello,\nSee this Event/Meeting!" + "\n------\n"
                            + "Subject: ${data?.title}\n\nMedium: ${gfds.event?.setup}" +
                            "\n\nStart date & time: ${eventStartDate}" +
                            "\n\nDetails: ${gfds.event?.eventDetails}"
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")
                }
                // The cover photo becomes the image only when its url is non-empty.
                if (data?.coverPhoto?.url != "" && data?.coverPhoto?.url != null) {
                    attachment = data?.coverPhoto?.url
                }
            }
            "ADMIN_POST" -> {
                userID = gfds.postAdmin?.createdBy?.id
                postId = gfds.postAdmin?.id
                postType = "official"
                val data = gfds.postAdmin
                title = "${resources.getString(R.string.new_important_update)} | ${data?.group?.name}"
                val newsInfo = data?.description
                description = if (newsInfo != null && newsInfo != "") {
                    ("Hello,\nSee this Important Update!" + "\n------\n" + newsInfo
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")
                } else {
                    ("Hello,\nSee this Important Update!"
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")
                }
                if (data?.attachmentSize != 0) {
                    for (at in data?.attachment ?: ArrayList()) {
                        if (at.url != "" && at.url != null) {
                            attachment = at.url
                            break
                        }
                    }
                }
            }
            "OFFERINGS_POST" -> {
                userID = gfds.offerings?.createdBy?.id
                postId = gfds.offerings?.id
                postType = "offering"
                val data = gfds.offerings
                title = "${resources.getString(R.string.check_new_offering)} | ${data?.group?.name}"
                val newsInfo = data?.description
                val specialDiscount = data?.specialDiscounts
                description = if ((newsInfo != null && newsInfo != "") &&
                    (specialDiscount != null && specialDiscount != "") ) {
                    ("Hello,\nSee this Offering!" + "\n------\n" + data?.title
                            + "\n\n" + Html.fromHtml(newsInfo) + "\n\n" +
                            "Special discount:" + specialDiscount
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")
                } else if (newsInfo != null && newsInfo != "") {
                    ("Hello,\nSee this Offering!" + "\n------\n" + data?.title
                            + "\n\n" + newsInfo
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")

                } else if (specialDiscount != null && specialDiscount != "") {
                    ("Hello,\nSee this Offering!" + "\n------\n" + data?.title
                            + "\n\n" + "Special discount:" + specialDiscount
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")

                } else {
                    ("Hello,\nSee this Offering!" + "\n------\n" + data?.title
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")
                }

                if (data?.attachmentSize != 0) {
                    // share the first attachment that has a url
                    for (at in data?.attachment ?: ArrayList()) {
                        if (at.url != "" && at.url != null) {
                            attachment = at.url
                            break
                        }
                    }
                }
            }
            "FORUM_POST" -> {
                userID = gfds.post?.createdBy?.id
                postId = gfds.post?.id
                postType = "forum"
                val data = gfds.post
                title = "${resources.getString(R.string.check_new_post)} | ${data?.group?.name}"
                val newsInfo = data?.description
                description = if (newsInfo != null && newsInfo != "") {
                    ("Hello,\nSee this Post!" + "\n------\n" + newsInfo
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")
                } else {
                    ("Hello,\nSee this Post!"
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")
                }
                if (data?.attachmentSize != 0) {
                    for (at in data?.attachment ?: ArrayList()) {
                        if (at.url != "" && at.url != null) {
                            attachment = at.url
                            break
                        }
                    }
                }
            }
            "INTRODUCTION" -> {
                userID = gfds.post?.createdBy?.id
                postId = gfds.post?.id
                postType = "intro"
                val data = gfds.post
                title = "${resources.getString(R.string.check_new_post)} | ${data?.group?.name}"
                val newsInfo = data?.description
                description = if (newsInfo != null && newsInfo != "") {
                    ("Hello,\nSee this Post!" + "\n------\n" + newsInfo
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")
                } else {
                    ("Hello,\nSee this Post!"
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")
                }
                if (data?.attachmentSize != 0) {
                    for (at in data?.attachment ?: ArrayList()) {
                        if (at.url != "" && at.url != null) {
                            attachment = at.url
                            break
                        }
                    }
                }
            }
        }

        // Ownership compares the current user's id with the creator id found above. For a type not
        // handled there, userID stays null.
        if (this.currentUser?.id == userID) {
            dialog2.findViewById<LinearLayout>(R.id.llEditAndDeletePost)!!.visibility = View.VISIBLE
            dialog2.findViewById<LinearLayout>(R.id.llEditPost)!!.visibility = View.VISIBLE
            dialog2.findViewById<LinearLayout>(R.id.llDeletePost)!!.visibility = View.VISIBLE
            dialog2.findViewById<RelativeLayout>(R.id.rlReportPost)!!.visibility = View.GONE
        } else {
            dialog2.findViewById<RelativeLayout>(R.id.rlReportPost)!!.visibility = View.VISIBLE
            // Admins and sub-admins get the same rights on others' posts: delete shown, edit
            // hidden.
            if (groupData?.userStatus?.role == "ADMIN") {
                dialog2.findViewById<LinearLayout>(R.id.llEditAndDeletePost)!!.visibility =
                    View.VISIBLE
                dialog2.findViewById<LinearLayout>(R.id.llEditPost)!!.visibility = View.GONE
                dialog2.findViewById<LinearLayout>(R.id.llDeletePost)!!.visibility = View.VISIBLE
            } else if (groupData?.userStatus?.role == "SUBADMIN") {
                dialog2.findViewById<LinearLayout>(R.id.llEditAndDeletePost)!!.visibility =
                    View.VISIBLE
                dialog2.findViewById<LinearLayout>(R.id.llEditPost)!!.visibility = View.GONE
                dialog2.findViewById<LinearLayout>(R.id.llDeletePost)!!.visibility = View.VISIBLE
            } else {
                dialog2.findViewById<LinearLayout>(R.id.llEditAndDeletePost)!!.visibility = View.GONE
                dialog2.findViewById<LinearLayout>(R.id.llEditPost)!!.visibility = View.GONE
                dialog2.findViewById<LinearLayout>(R.id.llDeletePost)!!.visibility = View.GONE

            }
        }
        // Pinning is offered only to ADMIN and SUBADMIN users.
        dialog2.findViewById<RelativeLayout>(R.id.rlPinToTop)!!.visibility =
            if (groupData?.userStatus?.role == "ADMIN" ||
                groupData?.userStatus?.role == "SUBADMIN"){
                View.VISIBLE
            }else{ View.GONE
            }

        // The label and icon follow the row's isPinned, and null counts as not pinned.
        if(gfds.isPinned == true) {
            dialog2.findViewById<TextView>(R.id.txtPin)!!.text ="Unpin this" + " " + "from top"
            dialog2.findViewById<ImageView>(R.id.imgPinPost)!!.setImageResource(R.drawable.img_un_pin_post)
        }else{
            dialog2.findViewById<TextView>(R.id.txtPin)!!.text ="Pin this" + " " + "on top"
            dialog2.findViewById<ImageView>(R.id.imgPinPost)!!.setImageResource(R.drawable.img_pin_post)
        }

        // Edit and remind use GroupFeedsActionListener with codes 0 and 1. Delete is given the row
        // position.
        dialog2.findViewById<LinearLayout>(R.id.llEditPost)!!.setOnClickListener(
            GroupFeedsActionListener(dialog2, this, gfds, 0)
        )
        dialog2.findViewById<LinearLayout>(R.id.llDeletePost)!!.setOnClickListener(
            GroupFeedsClickListener(dialog2, this, gfds, position)
        )

        // Both share rows get the title, message and image built above, so they must be wired
        // after the when.
        dialog2.findViewById<RelativeLayout>(R.id.rlMoreShareOption)!!.setOnClickListener(
            PostShareDialogClickListener(dialog2, this, gfds, title, description, attachment, 0)
        )


        dialog2.findViewById<RelativeLayout>(R.id.rlShareOnWp)!!.setOnClickListener(
            GroupFeedShareClickListener(dialog2, this, gfds, title, description, attachment, 0)
        )
        dialog2.findViewById<RelativeLayout>(R.id.rlRemindPost)!!.setOnClickListener(
            GroupFeedsActionListener(dialog2, this, gfds, 1)
        )
        dialog2.findViewById<RelativeLayout>(R.id.rlPinToTop)!!.setOnClickListener(
            MultiActionClickListener(0, dialog2, this, gfds)
        )
        dialog2.findViewById<RelativeLayout>(R.id.rlReportPost)!!.setOnClickListener(
            ClickDispatcher2(11, dialog2, this)
        )
        // Track that the options sheet of this post was viewed
        val helper = GroupEventTracker(this)
        // Tracked with postId and postType as the when above left them.
        helper.trackPostOptionsViewed(
            groupId = groupId,
            groupType = groupData?.group?.groupType,
            postId = postId,
            postType = postType,
            location =  "feed"
        )
        // The sheet shows only after every row and listener is set.
        dialog2.show()
    }

    /**
     * Shares the group with the tag as the post to point to.
     */
    override fun onTagClick(tag: String?) {
        shareGroupFeed(tag)
    }

    /**
     * Page 1 starts the list again, so the paging state is cleared.
     */
    private fun setPage(page: Int) {
        if (page == 1) {
            hasMore = false
            // Checked because loadMyPosts calls this from init before onScrollListener is
            // assigned.
            if (this::onScrollListener.isInitialized) onScrollListener.reset()
        }
    }

    /**
     * Stops the pull-to-refresh spinner; offline loads call it in place of a request.
     */
    fun stopRefreshing() {
        (findCachedViewById(R.id.feedRefreshLayout) as SwipeRefreshLayout).isRefreshing = false
    }

    /**
     * Runs on the Timer's thread; the new search is posted to the main looper.
     */
    private class SearchTask(
        private val activity: GroupFeedsActivity,
        private val editable: Editable?
    ) : TimerTask() {
        /**
         * Only the field write happens on the Timer's thread. The view model reset and the adapter
         * rebuild run in the posted block, and loadFeeds there reads the new searchQuery.
         */
        override fun run() {
            activity.searchQuery = editable.toString()
            // A new Handler on the main looper is made for each search, so the block runs after
            // any work already queued on the main thread.
            Handler(Looper.getMainLooper()).post {
                activity.feedViewModel.resetFeedState()
                activity.setupAdapter()
            }
        }
    }
}

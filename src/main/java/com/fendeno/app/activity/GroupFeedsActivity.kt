package com.fendeno.app.activity

import app.adapter.AddPostAdapter
import app.adapter.FeedAdapter
import app.adapter.FilterPostAdapter
import app.adapter.GroupFeedAdapter
import app.adapter.GroupFeedAdapter2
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
import com.fendeno.app.model.BookMarkPost
import api.model.Feed
import api.model.GroupInfo
import com.fendeno.app.model.Post
import com.fendeno.app.model.PostData
import api.model.ProfileResponse
import com.fendeno.app.viewmodel.FeedViewModel
import com.fendeno.ljuniversity.app.R
import app.listeners.GroupFeedsRefreshListener
import app.listeners.HiltGroupFeedsActivity
import app.media.AppUiHelper
import app.media.PreferenceStore
import app.model.FeedType
import app.paging.EndlessRecyclerOnScrollListener
import app.profile.AttachmentPicker
import app.profile.GroupEventTracker
import app.profile.ResponseManager
import java.util.Timer

class GroupFeedsActivity :
    HiltGroupFeedsActivity(),
    FeedAdapter.ItemClickListener,
    HighlightAdapter.HighlightClickListener,
    ResponseManager.ResponseListener          {


    // Core utilities
    val feedViewModel: FeedViewModel by viewModels()
    private lateinit var apiService: AttachmentPicker

    // UI adapters and dialogs
    private var groupOptions: GroupMenuAdapter? = null
    private var feedTypeAdapter: FilterPostAdapter? = null
    private var addPostAdapter: GroupFeedAdapter? = null
    private var feedDataStore: PostTypeAdapter? = null
    private lateinit var dialogHelper: PreferenceStore
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var settingsAdapter: AddPostAdapter? = null
    private var feedAdapter: GroupOptionsAdapter? = null
    private var feedAdapter2: GroupFeedAdapter2? = null

    // Layout and scroll listener
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var binding: EndlessRecyclerOnScrollListener


    // Group & feed state
    private var groupData: GroupInfo? = null
    private var postId: String? = null
    private var feedItem: Feed? = null
    /**
     * Defaults to every feed type; feedObserver replaces it when a single post type is chosen.
     */
    private var feedTypes: Array<String> = FeedType.getFeedTypes()
    private var currentUser: ProfileResponse? = null
    private var groupId: String? = null

    // Feed data state
    private val feedItems = mutableListOf<Feed>()
    private val feedPosts = arrayListOf<Feed>()
    private val pinnedItems = mutableListOf<Feed>()
    private val filteredItems = mutableListOf<Feed>()
    private var searchQuery: String = ""
    private var postType: String? = null
    private var hasMore = false
    private var refreshTimer: Timer? = null
    private var filterExpanded = false
    private var inviteNudgeShown = false

    /**
     * Index used as the default selection in the option lists.
     */
    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * options.get throws if intValue is outside the list; with a null adapter the selection
     * becomes the text "null".
     */
    private val sortListener: (Int) -> Unit = { intValue ->

        feedAdapter?.selectedOption = feedAdapter?.options?.get(intValue).toString()


        feedAdapter?.notifyDataSetChanged()

    }

    /**
     * The sheet is dismissed before dispatching, so it is closed even when the key matches no
     * branch.
     */
    private val settingsListener: (Int) -> Unit = { intValue ->

        val item = settingsAdapter?.items?.get(intValue)


        bottomSheetDialog?.dismiss()

        when (item?.key) {

            "PRIVACY" -> {
                AppUiHelper.openGroupSettings(this, groupData, "group-settings-menu")
            }

            "INFO" -> {
                val intent = Intent(this, AboutGroupActivity::class.java)
                intent.putExtra("groupId", groupId)
                intent.putExtra("user_role", groupData?.userStatusInGroup?.role)
                intent.putExtra("amplitude_location", "group-settings-menu")
                startActivity(intent)
            }

            "NOTIFICATION" -> {
                GroupEventTracker(this).trackNotificationSettingsViewed(
                    groupId,
                    groupData?.group?.groupType,
                    "group-settings-menu"
                )
                AppUiHelper.openNotificationSettings(this, groupId)
            }

        }


    }

    /**
     * Picking a post type narrows feedTypes to that single type, or restores the full list for
     * "All", then resets the view model's feed state before rebuilding the adapter so results from
     * the old filter are not mixed with the new one.
     */
    private val feedObserver: (Int) -> Unit = { intValue ->

        feedDataStore?.selectedPostType = feedDataStore?.options?.get(intValue)?.displayText.toString()

        feedDataStore?.notifyDataSetChanged()

        bottomSheetDialog?.dismiss()

        val tx = findViewById<TextView>(R.id.txtPostTypes)
        tx.text = feedDataStore?.selectedPostType

        val selectedItem = feedDataStore?.options?.get(intValue)?.feedType
        feedTypes = if (selectedItem.toString() != "All") arrayOf(selectedItem.toString()) else FeedType.getFeedTypes()
        feedViewModel.resetFeedState()

        setupAdapter()

    }

    /**
     * Option names are matched as display strings; a name not listed here does nothing.
     */
    private val optionsListener: (Int) -> Unit = { intValue ->

        val opt = groupOptions?.menuOptions?.get(intValue)?.name

        when (opt) {

            "Members" -> {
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
                val intent = Intent(this, SponsorListActivity::class.java)
                intent.putExtra("MyClass", groupData)
                intent.putExtra("amplitude_location", "group-options")
                startActivity(intent)
            }

            "Saved" -> {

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
                val intent = Intent(this, GroupJoiningRequestActivity::class.java)
                intent.putExtra("id", groupId)
                intent.putExtra("group_type", groupData?.group?.groupType)
                intent.putExtra("amplitude_location", "group-options")
                joinRequestLauncher.launch(intent)
            }

            "You" -> {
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
                GroupEventTracker(this).trackViewAll(groupId, groupData?.group?.groupType)
                val intent = Intent(this, AllDealActivity::class.java)
                intent.putExtra("MyClass", groupData)
                startActivity(intent)
            }


            "Documents" -> {
                val intent = Intent(this, GroupDataBaseActivity::class.java)
                intent.putExtra("groupId", groupId)
                intent.putExtra("group_type", groupData?.group?.groupType)
                startActivity(intent)
            }
        }

    }

    /**
     * The badge count is cleared before opening the filtered screen so the row shows zero when the
     * user returns.
     */
    private val feedTypeListener: (Int) -> Unit = { intValue ->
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
     * Unknown feed types give a null intent: no screen opens, but the sheet is still dismissed.
     */
    private val addPostListener: (Int) -> Unit = { intValue ->

        val item = addPostAdapter?.items?.get(intValue)
        val intent = when (item?.feedType) {

            "EVENT" -> Intent(this, EventMeetingActivity::class.java)

            "FORUM_POST" -> {
                // Only forum posts receive the user role; the other create screens get the common
                // extras alone.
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

    private val commentLikeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The cast is unchecked: if the broadcast has no "data" extra, or it is not a
            // PostData, this throws before the action is even checked.
            val feedItem = intent?.getSerializableExtra("data") as PostData

            // Handle Actions
            when (intent?.action) {
                "likeCount" -> {
                    // Like counts are handed to updateRelatedPosts instead of being patched inline
                    // like comment counts.
                    updateRelatedPosts(feedItem)
                }

                "commentCount" -> {
                    // Iterates the view model's list rather than feedItems, so the positions
                    // passed to notifyItemChanged match what feedAdapter2 is showing.
                    for ((i, feed) in feedViewModel.getFeedItems().withIndex()) {
                        // Check ID matching
                        val isMatch = (feed.head?.id.equals(feedItem.id)) ||
                                (feed.post?.id.equals(feedItem.id)) ||
                                (feed.requirements?.id.equals(feedItem.id)) ||
                                (feed.offerings?.id.equals(feedItem.id)) ||
                                (feed.jobs?.id.equals(feedItem.id)) ||
                                (feed.event?.id.equals(feedItem.id))

                        // Any one matching sub-object id is enough; a Feed normally fills only one
                        // of head, post, requirements, offerings, jobs or event, so the rest are
                        // skipped by the safe calls.
                        if (isMatch) {
                            // Update the comment count on every sub-object
                            feed.head?.totalComments = feedItem.totalComments
                            feed.post?.totalComments = feedItem.totalComments
                            feed.requirements?.totalComments = feedItem.totalComments
                            feed.offerings?.totalComments = feedItem.totalComments
                            feed.jobs?.totalComments = feedItem.totalComments
                            feed.event?.totalComments = feedItem.totalComments

                            // Every matching row is refreshed, not only the first, so a post that
                            // appears twice (for example pinned and in the stream) stays
                            // consistent.
                            feedAdapter2?.notifyItemChanged(i)
                        }
                    }
                }
            }
        }
    }

    private val attendCountReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Same unchecked cast as the other receivers: a missing or wrong "data" extra throws
            // here, before the action check below.
            val data = intent?.getSerializableExtra("data") as Post

            if (intent?.action == "attendCount") {
                for ((i, feed) in feedViewModel.getFeedItems().withIndex()) {
                    // Only event feeds are compared; a post id that matches a non-event sub-object
                    // is ignored.
                    if (feed.event?.id.equals(data.id)) {
                        feed.event?.totalAttendes = data.totalAttendes
                        feed.event?.attendByMe = data.attendByMe
                        feedAdapter2?.notifyItemChanged(i)
                    }
                }
            }
        }
    }

    private val bookmarkCountReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The extra must be a BookMarkPost; the match below is on the feed's own id, not on a
            // sub-object id.
            val data = intent?.getSerializableExtra("data") as BookMarkPost

            if (intent?.action == "bookmarkCount") {
                for ((i, feed) in feedViewModel.getFeedItems().withIndex()) {
                    // Bookmark state lives on the Feed itself, so only isBookMarked is copied and
                    // counts are left untouched.
                    if (feed.id.equals(data.feedId)) {
                        feed.isBookMarked = data.isBookMarked
                        feedAdapter2?.notifyItemChanged(i)
                    }
                }
            }
        }
    }





    /**
     * Registered as a property initializer so registration happens before the activity is started,
     * which the Activity Result API requires; the "Applied" option launches through it so the
     * join-request screen's result reaches GroupFeedsRefreshListener.
     */
    private val joinRequestLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        GroupFeedsRefreshListener(this) // Handles the return result
    )

}

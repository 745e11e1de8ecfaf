package com.fendeno.app.activity

import app.adapter.FeedAdapter
import app.adapter.GroupFeedAdapter2
import android.content.Intent
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.callback.ActionDispatcher
import collections.lastPosition
import com.fendeno.ljuniversity.app.R
import java.util.HashMap
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.activity_filter_post.*
import app.listeners.DispatchingClickListener
import listeners.FeedObserver
import app.listeners.FilterPostHiltActivity
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.media.PreferenceStore
import api.model.Event2
import model.Feed
import api.model.Group
import model.ProfileData
import app.paging.EndlessRecyclerOnScrollListener
import app.profile.AttachmentPicker
import app.profile.ResponseManager

class FilterPostActivity : FilterPostHiltActivity(), FeedAdapter.ItemClickListener,
    ResponseManager.ResponseListener {
    private var feedType: String? = null
    private var postId: String? = null
    private var categoryType: String? = null
    private var keyword: String? = null
    private var searchText: String? = null
    private var filterState: PreferenceStore? = null
    private var currentUser: ProfileData? = null
    private lateinit var fileController: AttachmentPicker
    private var groupId: String? = null
    private var groupType: String? = null
    private var author: Group? = null
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var onScrollListener: EndlessRecyclerOnScrollListener
    private var lastFeed: Feed? = null
    private var adapter: GroupFeedAdapter2? = null
    private var loadingMore: Boolean = false
    private var pageNumber: Int? = 0
    private val feedTypes = arrayOf(
        "FORUM_POST",
        "REQUIREMENTS_POST",
        "OFFERINGS_POST",
        "JOB_POST",
        "INTRODUCTION",
    )
    private var userRole: String? = null
    private var hasNewUpdates: Boolean? = false
    private var hasOwnPosts: Boolean? = false

    override fun init() {
        groupId = intent.getStringExtra("groupId")
        groupType = intent.getStringExtra("group_type")
        userRole = intent.getStringExtra("user_role")
        // The page number comes from post_limit and falls back to 0 when that extra is missing.
        pageNumber = intent.getIntExtra("post_limit", 0)

        if (intent.hasExtra("feed_type")) {
            feedType = intent.getStringExtra("feed_type")
        }
        if (intent.hasExtra("memberProfile")) {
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
            // as? gives null when the extra is not a Group, so author stays null instead of
            // throwing.
            author = intent.getSerializableExtra("MyClassData") as? Group
        }
        groupId?.let { feedViewModel.setSearchFilter(it) }
        fileController = AttachmentPicker(this)
        filterState = PreferenceStore(this)
        // All eight session flags are cleared every time this screen initialises.
        filterState?.getSession()?.setFlag1(false)
        filterState?.getSession()?.setFlag2(false)
        filterState?.getSession()?.setFlag3(false)
        filterState?.getSession()?.setFlag4(false)
        filterState?.getSession()?.setFlag5(false)
        filterState?.getSession()?.setFlag6(false)
        filterState?.getSession()?.setFlag7(false)
        filterState?.getSession()?.setFlag8(false)
        // This cast accepts null but throws if the session profile is some other type.
        currentUser =
            filterState?.getSession()?.profile as ProfileData?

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


        // A new LiveData is put on the view model before the adapter and the loads below are set
        // up, so everything below uses this instance.
        feedViewModel.feedFilterRepositoryObservable = MutableLiveData()
        layoutManager = LinearLayoutManager(this@FilterPostActivity)
        rvFilterPost.layoutManager = layoutManager
        adapter =
            GroupFeedAdapter2(
                this@FilterPostActivity,
                feedViewModel.filteredItems,
                groupId,
                this
            )
        // The !! cannot fail here because adapter was assigned on the line before.
        adapter!!.feedItems2 = groupType
        rvFilterPost.adapter = adapter
        // Pull-to-refresh and the add-post click are sent to this activity through dispatchers
        // keyed by 9 and 16.
        filterRefreshLayout.setOnRefreshListener(ActionDispatcher(9, this@FilterPostActivity))
        onScrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            override fun isLoading(): Boolean {
                return false
            }

            // Requests the next page, starting after the last loaded item
            override fun loadMore(page: Int) {
                // isLastPage returns this flag, so once a page load starts the scroll listener
                // reports the last page for as long as the flag stays true.
                loadingMore = true
                // The next page is asked for after the createTime of the last item in the adapter.
                // If the adapter or its list is null, null is passed as that value.
                loadFeedPage(
                    page,
                    adapter?.feedItems?.get(
                        adapter!!.feedItems!!.lastPosition()
                    )?.createTime
                )
            }

            override fun isLastPage(): Boolean {
                return loadingMore
            }
        }

        rvFilterPost.addOnScrollListener(onScrollListener)

        // These three types need the extra type data before the first page is requested below.
        if (feedType == "REQUIREMENTS_POST" || feedType == "OFFERINGS_POST" || feedType == "JOB_POST") {
            loadFeedsByType()
        }
        // INTRODUCTION also loads groups before the first page request.
        if (feedType == "INTRODUCTION") {
            loadGroups()
        }

        // The first page is always requested, whatever feedType is, including when either flag is
        // set.
        loadFeedPage(1, "")

        // Section counts are only requested for the plain type view. If feedType matches no case,
        // params stays empty and the request is still sent with it.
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

            // Without a network the request is skipped and only the no-internet error is shown.
            if (NetworkUtils.isNetworkAvailable(this@FilterPostActivity)) {
                //request live api call
                feedViewModel.notificationRepository.getFeedsByFilter(params)
                    .observe(
                        this@FilterPostActivity,
                        FeedObserver(
                            this@FilterPostActivity,
                            0
                        )
                    )


            } else {
                getString(R.string.internet_error)
                showNoInternetError()
            }
        }

        if (feedType == "ADMIN_POST" || feedType == "EVENT") {
            // For official posts and events, only ADMIN and SUBADMIN get the add-post row.
            // Everyone else sees the admin-only message instead.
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

                val p: Pattern = AppUiHelper.linkPattern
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
            // For every other type, the add-post row is hidden when either the memberProfile or
            // the viewBookmark flag is set.
            rlFilterAddPost.visibility =
                if (hasNewUpdates == true) View.GONE else if (hasOwnPosts == true) View.GONE else View.VISIBLE
        }

        // INTRODUCTION only sets the text, so txtPostName keeps whatever drawable it already had.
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

        rlFilterAddPost.setOnClickListener(
            DispatchingClickListener(
                16,
                this@FilterPostActivity
            )
        )
    }

    /**
     * The row at position is refreshed with lastFeed as the payload. When feed is present, it is
     * also broadcast locally under attendCount.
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
}

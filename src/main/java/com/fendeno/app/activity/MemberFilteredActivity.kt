/*
 * Shows a paged member list for one group, filtered by the option the caller picked before
 * launching it. init turns intent extras into a location, industry or intent-tag filter and builds
 * the adapter with those values. It then wires pull-to-refresh and scroll paging and runs the
 * first load. Each page request goes through loadMembers to the view model with the same filters,
 * and tapping a row opens that member's profile through a result launcher.
 */
package com.fendeno.app.activity


import com.fendeno.app.listeners.IntroObserver
import app.adapter.MemberDirectoryAdapter2
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.callback.ActionDispatcher
import com.fendeno.app.viewmodel.MemberDirectoryViewModel
import com.fendeno.ljuniversity.app.R
import app.model.MembershipStatus
import app.model.UserRole
import listeners.MemberFilteredHiltActivity
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.media.PreferenceStore
import api.model.ProfileResponse
import app.paging.EndlessRecyclerOnScrollListener

class MemberFilteredActivity : MemberFilteredHiltActivity() {

    private val viewModel: MemberDirectoryViewModel by viewModels()

    /**
     * These paging flags are shared with the scroll listener, and resetAndReload clears both
     * before reloading page 1.
     */
    var isLoadingMore = false
    var hasMorePages = false

    private var groupType: String? = null
    private var groupId: String? = null

    var memberAdapter: MemberDirectoryAdapter2? = null
    private lateinit var onScrollListener: EndlessRecyclerOnScrollListener

    /**
     * Each filter stays null unless init finds its intent extra, and null filters are passed
     * unchanged to the view model.
     */
    private var locationFilter: String? = null
    private var industryFilter: String? = null
    private var intentTag: String? = null

    private inner class MemberFilteredScrollListener(layoutManager: LinearLayoutManager) :
        EndlessRecyclerOnScrollListener(layoutManager) {

        override fun isLoading() = hasMorePages
        override fun isLastPage() = isLoadingMore

        /**
         * Requests the given page with the filters that init already stored.
         */
        override fun loadMore(currentPage: Int) {
            isLoadingMore = true
            loadMembers(currentPage)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_filtered)

        AppUiHelper.setLightStatusBar(this)
        setToolbarTitle(getString(R.string.toolbar_search_result))

        init()
    }

    /**
     * When no network is available, this shows the error view and returns. Page 1 shows progress
     * and hides the footer spinner, and every call observes a fresh result with this activity as
     * lifecycle owner.
     */
    private fun loadMembers(page: Int) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            getString(R.string.internet_error)
            showInternetError()
            return
        }
        if (page == 1) {
            showProgress(1)
            memberAdapter?.hideFooterLoading()
        }
        viewModel.fetchMembers(
            page,
            groupId.toString(),
            MembershipStatus.statuses,
            UserRole.roles,
            null,
            locationFilter,
            industryFilter,
            intentTag
        ).observe(this, IntroObserver(page, 6, this))
    }

    /**
     * Serves the first load, pull-to-refresh and retry.
     */
    fun resetAndReload() {
        isLoadingMore = false
        hasMorePages = false
        onScrollListener.reset()
        loadMembers(1)
    }

    /**
     * Registered at construction, since AndroidX requires result launchers to be registered before
     * the activity is started.
     */
    private val profileLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActionDispatcher(14,this))

    override fun onRetry() {
        resetAndReload()
    }

    override fun init() {
        val selectedType = intent.getStringExtra("selectedOption")
        groupId = intent.getStringExtra("groupId")
        groupType = intent.getStringExtra("group_type")

        // Only the presence of each flag extra is checked, not its value. If both flags are
        // present, selectedOption fills both the industry and the location filter.
        if (intent.hasExtra("is_industry_filter")) {
            industryFilter = selectedType
        }
        if (intent.hasExtra("is_location_filter")) {
            locationFilter = selectedType
        }
        // The tag is read from the flag extra's own value, unlike the two filters above, which
        // copy selectedOption.
        if (intent.hasExtra("intent_tag_filter")) {
            intentTag = intent.getStringExtra("intent_tag_filter")
        }

        val prefs = getSharedPreferences(packageName, Context.MODE_PRIVATE)

        val storage = PreferenceStore(this)
        // If no profile is stored, currentUserId is null.
        val currentUserId = (storage.getProfile() as ProfileResponse?)?.id

        // Setup RecyclerView
        val layoutManager = LinearLayoutManager(this)
        val rvMemberDirectory = findViewById<RecyclerView>(R.id.rvMemberFiltered)
        rvMemberDirectory.layoutManager = layoutManager

        memberAdapter = MemberDirectoryAdapter2(
            arrayListOf(), groupId.orEmpty(), groupType.orEmpty(), itemClickHandler
        ).apply {
            filterIndustry = this@MemberFilteredActivity.industryFilter
            // selectedFilter receives the raw selectedOption even when neither filter flag was
            // present.
            selectedFilter = selectedType
            this.currentUserId = currentUserId
        }
        rvMemberDirectory.adapter = memberAdapter

        // Pull to refresh
        findViewById<SwipeRefreshLayout>(R.id.refreshLayoutFilter)
            .setOnRefreshListener { resetAndReload() }

        // Pagination
        onScrollListener = MemberFilteredScrollListener(layoutManager)
        // Assigned before the initial resetAndReload, which calls reset on this lateinit listener.
        rvMemberDirectory.addOnScrollListener(onScrollListener)

        // Initial load
        resetAndReload()
    }

    /**
     * Position 1 maps to directoryList[0], and the profile is launched with the group id taken
     * from the intent.
     */
    private val itemClickHandler = { position: Int ->
        val selectedMember = memberAdapter?.directoryList?.get(position - 1)
        val clickedUserId = selectedMember?.user?.id
        val intent = Intent(this, GroupMemberProfileActivity::class.java)
        intent.putExtra("id", clickedUserId)
        intent.putExtra("groupId", groupId)
        intent.putExtra("amplitude_location", "group-directory")
        profileLauncher.launch(intent)
    }

}

/*
 * Shows a searchable, paged list of one group's members and opens a member's profile when a row is
 * tapped. onCreate builds the view and calls init. init reads the group from the launching intent,
 * logs an analytics event, wires the adapter, pull-to-refresh and scroll paging, then runs the
 * first load. Every load goes through loadMembers, which asks the view model for one page filtered
 * by the current searchQuery and hands the result to an observer. Typing restarts a 500 ms timer
 * whose task stores the new query and posts resetAndReload to the main thread, so a search runs
 * only once typing pauses.
 */
package com.fendeno.app.activity



import com.fendeno.app.listeners.IntroObserver
import app.listeners.PositionClickListener
import app.adapter.MemberDirectoryAdapter2
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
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
import app.listeners.MemberDirectorySearchHiltActivity
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.media.PreferenceStore
import api.model.GroupInfo
import api.model.ProfileResponse
import org.json.JSONException
import org.json.JSONObject
import app.paging.EndlessRecyclerOnScrollListener
import app.profile.GroupEventTracker
import java.util.Timer
import java.util.TimerTask

class MemberDirectorySearchActivity : MemberDirectorySearchHiltActivity() {

    /**
     * The viewModels delegate scopes this to the activity, so it survives configuration changes.
     */
    private val viewModel: MemberDirectoryViewModel by viewModels()

    private var selectedGroup: GroupInfo? = null

    /**
     * These paging flags are shared with the scroll listener below, and resetAndReload clears both
     * before each fresh page-1 load.
     */
    var isLoadingMore = false
    var hasMorePages = false
    /**
     * Holds the text of the last search that fired and is written on the timer thread. Both
     * resetAndReload and loadMore read it, so later pages keep the same name filter.
     */
    var searchQuery = ""
    /**
     * Keeps the pending debounce timer so the next keystroke can cancel it before it fires.
     */
    private var searchTimer: Timer? = null

    var memberAdapter: MemberDirectoryAdapter2? = null
    private lateinit var onScrollListener: EndlessRecyclerOnScrollListener

    private inner class MemberDirectorySearchScrollListener(layoutManager: LinearLayoutManager) :
        EndlessRecyclerOnScrollListener(layoutManager) {

        override fun isLoading() = hasMorePages
        override fun isLastPage() = isLoadingMore

        /**
         * The base listener calls this with the page number to fetch; it marks a load in progress
         * and requests that page with the current query.
         */
        override fun loadMore(currentPage: Int) {
            isLoadingMore = true
            loadMembers(currentPage, searchQuery)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_directory_search)

        AppUiHelper.setLightStatusBar(this)
        setupSearchToolbar(getString(R.string.toolbar_search_name))
        init()
    }

    /**
     * Returns early with the error view when no network is available. Page 1 shows the full
     * progress state and hides the adapter's footer spinner, while later pages leave both alone.
     * Each call observes a new result from the view model with this activity as lifecycle owner.
     */
    private fun loadMembers(page: Int, searchQuery: String) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            getString(R.string.internet_error)
            showInternetError()
            return
        }
        if (page == 1) {
            showProgress(1)
            memberAdapter?.hideFooterLoading()
        }
        viewModel.loadMembers(
            page = page,
            groupId = selectedGroup?.group?.id.toString(),
            statuses = MembershipStatus.statuses,
            roles = UserRole.roles,
            nameSearch = searchQuery
        ).observe(this, IntroObserver(page, 5, this))
    }

    /**
     * Puts paging back in its starting state and asks for page 1; it serves the first load,
     * pull-to-refresh, retry and every search.
     */
    fun resetAndReload() {
        isLoadingMore = false
        hasMorePages = false
        onScrollListener.reset()
        loadMembers(1, searchQuery)
    }

    /**
     * Registered while the activity is being constructed, since AndroidX requires result launchers
     * to be registered before the activity is started.
     */
    private val profileLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActionDispatcher(13,this)
    )

    override fun onRetry() {
        resetAndReload()
    }

    override fun init() {
        val searchEditText = findViewById<EditText>(R.id.searchEditText)
        val cross = findViewById<ImageView>(R.id.imgSearchCross)

        searchEditText.requestFocus()

        // The safe cast leaves selectedGroup null when the extra is missing or of another type.
        // The null-safe chains below then send null ids to analytics and empty strings to the
        // adapter.
        selectedGroup = intent.getSerializableExtra("MyClass") as? GroupInfo

        val eventTracker = GroupEventTracker(this)
        val properties = JSONObject()
        try {
            // With org.json, putting a null value removes the key instead of storing it, so a
            // missing group gives an event without group_id or group_type.
            properties.put("group_id", selectedGroup?.group?.id)
                .put("group_type", selectedGroup?.group?.groupType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        eventTracker.client.logEvent("Member Directory Searched", properties)

        val prefs = getSharedPreferences(packageName, Context.MODE_PRIVATE)

        val storage = PreferenceStore(this)
        // If no profile is stored, currentUserId is null and the adapter receives it as is.
        val currentUserId = (storage.getProfile() as ProfileResponse?)?.id

        // Setup RecyclerView
        val layoutManager = LinearLayoutManager(this)
        val rvSearchResult = findViewById<RecyclerView>(R.id.rvSearchResult)
        rvSearchResult.layoutManager = layoutManager

        memberAdapter = MemberDirectoryAdapter2(
            arrayListOf(), selectedGroup?.group?.id.orEmpty(), selectedGroup?.group?.groupType.orEmpty(), itemClickHandler
        ).apply {
            this.currentUserId = currentUserId
        }

        rvSearchResult.adapter = memberAdapter

        // Pull to refresh
        findViewById<SwipeRefreshLayout>(R.id.refreshLayoutSearch)
            .setOnRefreshListener { resetAndReload() }

        // Pagination
        onScrollListener = MemberDirectorySearchScrollListener(layoutManager)
        // onScrollListener is lateinit and resetAndReload calls reset on it, so it must be
        // assigned before the initial load below.
        rvSearchResult.addOnScrollListener(onScrollListener)

        // Initial load
        resetAndReload()

        // search runs 500 ms after the last edit
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // For each edit onTextChanged runs before afterTextChanged, so the previous timer is
            // cancelled before a new one is scheduled. For example, keys at 0 ms and 300 ms leave
            // a single search, at 800 ms, covering both letters.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                searchTimer?.cancel()
                cross.visibility = View.VISIBLE
            }

            override fun afterTextChanged(s: Editable?) {
                searchTimer = Timer()
                searchTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        // This runs on the Timer's own thread, so the reload, which touches views
                        // and the adapter, is posted to the main looper.
                        searchQuery = s.toString()
                        Handler(Looper.getMainLooper()).post {
                            resetAndReload()
                        }
                    }
                }, 500)
                // The cross is hidden again only when the field ends up empty, for example after
                // deleting the last character.
                cross.visibility = when (searchEditText.text.length > 0) {
                    true -> View.VISIBLE
                    else -> View.GONE
                }

            }
        })

        cross.setOnClickListener(PositionClickListener(15,this))
    }

    /**
     * Adapter positions here are one ahead of directoryList indices, so position 1 opens
     * directoryList[0]. Because this lambda is a property set at construction, it already exists
     * when init passes it to the adapter.
     */
    private val itemClickHandler = { position: Int ->
        val selectedMember = memberAdapter?.directoryList?.get(position - 1)
        val clickedUserId = selectedMember?.user?.id
        val intent = Intent(this, GroupMemberProfileActivity::class.java)
        intent.putExtra("id", clickedUserId)
        intent.putExtra("groupId", selectedGroup?.group?.id)
        intent.putExtra("amplitude_location", "group-directory")
        profileLauncher.launch(intent)
    }

}

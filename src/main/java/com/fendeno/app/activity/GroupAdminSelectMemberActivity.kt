/*
 * Shows a paged, searchable list of a group's members, and opens GroupTeamAssignRoleActivity for
 * the member that is tapped. init reads the group id from the intent, attaches an endless-scroll
 * listener that asks loadMembers for later pages, and loads page 1 at once. Typed search text is
 * held back with a Timer and then handed to the main thread through ActionRunnable. loadMembers
 * fetches one page through HomeViewModel and hands the result to ResponseObserver2 with the page
 * number. With no connection it shows the internet error instead.
 */
package com.fendeno.app.activity

import app.callbacks.ActionRunnable
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import app.adapter.MemberListAdapter
import api.model.ProfileResponse
import app.listeners.GroupAdminSelectMemberHiltActivity
import app.listeners.ResponseObserver2
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.media.PreferenceStore
import app.model.MembershipStatus
import app.model.UserRole
import app.paging.EndlessRecyclerOnScrollListener
import com.fendeno.app.viewmodel.HomeViewModel
import com.fendeno.ljuniversity.app.R
import java.util.Timer
import java.util.TimerTask

class GroupAdminSelectMemberActivity : GroupAdminSelectMemberHiltActivity() {
    private var session: PreferenceStore? = null
    var offset: Int? = 0
    var isLoading: Boolean = false
    var isLastPage: Boolean = false
    var currentPage: Int = 0
    var memberAdapter: MemberListAdapter? = null
    lateinit var onScrollListener: EndlessRecyclerOnScrollListener
    private val homeViewModel: HomeViewModel by viewModels()
    /**
     * Every member request passes these full status and role lists as filters; nothing in this
     * activity narrows them.
     */
    val statusFilters = MembershipStatus.getStatuses()
    val roleFilters = UserRole.getRoles()
    var groupId: String? = null
    /**
     * Written on the Timer thread and read by each later page load and by onRetry, so scrolled
     * pages keep the current search.
     */
    private var searchQuery: String = ""
    private var searchTimer: Timer? = null
    var currentUserId: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_group_admin_select_member)
        setToolbarTitle(resources.getString(R.string.toolbar_select_member))
        init()
    }

    /**
     * The scroll listener's own state is reset as well as the flags, so paging starts over from
     * page 1.
     */
    override fun onRetry() {
        isLoading = false
        isLastPage = false
        onScrollListener.reset()
        loadMembers(1, groupId, statusFilters, roleFilters, searchQuery)
    }

    override fun init() {
        val appbar = findViewById<AppBarLayout>(R.id.appbar)
        appbar.setElevation(0f)
        session = PreferenceStore(this)
        val bundle = intent
        groupId = bundle.getStringExtra("groupId")
        currentUserId = (session?.getUserData() as ProfileResponse?)?.id
        var mLayoutManager: LinearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvMemberList).setLayoutManager(mLayoutManager)
        // loadMore forwards the page number that the listener supplies, together with the current
        // filters and search text.
        onScrollListener = object : EndlessRecyclerOnScrollListener(mLayoutManager) {
            override fun loadMore(currentPage: Int) {
                isLoading = true
                loadMembers(
                    currentPage,
                    groupId,
                    statusFilters,
                    roleFilters,
                    searchQuery
                )
            }

            override fun isLastPage(): Boolean {
                return isLoading
            }

            override fun isLoading(): Boolean {
                return isLastPage
            }
        }
        findViewById<RecyclerView>(R.id.rvMemberList).addOnScrollListener(onScrollListener)
        // The first page loads as soon as the listener is attached, while searchQuery is still
        // empty.
        loadMembers(1, groupId, statusFilters, roleFilters, searchQuery)
            findViewById<EditText>(R.id.edtSelectMember).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable?) {

                    // Search only after typing has paused for 500 ms
                    searchTimer = Timer()
                    // On each edit onTextChanged runs before afterTextChanged, so the previous
                    // Timer is cancelled before this one is scheduled.
                    searchTimer?.schedule(object : TimerTask() {
                        override fun run() {

                            searchQuery = s.toString()
                            val query = searchQuery
                            // run executes on the Timer's background thread, so the work is posted
                            // to the main looper, where UI work must happen.
                            val handler = Handler(Looper.getMainLooper())
                            // The search restarts paging from page 1.
                            val runnable = ActionRunnable(6, this@GroupAdminSelectMemberActivity, query)
                            handler.post(runnable)
                        }
                    }, 500)
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                   searchTimer?.cancel()

                }
            })
    }

    /**
     * The position given is one more than the list index, so position 1 reads items[0]. Fields
     * that are missing go into the intent as null. The activity finishes after starting the next
     * screen, so going back skips it.
     */
    val itemClickListener = { it: Int ->
        val memberList = memberAdapter?.items
        var item = memberList?.get(it - 1)?.user
        val intent = Intent(this@GroupAdminSelectMemberActivity, GroupTeamAssignRoleActivity::class.java)
        intent.putExtra("image", item?.profilePicture?.url)
        intent.putExtra("first_name", item?.firstName)
        intent.putExtra("last_name", item?.lastName)
        intent.putExtra("groupId", groupId)
        intent.putExtra("id", item?.id)
        startActivity(intent)
        finish()
    }

    fun loadMembers(
        currentPage: Int,
        groupId: String?,
        statuses: Array<String>,
        roles: Array<String>,
        search: String?
    ) {
        // Only page 1 calls setLoading; later pages load without it.
        if (NetworkUtils.isConnected(this)) {
            if (currentPage == 1) {
                setLoading(1)
            }
            // Pages hold 20 items, so page 3 asks for items 41 to 60. A null groupId becomes the
            // text "null" through toString(); fetchFeed sends its sortBy as the group.
            val items = homeViewModel.fetchFeed(
                currentPage,
                20,
                search,
                statuses,
                roles,
                groupId.toString()
            )
            items.observe(this, ResponseObserver2(currentPage, 6, this))
        } else {
            val err_internet = getString(R.string.internet_error)
            showInternetError()
        }
    }
}

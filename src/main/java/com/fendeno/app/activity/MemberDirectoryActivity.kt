/*
 * Shows one group's member directory: a header with the group's photo, name and the viewer's admin
 * badge, above a paged member list that loads more as the user scrolls. Group data comes in
 * through the launching intent and drives every request, filter and screen opened from here. The
 * view model supplies members, profile tags and pending join requests, each observed by a separate
 * observer object. Screens opened through the shared result launcher trigger a full reload of page
 * 1 when they return RESULT_OK. Filter choices from the adapter open search, industry, city, tag,
 * admin or committee screens.
 */
package com.fendeno.app.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import api.model.DirectoryOption
import api.model.DynamicFormField
import api.model.GroupInfo
import api.model.GroupMember
import api.model.ProfileResponse
import app.adapter.DirectoryFilterAdapter
import app.adapter.MemberDirectoryAdapter
import app.listeners.ActionClickListener
import app.listeners.ActivityResultObserver
import app.listeners.MemberDirectoryHiltActivity
import app.listeners.ObserverRouter
import app.listeners.ScreenDataObserver
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.media.PreferenceStore
import app.model.MembershipStatus
import app.model.UserRole
import app.paging.EndlessRecyclerOnScrollListener
import app.profile.GroupEventTracker
import app.profile.IdentityDialog
import com.fendeno.app.viewmodel.MemberDirectoryViewModel
import com.fendeno.ljuniversity.app.R
import de.hdodenhof.circleimageview.CircleImageView

class MemberDirectoryActivity : MemberDirectoryHiltActivity(), DirectoryFilterAdapter.OnFilterSelectedListener,
    MemberDirectoryAdapter.MemberDirectoryListener, IdentityDialog.IdentityListener {

    /**
     * Created lazily by the activity view-model delegate, so it outlives configuration changes and
     * its loads are not repeated on rotation.
     */
    private val viewModel: MemberDirectoryViewModel by viewModels()
    /**
     * Filled once in init from the intent; every later read is null-safe, so a missing extra
     * leaves the header blank rather than crashing.
     */
    var userData: GroupInfo? = null

    /**
     * Paging flags read by the scroll listener; loadMore sets isLoading and resetAndFetch clears
     * both before a fresh page 1.
     */
    var isLoading = false
    var isLastPage = false
    /**
     * Assigned in init before the first resetAndFetch; calling resetAndFetch earlier would throw
     * because reset() is called on it.
     */
    lateinit var onScrollListener: EndlessRecyclerOnScrollListener
    /**
     * Set only in onCreateOptionsMenu when the viewer is ADMIN or SUBADMIN, so it stays null for
     * other roles.
     */
    var pendingBadge: TextView? = null
    var adapter: MemberDirectoryAdapter? = null
    var tagFilters: List<DynamicFormField> = mutableListOf()

    override fun init() {
        findViewById<AppBarLayout>(R.id.appbar).elevation = 0f
        findViewById<AppBarLayout>(R.id.appbar).invalidateOutline()

        // The as? cast yields null when the extra is absent or of another type, rather than
        // throwing.
        userData = intent.getSerializableExtra("MyClass") as? GroupInfo

        //---------------ANALYTIC TRACKING-------------------
        if (intent.hasExtra("amplitude_location")) {
            // The location string is only read and passed on when the extra exists.
            val intent = intent.getStringExtra("amplitude_location")
            val tracker = GroupEventTracker(this)
            tracker.trackMemberDirectoryViewed(userData?.group?.id, userData?.group?.groupType, intent)
        }

        val sharedPrefs = getSharedPreferences(packageName, MODE_PRIVATE)
        val store = PreferenceStore(this)
        val profileResponse = store.getProfile()

        val groupIcon = userData?.group?.icon?.url
        val imgLogo: CircleImageView = findViewById(R.id.imgDirectoryGroupPhoto)

        imgLogo.let {
            Glide.with(this)
                .load(groupIcon)
                .placeholder(R.drawable.img_group_default)
                .into(it)
        }

        // Only the exact strings ADMIN and SUBADMIN get an icon; any other role leaves the image
        // as the layout defines it.
        if(userData?.userStatus?.role == "ADMIN") {
            findViewById<ImageView>(R.id.imgDirectoryRole).setImageResource(R.drawable.icon_admin)
        } else if (userData?.userStatus?.role == "SUBADMIN") {
            findViewById<ImageView>(R.id.imgDirectoryRole).setImageResource(R.drawable.img_co_admin)
        }

        findViewById<TextView>(R.id.txtDirectoryGroupName).text =
            userData?.group?.name

        // The third value of each option is the key that onFilterSelected switches on; these three
        // open search, industry and city screens.
        val filterOptions = arrayListOf(
            DirectoryOption(R.drawable.ic_search_member_directory, getString(R.string.name), "name"),
            DirectoryOption(R.drawable.ic_profession_blue, getString(R.string.profession), "work"),
            DirectoryOption(R.drawable.ic_new_location_img, getString(R.string.city), "location")
        )

        // A second row of options whose keys admins and committee open the admin team and core
        // committee views.
        val filterOption = arrayListOf(
            DirectoryOption(R.drawable.ic_admin, getString(R.string.admins), "admins"),
            DirectoryOption(R.drawable.ic_committe_blue, getString(R.string.committee), "committee")
        )

        // The same layout manager is handed to the scroll listener, which uses it to find the
        // visible position for paging.
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvMemberDirectory).layoutManager = layoutManager
        // Starts with an empty member list; the activity is passed twice because it implements
        // both the filter and the member listener interfaces.
        adapter = MemberDirectoryAdapter(
            this, arrayListOf(),
            filterOptions,filterOption, userData?.group?.id.toString(),
            profileResponse?.id.toString(), this, this
        )
        findViewById<RecyclerView>(R.id.rvMemberDirectory).adapter = adapter

        // The swipe-to-refresh listener only fires on a later user gesture, so calling
        // resetAndFetch here is fine even though the scroll listener is assigned below.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            resetAndFetch()
        }

        onScrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            override fun isLastPage(): Boolean {
                return this@MemberDirectoryActivity.isLoading
            }
            override fun isLoading(): Boolean {
                return this@MemberDirectoryActivity.isLastPage
            }
            // Sets isLoading before the request so the listener's checks see a load in flight
            // while this page is fetched.
            override fun loadMore(page: Int) {
                this@MemberDirectoryActivity.isLoading = true
                fetchMembers(page)
            }
        }

        findViewById<RecyclerView>(R.id.rvMemberDirectory).addOnScrollListener(onScrollListener)

            // Profile tags are requested once per screen creation; a pull to refresh does not
            // reload them.
            if (NetworkUtils.isNetworkAvailable(this)) {
                viewModel.loadDataTag(
                    userData?.group?.id.toString()
                ).observe(this, ActivityResultObserver(18, this))
            } else {
                showToast(getString(R.string.internet_error))
            }

        // Runs after onScrollListener is assigned, because resetAndFetch resets it.
        resetAndFetch()
        loadPendingRequests()

        // The invite row is wired to a click listener built from the code 19 and this activity.
        findViewById<RelativeLayout>(R.id.rlInvite).setOnClickListener(ActionClickListener(19, this))

    }
    override fun onSuccess() {
    }

    /**
     * Retrying from the adapter restarts paging from page 1 instead of repeating the failed page.
     */
    override fun onRetry() {
        resetAndFetch()
    }

    /**
     * Opens the viewer's own profile for this group with a fixed tracking location.
     */
    override fun onUpdateRequested() {
        val intent = Intent(this, MyProfileActivity::class.java)
        intent.putExtra("groupId", userData?.group?.id)
        intent.putExtra("group_type", userData?.group?.groupType)
        intent.putExtra("amplitude_location", "directory-card-edit-button")
        startActivity(intent)
    }

    /**
     * Clears both paging flags and the listener's page counter so scrolling after a refresh
     * continues from page 2, not from where it stopped before.
     */
    fun resetAndFetch() {
        isLoading = false
        isLastPage = false
        onScrollListener.reset()
        fetchMembers(1)
    }

    /**
     * Without a network connection it only shows a toast and leaves the loading flags untouched.
     */
    private fun fetchMembers(page: Int) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // On page 1 the adapter's loading flag is cleared and its last row refreshed, so that
            // row redraws with the flag off.
            if (page == 1) {
                showProgress(1)
                adapter?.let {
                    it.isLoading = false
                    it.notifyItemChanged(it.itemCount - 1)
                }
            }
            // Asks for every status and role listed by the model classes; the observer gets the
            // page number so it can tell a first page from an appended one.
            viewModel.loadMembers(
                page, userData?.group?.id.toString(),
                MembershipStatus.getStatuses(), UserRole.getRoles(), null
            ).observe(this, ScreenDataObserver(page, 6, this))
        } else {
            showToast(getString(R.string.internet_error))
        }
    }


    /**
     * Registered as a property initializer so it exists before the activity starts, as
     * registerForActivityResult requires; any RESULT_OK reloads the list from page 1.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            resetAndFetch()
        }
    }

    /**
     * Join requests are only fetched for ADMIN or SUBADMIN viewers; other roles make no request
     * and see no toast.
     */
    fun loadPendingRequests() {
        if(userData?.userStatus?.role == "ADMIN" || userData?.userStatus?.role == "SUBADMIN") {
            if (NetworkUtils.isNetworkAvailable(this@MemberDirectoryActivity)) {
                viewModel.getUsersRequestList(
                    userData?.group?.id.toString()
                ).observe(this, ObserverRouter(13, this))
            } else {
                showToast(getString(R.string.internet_error))
            }
        }
    }

    /**
     * Launched for a result, so a change on the member's profile that returns RESULT_OK refreshes
     * the directory.
     */
    override fun onMemberOpened(member: GroupMember) {
        val intent = Intent(this, GroupMemberProfileActivity::class.java)
        intent.putExtra("id", member.user?.id)
        intent.putExtra("groupId", userData?.group?.id)
        intent.putExtra("amplitude_location", "group-directory")
        resultLauncher.launch(intent)
    }

    /**
     * Unlike onMemberOpened this uses startActivity, so returning from the profile never reloads
     * the list.
     */
    override fun onMemberClicked(userId: String?) {
        val intent = Intent(this, GroupMemberProfileActivity::class.java)
        intent.putExtra("id", userId)
        intent.putExtra("groupId", userData?.group?.id)
        intent.putExtra("amplitude_location", "group-directory")
        startActivity(intent)
    }

    /**
     * Keys not listed in any branch are ignored.
     */
    override fun onFilterSelected(option: DirectoryOption) {
        when (option.key) {
            "name" -> {
                val intent = Intent(this, MemberDirectorySearchActivity::class.java)
                intent.putExtra("MyClass", userData)
                startActivity(intent)
            }

            "identity" -> {
                GroupEventTracker(this).trackMemberDirectoryFilterViewed(userData?.group?.id, userData?.group?.groupType, "profile-tags")
                // Every field's selected values are cleared first, so the dialog opens with no
                // earlier choices preselected.
                tagFilters?.forEach { item ->
                    item.form.forEach {
                        it.value.clear()
                    }
                }
                // The activity is the dialog's listener, so the user's tag choice comes back
                // through onSubmit.
                IdentityDialog(this, userData?.group, tagFilters[0],this)
                    .apply {
                        exploreMode = true
                    }.showIdentityDialog()
            }

            "work" -> {
                // Launched for a result so applying a choice there and returning RESULT_OK
                // refreshes this list.
                val intent = Intent(this, IndustryDomainFilterActivity::class.java)
                intent.putExtra("groupId", userData?.group?.id)
                intent.putExtra("group_type", userData?.group?.groupType)
                resultLauncher.launch(intent)
            }

            "location" -> {
                val intent = Intent(this, CityOfLivingActivity::class.java)
                intent.putExtra("groupId", userData?.group?.id)
                intent.putExtra("group_type", userData?.group?.groupType)
                resultLauncher.launch(intent)
            }
            "admins" -> {
                // Passes the viewer's role and group type along with two fixed location labels.
                AppUiHelper.openGroupAdminTeam(this,
                    "directory",
                    userData?.group?.id,
                    userData?.userStatus?.role,
                    userData?.group?.groupType,
                    "member-directory")
            }

            "committee" -> {
                AppUiHelper.openCoreCommittee(this, userData, "member-directory", null)
            }
        }
    }

    /**
     * Turns the chosen tag into a JSON filter and a readable summary, then opens the filtered
     * member list.
     */
    override fun onSubmit(tag: DynamicFormField) {
        GroupEventTracker(this).trackMemberDirectoryFilterApplied(userData?.group?.id, userData?.group?.groupType, "profile-tags")
        val list = mutableListOf<String>()
        var selectedOption : String? = null
        // Non-empty values from all form entries collect in one list and the summary is rejoined
        // after each entry, so the last join covers all; e.g. values A and B across two entries
        // give "A, B", and an empty form leaves it null.
        tag.form.forEach { data ->
            data.value.forEach { option ->
                if (!option.value.isNullOrEmpty())
                    list.add(option.value.toString())
            }
            selectedOption = list.joinToString(", ")
        }
        val gson = Gson()
        var filter = gson.toJson(tag)
        // Wraps the single serialized tag in brackets so the extra is a one-element JSON array.
        filter = "[${filter}]"
        val intent = Intent(this@MemberDirectoryActivity, MemberFilteredActivity::class.java)
        intent.putExtra("groupId", userData?.group?.id)
        intent.putExtra("group_type", userData?.group?.groupType)
        intent.putExtra("intent_tag_filter", filter)
        intent.putExtra("selectedOption", selectedOption)
        startActivity(intent)
    }

    /**
     * The layout must be set before init, which looks up views by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_member_directory)
        setToolbarTitle(getString(R.string.toolbar_member_directory))
        init()
    }

    /**
     * Shows the pending-requests item only to ADMIN or SUBADMIN viewers and captures its badge
     * text view.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.menu_about, menu)
        val pendingItem = menu.findItem(R.id.pendingRequest)
        val inviteItem = menu.findItem(R.id.memberInvite)

        // The invite item is hidden for every role.
        inviteItem.isVisible = false

        if(userData?.userStatus?.role == "ADMIN" || userData?.userStatus?.role == "SUBADMIN") {
            pendingItem.isVisible = true

            val badgeLayout = pendingItem.actionView
            pendingBadge = badgeLayout?.findViewById<View>(R.id.txtPendingBadge) as TextView

            // A custom action view does not pass its clicks to onOptionsItemSelected, so this
            // listener forwards them by hand.
            badgeLayout?.setOnClickListener {
                onOptionsItemSelected(pendingItem)
            }
        } else {
            pendingItem.isVisible = false
        }
        return true
    }

    /**
     * Only the pending-requests item opens a screen, launched for a result so handling requests
     * and returning RESULT_OK reloads the members.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.pendingRequest -> {
                val intent = Intent(this@MemberDirectoryActivity, GroupJoiningRequestActivity::class.java)
                intent.putExtra("id", userData?.group?.id)
                intent.putExtra("group_type", userData?.group?.groupType)
                intent.putExtra("amplitude_location", "directory")
                resultLauncher.launch(intent)
            }
        }
        return true
    }

    companion object {
        const val START_PAGE = 0
    }
}

/*
 * Shows a group's core committee members in a paginated, pull-to-refresh list that can be narrowed
 * to one committee. onCreate sets the layout and calls init, which reads the group from the
 * launching intent, logs a view event, requests the group's active committees and loads member
 * page 1. Later pages come from CommitteeScrollListener calling loadCommittees. Pull-to-refresh,
 * retry and a filter choice all go through reloadFromStart, which clears the paging flags and the
 * scroll listener's state before requesting page 1 again. Responses go to observer objects that
 * are given this activity.
 */
package com.fendeno.app.activity


import listeners.HighlightRowClickHandler
import app.adapter.CommitteeAdapter
import app.adapter.SearchPostAdapter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.model.CommitteeType
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.viewmodel.HomeViewModel
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.activity_core_committee.*
import app.listeners.ActivityResultObserver
import app.listeners.HiltCoreCommitteeActivity
import app.media.AppUiHelper
import app.media.NetworkUtils
import api.model.Group
import app.paging.EndlessRecyclerOnScrollListener
import app.profile.GroupEventTracker

class CoreCommitteeActivity : HiltCoreCommitteeActivity() {

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }

    /**
     * Set to true by the scroll listener just before it requests another page; reloadFromStart
     * sets both paging flags back to false.
     */
    var isLoadingMore = false
    var hasReachedEnd = false
    var group: Group? = null
    var type: String? = null
    var location: String? = null
    var adapterHelper: CommitteeAdapter? = null
    var committeeAdapter: SearchPostAdapter? = null
    var bottomSheet: BottomSheetDialog? = null

    /**
     * Id of the chosen committee, passed with every member request; null until the user picks one
     * in the filter sheet.
     */
    var selectedFilter: String? = null
    lateinit var onScrollListener: EndlessRecyclerOnScrollListener
    private val viewModel: HomeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppUiHelper.setLightStatusBar(this@CoreCommitteeActivity)
        setContentView(R.layout.activity_core_committee)
        setToolbarTitle(resources.getString(R.string.toolbar_core_committee))
        init()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_group, menu)
        return true
    }

    /**
     * Every selected menu item is logged and opens the info sheet, because no item id is checked;
     * the superclass result is still returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Tracking for "Info Button Clicked" on Committee List Page

        val groupEventTracker = GroupEventTracker(this)
        groupEventTracker.trackInfoButtonClicked("committee-list-page")


        //Opens an Information popup on click of Information icon
        val dialogView: View =
            layoutInflater.inflate(R.layout.bottom_dialog_update_basic_profile, null)
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(dialogView)

        // The !! asserts that the inflated sheet layout contains both text views.
        bottomSheetDialog.findViewById<TextView>(R.id.txtInfoTitle)!!.text =
            getString(R.string.title_instruction_committee)
        bottomSheetDialog.findViewById<TextView>(R.id.txtInfoMessage)!!.text =
            getString(R.string.info_message_committee)
        bottomSheetDialog.show()


        return super.onOptionsItemSelected(item)
    }


    fun loadCommittees(page: Int) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Only the first page shows the full loading state; later pages are requested from the
            // scroll listener.
            if (page == 1) {
                setLoading(1)
            }
            // Requests pages of 10 members in ascending order for this group, filtered by
            // selectedFilter when it is set.
            viewModel.getCommitteeMembers(
                page, 10, "ASC", group?.id.toString(), selectedFilter
            ).observe(this, HighlightRowClickHandler(page, 2, this))


        } else {
            getString(R.string.internet_error)
            showRetryDialog()
        }
    }

    /**
     * Custom Scroll Listener for CoreCommitteeActivity
     */
    class CommitteeScrollListener(
        manager: LinearLayoutManager,
        private val activity: CoreCommitteeActivity
    ) : EndlessRecyclerOnScrollListener(manager) {

        /**
         * Called by the base listener with the next page number, for example 2 after the first
         * page.
         */
        override fun loadMore(currentPage: Int) {
            activity.isLoadingMore = true
            activity.loadCommittees(currentPage)
        }

        override fun isLoading(): Boolean = activity.hasReachedEnd
        override fun isLastPage(): Boolean = activity.isLoadingMore
    }

    /**
     * Refreshes the committee list by resetting pagination and reloading data
     */
    fun reloadFromStart() {
        // Both flags must be cleared and the listener reset so page counting starts again at 1;
        // otherwise the next scroll would ask for a page after the old one.
        isLoadingMore = false
        hasReachedEnd = false
        onScrollListener.reset()
        loadCommittees(1)
    }

    override fun init() {

        val extra = intent.getSerializableExtra("MyClass")
        // The extra may be a Group or a GroupInfo; any other type leaves group null.
        group = extra as? Group
        // The group screens (feed, directory, join page) pass the GroupInfo that holds it.
        if (extra is api.model.GroupInfo) group = extra.group

        if (intent.hasExtra("amplitude_location")) {
            location = intent.getStringExtra("amplitude_location")

        }

        val groupEventTracker = GroupEventTracker(this)
        groupEventTracker.trackCoreCommitteeViewed(group?.id, group?.groupType, location)


        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type")
        }
        if (NetworkUtils.isNetworkAvailable(this)) {

            // Fetches up to 50 committees with ACTIVE status for this group, in ascending order.
            viewModel.getCommittees(
                group?.id.toString(), "ASC", 50, arrayOf("ACTIVE")
            ).observe(this, ActivityResultObserver(10, this))

        } else {
            showToast(getString(R.string.internet_error))
        }

        val manager = LinearLayoutManager(this)
        rvCoreCommittee.layoutManager = manager
        // onScrollListener is lateinit, so it has to be assigned here before the refresh listener
        // or onRetry can reach reloadFromStart.
        onScrollListener = CommitteeScrollListener(manager, this)


        rvCoreCommittee.addOnScrollListener(onScrollListener)
        loadCommittees(1)


        refreshCommittee.setOnRefreshListener {
            reloadFromStart()

        }

    }

    /**
     * For a tap at position 2, items[2].name becomes the highlighted type and the toolbar title,
     * and items[2].id becomes selectedFilter. The list then reloads from page 1.
     */
    val onItemSelected: (position: Int) -> Unit = { position ->
        committeeAdapter?.selectedType = committeeAdapter?.items?.get(position)?.name.toString()
        committeeAdapter?.notifyDataSetChanged()
        bottomSheet?.dismiss()
        txtTitleCommittee.text = committeeAdapter?.selectedType
        selectedFilter = committeeAdapter?.items?.get(position)?.id
        reloadFromStart()
    }

    /** Lets the user narrow the list to one committee; the choice arrives in onItemSelected. */
    fun showFilterDialog(types: List<CommitteeType>) {
        val view = layoutInflater.inflate(R.layout.bottom_dialog_list, null)
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(view)
        // The "add new" row of the shared list layout is hidden in this sheet.
        view.findViewById<View>(R.id.rlAddNew).visibility = View.GONE
        // The old selection is read before the adapter is replaced, so the new adapter highlights
        // the same committee; with no earlier adapter it falls back to an empty string.
        val selected = committeeAdapter?.selectedType
        committeeAdapter = SearchPostAdapter(this, types, onItemSelected).apply { selectedType = selected ?: "" }
        view.findViewById<RecyclerView>(R.id.rvSingleRowIdentity).layoutManager = LinearLayoutManager(this)
        view.findViewById<RecyclerView>(R.id.rvSingleRowIdentity).adapter = committeeAdapter
        bottomSheet = dialog
        dialog.show()
    }

    /**
     * A retry reloads from page 1, not from the page that failed.
     */
    override fun onRetry() {
        reloadFromStart()
    }
}

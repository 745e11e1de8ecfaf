/*
 * Shows the user's groups as a paged list and opens a group's feed when a row is used. loadGroups
 * fetches a page from HomeViewModel and hands its LiveData to a GroupsDataObserver of kind 0,
 * which fills the adapter. refreshGroups, called from onResume and onRefresh, clears the paging
 * flags and reloads page 1, and HomeScrollListener asks for later pages through loadGroups too.
 * Row clicks fetch the group detail with an observer of kind 1, while the action button opens the
 * feed directly. isLoadingMore, hasMorePages and adapter are public because the observer and the
 * scroll listener read and write them.
 */
package app.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.model.GroupMember
import app.adapter.HomeAdapter
import app.callbacks.MultiCallback
import app.listeners.ObserverRouter
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.model.MembershipStatus
import app.paging.EndlessRecyclerOnScrollListener
import app.profile.GroupEventTracker
import com.fendeno.app.FendenoApplication
import com.fendeno.app.activity.GroupFeedsActivity
import com.fendeno.app.activity.SearchGroupActivity
import com.fendeno.app.viewmodel.HomeViewModel
import com.fendeno.ljuniversity.app.R

class HomeFragment :
    FragmentBaseP(),
    HomeAdapter.HomeClickListener {

    /**
     * Set by HomeScrollListener.loadMore and cleared when a later page arrives; isLastPage returns
     * it.
     */
    var isLoadingMore: Boolean = false
    /**
     * Cleared by refreshGroups and set by GroupsDataObserver once page reaches lastPage; isLoading
     * returns it.
     */
    var hasMorePages: Boolean = false
    /**
     * Null until the first page arrives; each page-1 result replaces it with a new HomeAdapter.
     */
    var adapter: HomeAdapter? = null
    private lateinit var scrollListener: EndlessRecyclerOnScrollListener

    private val homeViewModel: HomeViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    companion object {
        /**
         * Pages count from INITIAL_PAGE + 1, so the first request is page 1, which
         * GroupsDataObserver treats as a fresh list.
         */
        private const val INITIAL_PAGE = 0

        // Build flavor of this app variant
        const val APP_FLAVOR = "lju"
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_group, menu)
        super.onCreateOptionsMenu(menu, inflater)

    }


    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            R.id.search -> {
                val i = Intent(requireContext(), SearchGroupActivity::class.java)
                startActivity(i)
            }

            R.id.indication -> {
                GroupEventTracker(requireActivity()).applicationSupportButtonClicked("home-page")
                AppUiHelper.showCustomerSupportDialog(requireContext())
            }
        }

        return super.onOptionsItemSelected(item)

    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // With APP_FLAVOR fixed to "lju", search is visible and the support item is hidden, though
        // its icon is still set.
        menu.findItem(R.id.search).isVisible = APP_FLAVOR != "core"
        menu.findItem(R.id.indication).isVisible = APP_FLAVOR == "core"
        menu.findItem(R.id.indication)?.icon =
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_support_toolbar_home)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from GroupFeedsActivity or SearchGroupActivity
        // reloads page 1.
        refreshGroups()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)

        // Setup recyclerview
        val layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvHomeData).layoutManager = layoutManager

        requireView().findViewById<SwipeRefreshLayout>(R.id.homeSwipeRefresh)
            .setOnRefreshListener(MultiCallback(12, this))

        // This lateinit field must be assigned here, before onResume, because refreshGroups calls
        // reset on it.
        scrollListener = HomeScrollListener(layoutManager, this)
        requireView().findViewById<RecyclerView>(R.id.rvHomeData).addOnScrollListener(scrollListener)

        if (APP_FLAVOR == "core") {
            // homeState is observed only in the "core" flavor; GroupsDataObserver still reads its
            // current value for tracking.
            homeViewModel.homeState.observe(viewLifecycleOwner, ObserverRouter(24, this))
        }

        requireView().findViewById<TextView>(R.id.txtHowJoinGroup)
            .setOnClickListener(ProfileActionClickListener(this, 2))

    }

    override fun onItemClick(data: GroupMember, position: Int) {

        val isNetworkAvailable = NetworkUtils.isNetworkAvailable(requireContext())
        if (isNetworkAvailable) {
            showProgress(1)
            // When the row has no group, group?.id.toString() yields the string "null".
            val responseLiveData = homeViewModel.getGroupDetail(data.group?.id.toString())
            // The position is passed as the observer's page, so the success branch can update this
            // row's status.
            responseLiveData.observe(viewLifecycleOwner, GroupsDataObserver(this, position, 1))
        } else {
            getString(R.string.internet_error)
            showNoInternetError()
        }

    }

    override fun onActionClick(data: GroupMember) {
        // Unlike onItemClick, this opens the feed without fetching the group or checking the
        // network, but it passes the id the same way through FendenoApplication.instance.label.
        GroupEventTracker(requireActivity()).trackGroupOpened(
            groupId = data.group?.id,
            groupType = data.group?.groupType
        )
        val intent = Intent(requireContext(), GroupFeedsActivity::class.java)

        FendenoApplication.instance.label = data.group?.id.toString()
        startActivity(intent)

    }

    override fun onRefresh() {
        refreshGroups()
    }

    fun loadGroups(page: Int) {
        val isNetworkAvailable = NetworkUtils.isNetworkAvailable(requireContext())
        if (isNetworkAvailable) {
            // Only the first page calls showProgress(1); later pages rely on the adapter's loading
            // row.
            if (page == INITIAL_PAGE + 1) {
                showProgress(1)
            }

            // Requests 25 items per page, passing the status string of every MembershipStatus
            // value.
            val responseLiveData = homeViewModel.loadUsers(
                page,
                25,
                MembershipStatus.values().map { it.status }.toTypedArray()
            )

            // A new observer is attached on each call and stays until the view lifecycle ends.
            responseLiveData.observe(viewLifecycleOwner, GroupsDataObserver(this, page, 0))

        } else {
            getString(R.string.internet_error)
            showNoInternetError()
        }
    }

    fun refreshGroups() {
        // Resets paging state and reloads from the first page
        isLoadingMore = false
        hasMorePages = false
        // The scroll listener is reset before page 1 is requested, so its state starts over
        // together with the list.
        scrollListener.reset()
        loadGroups(INITIAL_PAGE + 1)
    }

    /**
     * loadMore marks a load in progress and requests the page it is given; the two checks return
     * the fragment's flags.
     */
    class HomeScrollListener(layoutManager: LinearLayoutManager, homeFragment: HomeFragment) :
        EndlessRecyclerOnScrollListener(layoutManager) {

        private val fragment: HomeFragment = homeFragment

        override fun loadMore(page: Int) {
            // Triggered only when new data needs to be appended to the list
            fragment.isLoadingMore = true
            fragment.loadGroups(page)
        }

        override fun isLoading(): Boolean {
            return fragment.hasMorePages
        }

        override fun isLastPage(): Boolean {
            return fragment.isLoadingMore
        }

    }

    /**
     * The JVM name keeps this method apart from the private getter generated for the delegated
     * homeViewModel property, which would otherwise also be getHomeViewModel().
     */
    @JvmName("homeViewModelOf")
    fun getHomeViewModel(): HomeViewModel {
        return homeViewModel
    }
}

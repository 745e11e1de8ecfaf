/*
 * Shows the current group's deals as a paged list under a header built from the GroupInfo passed
 * in the intent. init fills the header, wires the RecyclerView with DealsAdapter, swipe-to-refresh
 * and AllDealPaginationListener, then requests the first page through loadDeals, whose results go
 * to a ScreenDataObserver. The listener and the activity share loadingMore and lastPage: the
 * listener reads them to decide whether to fetch more, and onRetry clears them before reloading.
 * Tapping a deal stores its index in the repository's page and opens the details screen, and
 * onResume writes the repository's selectedRecord back at that index when its loading flag is set.
 */
package com.fendeno.app.activity

import app.adapter.DealsAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.fendeno.app.FendenoApplication
import com.fendeno.app.viewmodel.DealsViewModel
import com.fendeno.ljuniversity.app.R
import de.hdodenhof.circleimageview.CircleImageView
import com.bumptech.glide.request.RequestOptions
import api.model.GroupInfo
import app.paging.EndlessRecyclerOnScrollListener
import app.callbacks.MultiCallback
import app.listeners.AllDealHiltActivity
import app.listeners.DispatchingClickListener
import app.listeners.ScreenDataObserver
import app.media.AppUiHelper
import app.media.NetworkUtils

class AllDealActivity : AllDealHiltActivity() {

    /**
     * Null until init builds it, so every use in this class goes through safe calls.
     */
    var dealAdapter: DealsAdapter? = null
    /** The same adapter, as the deals page observer reads it. */
    val dealsAdapter get() = dealAdapter


    companion object {
        private const val INITIAL_POSITION = 0
    }

    val dealsViewModel: DealsViewModel by viewModels()

    /**
     * Set by the pagination listener before it requests a page and returned from its isLoading;
     * onRetry clears it.
     */
    var loadingMore = false

    /**
     * Returned from the listener's isLastPage; onRetry resets it to false.
     */
    var lastPage = false

    /**
     * Assigned in init, so onRetry must not run before init.
     */
    private lateinit var onScrollListener: EndlessRecyclerOnScrollListener

    /**
     * Runs when the details screen returns: a deleted deal leaves the list (MultiCallback case 6).
     */
    val detailsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MultiCallback(6, this))

    /** The add-deal screen reports a new deal through the same result handling. */
    val addDealLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MultiCallback(6, this))

    private var groupId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_all_deal)

        setupToolbar(getString(R.string.toolbar_deal))
        init()

    }

    override fun onResume() {
        super.onResume()
        // The details screen flags an edited deal so the list can replace it in place
        if (getDealsViewModel().dealsRepository.loading == true) {
            dealAdapter?.let { adapter ->
                val data = getDealsViewModel().dealsRepository.selectedRecord
                // Here page holds the item index saved when the deal was tapped, not a page
                // number, and the record replaces the entry at that index.
                val position = getDealsViewModel().dealsRepository.page
                data?.let {
                    adapter.items[position] = it
                }

                // Rebinds every row, even when selectedRecord was null and nothing was replaced.
                adapter.notifyDataSetChanged()
            }

            // Cleared so the replacement happens once for each time the flag is set.
            getDealsViewModel().dealsRepository.loading = false
        }
    }
    override fun init() {
        // Zero elevation removes the app bar shadow, and invalidateOutline refreshes its outline
        // for the new value.
        findViewById<AppBarLayout>(R.id.appbar).elevation = 0F
        findViewById<AppBarLayout>(R.id.appbar).invalidateOutline()
        groupId = FendenoApplication.instance.label
        // toString turns a null label into the text "null", so the query is never null.
        getDealsViewModel().dealsRepository.query = groupId.toString()
        val groupInfo = intent.getSerializableExtra("MyClass") as? GroupInfo

        Glide.with(this)
            .load(groupInfo?.group?.icon?.previewThumb)
            .apply(RequestOptions.placeholderOf(R.drawable.img_group_default))
            .into(findViewById<CircleImageView>(R.id.imgDirectoryGroupPhoto))
        // ADMIN gets the admin badge and SUBADMIN the co-admin badge; any other role or a missing
        // GroupInfo keeps the layout's default image.
        if (groupInfo?.userStatusInGroup?.role == "ADMIN") {
            findViewById<ImageView>(R.id.imgDirectoryRole).setImageResource(R.drawable.icon_admin)
        } else {
            if (groupInfo?.userStatusInGroup?.role == "SUBADMIN") {
                findViewById<ImageView>(R.id.imgDirectoryRole).setImageResource(R.drawable.img_co_admin)
            }
        }
        // The bottom add-deal row is shown only to those same two roles.
        findViewById<RelativeLayout>(R.id.rlBottomButtonView).visibility =
            if (groupInfo?.userStatusInGroup?.role == "ADMIN" || groupInfo?.userStatusInGroup?.role == "SUBADMIN") {
                View.VISIBLE
            } else {
                View.GONE
            }
        findViewById<TextView>(R.id.txtDirectoryGroupName).text = groupInfo?.group?.name
        // Example: totalUsers 1 gives "1 Member" and 5 gives "5 Members"; a null GroupInfo gives
        // "null Members".
        val members =
            groupInfo?.totalUsers.toString() + if (groupInfo?.totalUsers == 1) {
                " Member"
            } else {
                " Members"
            }
        findViewById<TextView>(R.id.txtToolbarGroupMember).text = members

        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvDeal).apply {
            this.layoutManager = layoutManager
        }
        // The callback's position is one above the item index, so a tap reported as 3 opens
        // items[2], and that index is saved in the repository for onResume.
        dealAdapter = DealsAdapter(this, arrayListOf()) { position ->
            getDealsViewModel().dealsRepository.page = position - 1
            val promotionObj = dealAdapter?.items?.get(position - 1)
            detailsLauncher.launch(
                Intent(
                    this,
                    DealDetailsActivity::class.java
                ).apply {
                    putExtra("id", promotionObj?.id)
                    putExtra("amplitude_location", "deal-listing")
                }
            )
        }

        findViewById<RecyclerView>(R.id.rvDeal).adapter = dealAdapter
        findViewById<SwipeRefreshLayout>(R.id.refreshDeal).setOnRefreshListener { onRetry() }

        onScrollListener = AllDealPaginationListener(layoutManager, this)
        findViewById<RecyclerView>(R.id.rvDeal).addOnScrollListener(onScrollListener)
        loadDeals(1,  "")
        findViewById<TextView>(R.id.txtAddNeDeal).setOnClickListener(DispatchingClickListener(8, this))
    }

    /**
     * Clears both pagination flags and resets the scroll listener before reloading page 1, so a
     * refresh starts from the top.
     */
    override fun onRetry() {
        loadingMore = false
        lastPage = false
        onScrollListener.reset()
        loadDeals(1, "")
    }

    fun loadDeals(page: Int, category: String?) {
        // Offline, nothing is requested and the retry dialog is toggled instead.
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The progress indicator is shown only for the first page.
            if (page == 1) {
                showProgress(1)
            }

            // Only the category reaches the view model; the page number and 2 go to the observer.
            // Each call adds another observer tied to this activity's lifecycle.
            getDealsViewModel().loadDeals(
                category
            ).observe(
                this,
                ScreenDataObserver(page, 2, this)
            )
        } else {
            getString(R.string.internet_error)
            toggleRetryDialog()
        }
    }

    /**
     * Renamed for the JVM so it does not clash with the getter Kotlin generates for
     * dealsViewModel.
     */
    @JvmName("dealsViewModelOf")
    private fun getDealsViewModel(): DealsViewModel = dealsViewModel

    fun updateEmptyView() {
        // Shown only when the adapter exists and has zero items; a null adapter yields null, which
        // is not 0, so the view stays hidden.
        findViewById<RelativeLayout>(R.id.rlNoDealData).visibility =
            if (dealAdapter?.items?.size == 0) View.VISIBLE else View.GONE
    }

    /** The same check, as the deals page observer calls it. */
    fun updateEmptyState() = updateEmptyView()

    /**
     * Links the scroll listener to the activity: it reads and sets the activity's flags and calls
     * its loadDeals.
     */
    class AllDealPaginationListener(
        layoutManager: LinearLayoutManager,
        private val context: AllDealActivity
    ) : EndlessRecyclerOnScrollListener(layoutManager) {

        override fun loadMore(currentPage: Int) {
            // Set before the request, so isLoading reports true while the request is pending.
            context.loadingMore = true
            // The next page is requested relative to the last loaded deal
            val category = context.dealAdapter?.items?.lastIndex?.let {
                context.dealAdapter?.items?.get(it)?.createTime
            }
            // currentPage reaches only the observer, since loadDeals passes just the category to
            // the view model.
            context.loadDeals(currentPage, category = category)
        }

        override fun isLastPage(): Boolean {
            return context.lastPage
        }

        override fun isLoading(): Boolean {
            return context.loadingMore
        }

    }
}

/*
 * Shows a paged list of sponsors for the group whose id is the application's label, under a header
 * built from the GroupInfo intent extra. init sets up the RecyclerView, swipe refresh and
 * EndlessScrollListener, then requests page 1. loadSponsors sends each request into a new LiveData
 * that HighlightRowClickHandler observes. The loading and endReached flags are shared with
 * EndlessScrollListener, which reads them to decide whether to fetch more, and onRetry clears them
 * and the listener before reloading page 1. Tapping a row stores its position in the repository
 * and opens the detail screen, and onResume then writes a cached result back into that row.
 */
package com.fendeno.app.activity

import app.adapter.SponsorAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.fendeno.app.FendenoApplication
import com.fendeno.app.viewmodel.SponsorViewModel
import com.fendeno.ljuniversity.app.R
import com.bumptech.glide.request.RequestOptions
import de.hdodenhof.circleimageview.CircleImageView
import app.listeners.HiltSponsorListActivity
import app.media.AppUiHelper
import app.media.NetworkUtils
import api.model.GroupInfo
import api.model.ApiResponse
import api.model.SponsorResponse
import app.listeners.ActionClickListener3
import listeners.HighlightRowClickHandler
import app.network.ResultCallbackF
import org.json.JSONException
import org.json.JSONObject
import app.paging.EndlessRecyclerOnScrollListener
import app.profile.GroupEventTracker

class SponsorListActivity : HiltSponsorListActivity() {

    /**
     * Null until init creates it, so callers reach it through safe calls.
     */
    var sponsorAdapter: SponsorAdapter? = null
    var groupId: String? = null
    lateinit var onScrollListener: EndlessRecyclerOnScrollListener
    /**
     * Set true by EndlessScrollListener.loadMore and cleared by onRetry; while true, the listener
     * reports a load in progress.
     */
    var loading = false
    /**
     * Cleared by onRetry; the listener treats true as the last page.
     */
    var endReached = false

    val viewModel: SponsorViewModel by viewModels()

    /**
     * The index passed in is one past the item's adapter position, so index 1 opens items[0], and
     * that same adjusted value is saved as selectedIndex for onResume to patch later.
     */
    private val itemClickListener: (Int) -> Unit = { index ->
        viewModel.repository.selectedIndex = index - 1
        val clickedItem = sponsorAdapter?.items?.get(index - 1)
        val moveTOSponsorDetail = Intent(this, SponsorDetailActivity::class.java).apply {
            // If the item is missing, the id extra is null.
            putExtra("id", clickedItem?.id)
            putExtra("amplitude_location", "sponsor-listing")
        }
        detailLauncher.launch(moveTOSponsorDetail)
    }

    /** A sponsor added (or deleted) on the launched screen shows after the list reloads. */
    val detailLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == RESULT_OK) onRetry()
            }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_sponsor_list)
        setToolbarTitle(getString(R.string.toolbar_sponsor_list))
        init()
    }

    override fun onResume() {
        super.onResume()
        // The enabled flag makes this block run once per set; it is cleared at the end so a later
        // resume does not redraw again.
        if (viewModel.repository.enabled == true) {
            sponsorAdapter?.let {
                if (viewModel.repository.cachedResult != null) {
                    // Replaces the row the user last opened with the repository's cached copy;
                    // with no cached copy the list is only redrawn.
                    it.items[viewModel.repository.selectedIndex] = viewModel.repository.cachedResult!!
                }
                it.notifyDataSetChanged()
            }
            viewModel.repository.enabled = false
        }
    }

    /**
     * The flags and the scroll listener are reset before page 1 is requested, so scrolling can
     * trigger paging again after a refresh.
     */
    override fun onRetry() {
        loading = false
        endReached = false
        onScrollListener.reset()
        loadSponsors(1, "")
    }

    fun loadSponsors(page: Int, cursorId: String?) {
        if (NetworkUtils.isConnected(this)) {
            // Only the first page shows the progress view; later pages load without it.
            if (page == 1){
                showProgress(1)
            }
            val repository = viewModel.repository
            // Each call makes its own LiveData and observer tied to this activity's lifecycle; the
            // request asks for 20 items in DESC order.
            val sponsorList = MutableLiveData<ApiResponse<SponsorResponse>>()
            // The first page has no cursor; later pages continue after the last sponsor's createTime.
            repository.client.getSponsors(repository.query, "DESC", 20, cursorId?.ifEmpty { null })
                    .enqueue(ResultCallbackF(sponsorList))
            sponsorList.observe(this, HighlightRowClickHandler(page, 8, this))
        } else {
            showNetworkError()
        }
    }

    fun updateEmptyView() {
        // A null adapter gives a null size, which is not 0, so the empty view stays hidden until
        // an adapter exists and holds no items.
        findViewById<RelativeLayout>(R.id.rlNoSponsorData).visibility = if (sponsorAdapter?.items?.size == 0) View.VISIBLE else View.GONE
    }

    override fun init() {
        findViewById<AppBarLayout>(R.id.appbar).setElevation(0f)
        findViewById<AppBarLayout>(R.id.appbar).invalidateOutline()

        // If the label is null, toString yields the text "null" as the query.
        groupId = FendenoApplication.instance.label
        //Sponsor table will only load the sponsor items which are belongs to the active group
        viewModel.sponsorRepository.query = groupId.toString()

        // The as? cast gives null when the extra is missing or of another type, and every header
        // field read from it is then null.
        val directoryInfo: GroupInfo? = intent.getSerializableExtra("MyClass") as? GroupInfo

        val eventTracker = GroupEventTracker(this)
        val groupType = directoryInfo?.group?.groupType
        val location = intent.getStringExtra("amplitude_location")
        val properties = JSONObject()
        try {
            properties.put("group_id", groupId).put("group_type", groupType).put("Location", location)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        eventTracker.client.logEvent("All Sponsors Viewed", properties)

        // Set Action Bar Group Information
        val strGroupPhoto = directoryInfo?.group?.icon?.url
        val imgGroupPhoto = findViewById<CircleImageView>(R.id.imgDirectoryGroupPhoto)
        Glide.with(this).load(strGroupPhoto)
                .apply(RequestOptions.placeholderOf(R.drawable.img_group_default))
                .into(imgGroupPhoto)
        val strGroupRole = directoryInfo?.userStatus?.role
        // Other roles leave the role image as the layout sets it.
        if (strGroupRole == "ADMIN") {
            findViewById<ImageView>(R.id.imgDirectoryRole).setImageResource(R.drawable.icon_admin)
        } else if (strGroupRole == "SUBADMIN") {
            findViewById<ImageView>(R.id.imgDirectoryRole).setImageResource(R.drawable.img_co_admin)
        }
        // The bottom button bar is shown only to ADMIN and SUBADMIN.
        findViewById<RelativeLayout>(R.id.rlBottomButtonView).visibility =
                if (strGroupRole == "ADMIN" || strGroupRole == "SUBADMIN") View.VISIBLE else View.GONE
        val strGroupName = directoryInfo?.group?.name
        findViewById<TextView>(R.id.txtDirectoryGroupName).text = strGroupName
        // For example, 1 gives "1 Member", 5 gives "5 Members", and a missing GroupInfo gives
        // "null Members".
        val strTotalMembers = directoryInfo?.totalUsers.toString() + if (directoryInfo?.totalUsers == 1) " Member" else " Members"
        findViewById<TextView>(R.id.txtToolbarGroupMember).text = strTotalMembers

        val sponsorLayoutlayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvSponsors).layoutManager = sponsorLayoutlayoutManager
        // The adapter starts empty; the layout manager is shared with the scroll listener below.
        sponsorAdapter = SponsorAdapter(this, ArrayList(), itemClickListener)
        findViewById<RecyclerView>(R.id.rvSponsors).adapter = sponsorAdapter
        findViewById<SwipeRefreshLayout>(R.id.refreshSponsor).setOnRefreshListener { onRetry() }
        onScrollListener = EndlessScrollListener(sponsorLayoutlayoutManager, this)
        findViewById<RecyclerView>(R.id.rvSponsors).addOnScrollListener(onScrollListener)
        // The first load runs after the scroll listener is attached.
        loadSponsors(1, "")
        findViewById<TextView>(R.id.txtAddNewSponsor).setOnClickListener(ActionClickListener3(3, this))
    }

    internal class EndlessScrollListener(
        linearLayoutManager: LinearLayoutManager,
        private val activity: SponsorListActivity?
    ) :
        EndlessRecyclerOnScrollListener(linearLayoutManager) {
        /**
         * loading is set before the request so that isLoading blocks duplicate calls. The cursor
         * is the last item's createTime; with 20 items it is items[19].createTime.
         */
        override fun loadMore(page: Int) {
            activity!!.loading = true
            val cursorIds: String? = activity.sponsorAdapter?.items?.lastIndex?.let { activity.sponsorAdapter?.items?.get(it)}?.createTime
            activity.loadSponsors(page, cursorIds)
        }

        /**
         * Paging stops once the activity sets endReached.
         */
        override fun isLastPage(): Boolean {
            return activity!!.endReached
        }

        /**
         * Reports the activity's loading flag, which keeps a second page request from starting
         * while one is pending.
         */
        override fun isLoading(): Boolean {
            return activity!!.loading
        }
    }
}

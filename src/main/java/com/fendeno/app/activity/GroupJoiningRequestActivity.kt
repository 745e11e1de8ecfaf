/*
 * Lists a group's pending join requests page by page and lets an admin accept or reject each one.
 * onResume and onRetry reset the paging state and load page 1, and the scroll listener asks for
 * later pages. Every page goes through showRequests, which sorts it and either builds a new
 * adapter for page 1 or appends to the current one. Accept and reject send the user and group ids
 * through the view model and, on success, remove that request's row. loading, endReached,
 * pageIndex and pageCount are shared between the paging callbacks and showRequests.
 */
package com.fendeno.app.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.model.GroupMember
import api.model.HomeResponse
import app.adapter.JoinRequestAdapter
import app.listeners.BaseGroupJoiningRequestActivity
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.paging.EndlessRecyclerOnScrollListener
import app.profile.GroupEventTracker
import com.fendeno.app.viewmodel.AdminToolsViewModel
import com.fendeno.ljuniversity.app.R
import dagger.hilt.android.AndroidEntryPoint
import org.json.JSONException
import org.json.JSONObject

@AndroidEntryPoint
@Suppress("DEPRECATION")
class GroupJoiningRequestActivity : BaseGroupJoiningRequestActivity(),
    JoinRequestAdapter.JoinRequestClickListener {
    private var groupId: String? = null
    var loading = false
    var endReached = false
    var pageIndex = 0
    var pageCount = 0
    private lateinit var scrollListener: EndlessRecyclerOnScrollListener
    var adapter: JoinRequestAdapter? = null

    // =========================
    // Query params
    // =========================
    private val statusFilter = arrayOf("REQUESTED")

    private val viewModel: AdminToolsViewModel by viewModels()
    private fun loadRequests(groupId:String?, page:Int,status: Array<String>){
        if (NetworkUtils.isInternetAvailable(this)) {
            // Only the first page shows the full loading state; later pages load while the list
            // stays visible.
            if(page==1){
                showLoading()
            }
            viewModel.fetchRequests(groupId.toString(), page, status).observe(this) {
                // A failed page shows its message; scrolling asks for it again.
                AppUiHelper.handleApiResult(it, (::showRequests), { message -> showToast(message) }, this, null, page)
            }
        } else {
            showError(getString(R.string.internet_error))
        }

    }

    private fun showRequests(result: Any?, page: Int) {

        val data = result as HomeResponse
        pageIndex = data.page
        pageCount = data.lastPage
        loading = false
        // For example page 2 of lastPage 3 leaves endReached false, while page 3 of 3 sets it
        // true.
        endReached = pageIndex >= pageCount
        // Requests with a createTime come first, highest value first, and those without one go
        // last: times [null, 5, 9] end up as [9, 5, null]. Sorting is per page, so order across
        // pages follows the server.
        val finalData: List<GroupMember> = data.data.sortedWith(
            compareByDescending<GroupMember> { it.createTime != null }
                .thenByDescending { it.createTime }
        )

        if (page == 1){
            // Page 1 forces pageIndex to 1 whatever the response says.
            pageIndex =1
            // A new adapter replaces the old one, so a reload from onResume or onRetry drops any
            // pages appended before.
            val adapter1 = JoinRequestAdapter(finalData,this)
            adapter = adapter1

            val rvGroupJoinRequest = findViewById<RecyclerView>(R.id.rvGroupJoinRequest)

            rvGroupJoinRequest.adapter = adapter1
            adapter1.notifyDataSetChanged()
        }else{
            (adapter)?.also {
                (adapter as JoinRequestAdapter).appendItems(ArrayList(finalData))
                it.notifyDataSetChanged()
            }
        }

    }
    /**
     * Sets loading, which the scroll listener reads through isLastPage; the arriving page clears it.
     */
    private fun loadMore(page:Int) {
        loading = true
        loadRequests(groupId,page,statusFilter)
    }
    override fun onReject(data: GroupMember?, position: Int) {
        val id: String? = data?.user?.id
        val groupId: String? = data?.group?.id
        // A missing user or group id is sent as the text "null".
        val param = HashMap<String,String>()
        param["user"] =id.toString()
        param["group"] =groupId.toString()
        if (NetworkUtils.isInternetAvailable(this)) {
            viewModel.sendAdminBulkAction(param).observe(this) {
                // The row index is found when the answer arrives, and is -1 when the request is no
                // longer in the list; the position argument from the click is not used.
                AppUiHelper.handleApiResult(it, (::showBulkActionResponse), (::showError), this, null, adapter?.items?.indexOf(data) ?: -1)
            }
        } else {
            showError(getString(R.string.internet_error))
        }
    }

    override fun onAccept(data: GroupMember?, position: Int) {
        val id: String? = data?.user?.id
        val groupId: String? = data?.group?.id
        val param = HashMap<String,String>()
        param["user"] =id.toString()
        param["group"] =groupId.toString()
        if (NetworkUtils.isInternetAvailable(this)) {
            // Accept goes through sendAdminAction and reject through sendAdminBulkAction; both
            // send the same user and group map.
            viewModel.sendAdminAction(param).observe(this) {
                AppUiHelper.handleApiResult(it, (::showAdminActionResponse), (::showError), this, null, adapter?.items?.indexOf(data) ?: -1)
            }
        } else {
            showError(getString(R.string.internet_error))
        }

    }

    private fun showBulkActionResponse(data: Any?,position: Int) {
        if (adapter != null) {
            (adapter as JoinRequestAdapter).removeAt(position)
        }
    }

    /**
     * The accepted row is removed at the index its request holds when the answer arrives, so
     * earlier removals can't shift it.
     */
    private fun showAdminActionResponse(result: Any?,position: Int) {
        if (adapter != null) {
            // 1. Remove from UI list
            (adapter as JoinRequestAdapter).removeAt(position)
        }

    }

    override fun init() {
        groupId = intent.getStringExtra("id")
        val groupType = intent.getStringExtra("group_type")
        val amplitudeLocation = intent.getStringExtra("amplitude_location")

        val mTracker = GroupEventTracker(this)
        // Android's JSONObject.put with a null value stores no key, so a missing extra leaves that
        // property out of the event.
        val props = JSONObject().apply {
            try {
                put("group_id", groupId)
                put("group_type", groupType)
                put("location", amplitudeLocation)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // Logged once per onCreate, since init runs only from there.
        mTracker.client.logEvent(
            "Group Joining Application List Viewed",
            props
        )

        val layoutManager =  LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvGroupJoinRequest).layoutManager = layoutManager
        // loadMore marks loading before requesting current_page, and showRequests clears it when
        // the page arrives.
        scrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            override fun loadMore(current_page: Int) {
                this@GroupJoiningRequestActivity.loading = true
                loadRequests(groupId,current_page,statusFilter)
            }

            override fun isLoading(): kotlin.Boolean {
                return endReached
            }

            override fun isLastPage(): kotlin.Boolean {
                return this@GroupJoiningRequestActivity.loading
            }
        }
        val rvGroupJoinRequest = findViewById<RecyclerView>(R.id.rvGroupJoinRequest)
        rvGroupJoinRequest.addOnScrollListener(scrollListener)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_group_joining_request)
        setToolbarTitle(resources.getString(R.string.toolbar_text_group_join_request))
         init()
    }

    /**
     * Every resume, the first one included, resets paging and reloads page 1, so the list is
     * refreshed after returning to this screen. scrollListener is already set because init runs in
     * onCreate before onResume.
     */
    override fun onResume() {
        super.onResume()
        loading = false
        endReached = false
        scrollListener.reset()

        loadRequests(groupId, 1, statusFilter)
    }


    override fun onRetry() {
        loading = false
        endReached = false
        scrollListener.reset()

        loadRequests(groupId, 1, statusFilter)

    }

    companion object {
        private const val defaultCode = 0x00
    }
}

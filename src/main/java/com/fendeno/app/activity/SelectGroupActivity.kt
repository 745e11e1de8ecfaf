/*
 * Lists the user's groups, filtered by membership status, in an endlessly scrolling list, and
 * hands the chosen group to SelectSectionActivity as the next step of a share flow. init attaches
 * the scroll listener, requests page 1, then reads the shared Uri or Uri list from the launching
 * intent. Each later page is requested from the scroll listener's loadMore callback. Every page is
 * fetched through HomeViewModel.loadUsers with a page size of 10 and handled by a
 * HighlightRowClickHandler. Picking a row forwards that group's id, type and role together with
 * the share extras.
 */
package com.fendeno.app.activity


import listeners.HighlightRowClickHandler
import app.adapter.SelectGroupAdapter
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.fendeno.app.viewmodel.HomeViewModel
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.activity_select_group.*
import app.listeners.SelectGroupHiltActivity
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.paging.EndlessRecyclerOnScrollListener

class SelectGroupActivity : SelectGroupHiltActivity() {

    companion object {
        const val DEFAULT_GROUP_TYPE = 0
    }

    /**
     * Assigned only in init, so onRetry, which calls reset on it, must not run before init has
     * finished.
     */
    lateinit var onScrollListener: EndlessRecyclerOnScrollListener
    var isLoadingMore = false
    var isLastPage = false
    var page = 0
    /**
     * The same status list is sent as the filter for every page request, including retries.
     */
    val statusFilters = arrayOf("ACCEPTED", "REQUEST ACCEPTED", "JOINED")
    var adapter: SelectGroupAdapter? = null
    /**
     * The three share fields are filled in init only when the launching intent has a "share_uri"
     * extra, and only one of shareUri or shareUris is set, chosen by shareType.
     */
    var shareUri : Uri? = null
    var shareUris : ArrayList<Uri>? = null
    var shareType: String? = null

    val viewModel: HomeViewModel by viewModels()
    /**
     * Looks up the clicked row in the adapter's items. If adapter is null, groupId, groupType and
     * userRole are all null, but SelectSectionActivity is still started with those null extras.
     */
    val groupSelectListener : (position: Int) -> Unit = { position ->
        val selectedGroup = adapter?.items?.get(position)
        val groupId = selectedGroup?.group?.id
        val userRole = selectedGroup?.role
        val groupType = selectedGroup?.group?.groupType
        var intent : Intent = Intent(this, SelectSectionActivity::class.java)
        intent.putExtra("groupId", groupId)
        intent.putExtra("group_type", groupType)
        intent.putExtra("share_type", shareType)
        intent.putExtra("user_role", userRole)
        if (shareType == "single_share"){
            // A "single_share" type sends one Uri. Any other type, null included, sends the list
            // under the same "share_uri" key, so the receiver has to pick the reader by
            // share_type.
            intent.putExtra("share_uri", shareUri)
        } else {
            intent.putParcelableArrayListExtra("share_uri", shareUris)
        }
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_select_group)
        setToolbarTitle("Select Group")
        init()

    }

    /**
     * The scroll listener is created and attached before the first request, so pages after page 1
     * can be triggered as soon as results arrive.
     */
    override fun init() {

        val layoutManager = LinearLayoutManager(this)
        rvSelectGroupList.layoutManager = layoutManager
        // RecyclerView properties
        onScrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            override fun loadMore(current_page: Int) {
                // The flag is set before the request is made and is cleared again only in onRetry.
                isLoadingMore = true
                loadGroups(current_page, statusFilters)
            }
            override fun isLoading(): Boolean {
                return isLastPage
            }
            override fun isLastPage(): Boolean {
                return isLoadingMore
            }
        }

        rvSelectGroupList.addOnScrollListener(onScrollListener!!)
        loadGroups(1, statusFilters)

        if (intent.hasExtra("share_uri")){
            shareType = intent.getStringExtra("share_type")
            if (shareType == "single_share"){
                shareUri = intent.getParcelableExtra<Uri>("share_uri")
            } else {
                shareUris = intent.getParcelableArrayListExtra<Uri>("share_uri")
            }
        }

    }

    /**
     * The progress view is shown only for page 1, so loading later pages does not cover rows
     * already on screen. When there is no network, nothing is requested and the no-internet view
     * is shown instead.
     */
    fun loadGroups(page: Int, filters: Array<String>){
        if (NetworkUtils.isNetworkAvailable(this))
        {
            if (page == 1) {
                showProgress(1)
            }
            viewModel.loadUsers(page, 10, filters).observe(this, HighlightRowClickHandler(page, 7, this))
        }
        else {
            getString(R.string.internet_error)
            showNoInternetView()
        }
    }


    /**
     * Clears both paging flags and resets the scroll listener before reloading page 1, so its page
     * counter and the restarted list stay in step.
     */
    override fun onRetry() {
        isLoadingMore = false
        isLastPage = false
        onScrollListener.reset()
        loadGroups(1, statusFilters)
    }
}

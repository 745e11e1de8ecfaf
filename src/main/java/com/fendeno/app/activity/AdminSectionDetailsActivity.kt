/*
 * Lists a group's folders page by page and opens the details screen for a tapped folder. init
 * reads the group extras, attaches an endless-scroll listener to the list and loads page 1. The
 * listener calls loadPage for later pages, gated by the shared isLoading and isLastPage flags.
 * onRetry clears those flags and the listener, then starts again at page 1.
 */
package com.fendeno.app.activity


import listeners.HighlightRowClickHandler
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.FolderAdapter
import app.listeners.BaseAdminSectionDetailsActivity
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.paging.EndlessRecyclerOnScrollListener
import api.model.Folder
import com.fendeno.app.viewmodel.GroupDatabaseViewModel
import com.fendeno.ljuniversity.app.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.activity_admin_section_details.*

@AndroidEntryPoint
class AdminSectionDetailsActivity : BaseAdminSectionDetailsActivity(),
    FolderAdapter.FolderClickListener {
    private lateinit var onScrollListener: EndlessRecyclerOnScrollListener
    private var groupId: String? = null
    private var groupType: String? = null
    private var activityType: String? = null
    var adapter: FolderAdapter? = null
    // Set true by loadMore before each further page is requested; while it is true, the scroll
    // listener reports a load in progress.
    var isLoading = false
    var isLastPage = false
    var currentPage = INITIAL_PAGE
    private val viewModel: GroupDatabaseViewModel by viewModels()

    companion object {
        const val INITIAL_PAGE = 0
    }

    override fun onRetry() {
        isLoading = false
        isLastPage = false
        onScrollListener.reset()
        loadPage(1)
    }

    // Only page 1 shows the full loading state, so later pages load behind the list already shown.
    // Every page's groups are requested in ASC order and observed by a handler given the page
    // number.
    private fun loadPage(page: Int) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (page == 1) {
                setLoading(true)
            }
            viewModel.loadGroups(page, "ASC").observe(this, HighlightRowClickHandler(page, 1, this))
        } else {
            getString(R.string.internet_error)
            showNetworkError()
        }
    }

    override fun init() {
        groupId = intent.getStringExtra("groupId")
        groupType = intent.getStringExtra("group_type")
        activityType = intent.getStringExtra("type")
        viewModel.groupDatabaseRepository.lastQuery = groupId.toString()
        val layoutManager = LinearLayoutManager(this)
        rvAdminSection.layoutManager = layoutManager
        onScrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            override fun loadMore(current_page: Int) {
                isLoading = true
                loadPage(current_page)
            }

            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }
        }
        rvAdminSection.addOnScrollListener(onScrollListener)
        loadPage(1)
    }

    // A null folder still opens the details screen, with null folder id, type and name extras; the
    // group extras are passed on unchanged.
    override fun onFolderClicked(clickedFolder: Folder?) {
        val intent = Intent(this, GroupDatabaseDetailsActivity::class.java)
        intent.putExtra("groupId", groupId)
        intent.putExtra("group_type", groupType)
        intent.putExtra("type", activityType)
        intent.putExtra("folderID", clickedFolder?.id)
        intent.putExtra("fileType", clickedFolder?.type)
        intent.putExtra("name", clickedFolder?.name)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        // The layout must be set before init, which reaches rvAdminSection through the synthetic
        // view bindings.
        setContentView(R.layout.activity_admin_section_details)
        setToolbarTitle(intent.getStringExtra("name"))
        init()
    }
}

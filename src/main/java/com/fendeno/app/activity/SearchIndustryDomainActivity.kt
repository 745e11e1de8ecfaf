/*
 * Lets the user search a paged list of industries and pick one, which is saved into the shared
 * work view model before the screen closes. Each keystroke restarts a 500 ms timer. When the timer
 * fires on its own thread, it stores the query and posts to the main thread a reset of the paging
 * state and a fetch of page 1 with that query. Scrolling near the end makes the endless-scroll
 * listener call loadMore, which fetches later pages with the last stored query. Each page is
 * observed from the profile view model and handed to HighlightRowClickHandler together with its
 * page number and this activity.
 */
package com.fendeno.app.activity

import listeners.HighlightRowClickHandler
import app.adapter.IndustryDomainAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners.SearchIndustryDomainHiltActivity
import com.fendeno.app.viewmodel.ProfileViewModel
import com.fendeno.app.viewmodel.WorkViewModel
import com.fendeno.ljuniversity.app.R
import api.model.ApprovalItem
import api.model.Sector
import api.model.WorkExperience
import app.paging.EndlessRecyclerOnScrollListener
import app.profile.GroupEventTracker
import app.media.AppUiHelper
import app.media.NetworkUtils
import java.util.Timer
import java.util.TimerTask

class SearchIndustryDomainActivity : SearchIndustryDomainHiltActivity(), IndustryDomainAdapter.IndustryClickListener {

    lateinit var onScrollListener: EndlessRecyclerOnScrollListener
    var adapter: IndustryDomainAdapter? = null
    private val profileViewModel: ProfileViewModel by viewModels()
    private val workViewModel: WorkViewModel by viewModels()
    /**
     * Holds the pending search timer. onTextChanged cancels it and afterTextChanged replaces it,
     * so only an edit followed by 500 ms of quiet reaches fetchIndustries.
     */
    private var searchTimer: Timer? = null
    /**
     * The last query stored by the timer. loadMore and onRetry reuse it, so later pages and
     * retries stay filtered by the same text. It is written on the timer's thread.
     */
    private var searchQuery: String = ""
    var loadingMore = false
    var reachedEnd = false

    /**
     * Not changed anywhere in this class, so every currentPage.plus(1) below asks for page 1 (0 +
     * 1).
     */
    var currentPage = INITIAL_PAGE

    companion object {
        private const val INITIAL_PAGE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this@SearchIndustryDomainActivity)
        setContentView(R.layout.activity_search_industry_domain)
        setupToolbar(resources.getString(R.string.toolbar_search_industry_domain))
        init()
    }


    override fun init() {
        findViewById<EditText>(R.id.searchEditText).requestFocus()
        val tracker = GroupEventTracker(this@SearchIndustryDomainActivity)
        tracker.client.logEvent("Select Industry Page Viewed", null)

        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvIndustryDomainList).layoutManager = layoutManager

        // loadMore receives the page number from the listener. loadingMore is set before the request
        // and cleared only on a Success result.
        onScrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            override fun loadMore(page: Int) {
                loadingMore = true
                fetchIndustries(page, searchQuery)
            }

            override fun isLoading() = reachedEnd

            override fun isLastPage() = loadingMore
        }
        findViewById<RecyclerView>(R.id.rvIndustryDomainList).addOnScrollListener(onScrollListener)
        // Loads page 1 with the empty starting query before any text is typed.
        fetchIndustries(currentPage.plus(1), searchQuery)


        findViewById<EditText>(R.id.searchEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Cancelling here drops the fetch that the previous keystroke scheduled.
                searchTimer?.cancel()
                findViewById<ImageView>(R.id.imgSearchCross).visibility = View.VISIBLE
            }

            override fun afterTextChanged(s: Editable?) {
                // A new Timer is created per edit, and its run() executes off the main thread.
                // That is why the reset and fetch are posted through a main-looper Handler.
                searchTimer = Timer()
                searchTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        searchQuery = s.toString()
                        // The local copy makes the posted block fetch the text that was current
                        // when the timer fired.
                        val query = searchQuery
                        Handler(Looper.getMainLooper()).post {
                            // Clears the paging flags and the scroll listener's count, so pages of
                            // the new query are counted from 1 again.
                            reset()
                            fetchIndustries(currentPage.plus(1), query) // Fetch filtered industries
                        }
                    }
                }, 500)

                if (findViewById<EditText>(R.id.searchEditText).text.isNotEmpty()) {
                    findViewById<ImageView>(R.id.imgSearchCross).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.imgSearchCross).visibility = View.GONE
                }
            }
        })

        findViewById<ImageView>(R.id.imgSearchCross).setOnClickListener {
            onCloseClick()
        }

    }

    private fun onCloseClick() {
        // setText("") also triggers the text watcher, which schedules its own fetch of page 1 with
        // an empty query 500 ms after this immediate one.
        findViewById<EditText>(R.id.searchEditText).setText("")
        reset()
        fetchIndustries(currentPage.plus(1), "")

        findViewById<ImageView>(R.id.imgSearchCross).visibility = View.GONE
    }


    /**
     * Shows the progress indicator only for page 1, so loading more rows does not cover the list.
     * When offline, it hides progress and sends no request.
     */
    fun fetchIndustries(page: Int, query: String) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (page == 1) {
                showProgress(1)
            }
            profileViewModel.getSerachIndustryItems(query, page).observe(this, HighlightRowClickHandler(page, 6, this))
        } else {
            getString(R.string.internet_error)
            hideProgress()
        }
    }

    /**
     * Copies the picked item into a new Sector and compares its name, case-sensitively, with the
     * stored sector's name. A missing stored sector counts as changed: a null previousTitle never
     * equals the name. On a change, the saved products are replaced by those of a new
     * WorkExperience before the sector is saved and the screen finishes.
     */
    override fun onIndustrySelected(industry: ApprovalItem) {
        val tracker = GroupEventTracker(this@SearchIndustryDomainActivity)
        tracker.client.logEvent("Industry Selected", null)
        val industryDomain = Sector()
        industryDomain.iid = industry.id
        industryDomain.name = industry.name
        industryDomain.setDescription(industry.description)
        val responseTitle = industry.name.toString()
        val previousTitle = workViewModel.getSector()?.name
        val isDataChanged = !previousTitle.equals(responseTitle, false)
        if (isDataChanged) {
            val product = WorkExperience()
            workViewModel.saveProduct(product.productOrServices)
        }
        workViewModel.saveSector(industryDomain)
        finish()
    }

    /**
     * Restarts from page 1 with the stored query.
     */
    override fun onRetry() {
        reset()
        fetchIndustries(currentPage.plus(1), searchQuery)
    }

    /**
     * Sends no request; each caller fetches page 1 right after.
     */
    private fun reset() {
        loadingMore = false
        reachedEnd = false
        onScrollListener.reset()
    }
}

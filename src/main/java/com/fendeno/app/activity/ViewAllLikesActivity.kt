/*
 * Shows the paged list of users who reacted to one post. init maps the feed type to an analytics
 * post kind and a reaction name, and points the view model at the group. It then attaches an
 * endless-scroll listener and requests page 1. The scroll listener reads isLoadingMore and
 * isEndReached to decide whether to ask for another page. loadMore sets isLoadingMore before each
 * request, and onRetry clears both flags.
 */
package com.fendeno.app.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.model.AllLikesResponse
import api.model.ApiResponse
import app.adapter.ViewAllLikesAdapter
import app.listeners.HiltViewAllLikesActivity
import app.listeners.ResponseObserver2
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.paging.EndlessRecyclerOnScrollListener
import com.fendeno.app.viewmodel.PostLikeViewModel
import com.fendeno.ljuniversity.app.R

/**
 * Who liked (clapped, noted) a post: extras groupId, id (the post), type (its feed type) and
 * amplitude_location. Pages of 20 load as the list scrolls; ResponseObserver2 kind 11 shows them.
 */
class ViewAllLikesActivity : HiltViewAllLikesActivity() {

    private val viewModel: PostLikeViewModel by viewModels()
    var adapter: ViewAllLikesAdapter? = null
    private lateinit var onScrollListener: EndlessRecyclerOnScrollListener
    var groupId: String? = null
    var postId: String? = null
    private var postType: String? = null
    /** The post kind and the reaction name the analytics events use. */
    var analyticsLocation: String? = null
    var analyticsAction: String? = null
    var amplitudeLocation: String? = null
    var isLoadingMore = false
    var isEndReached = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_view_all_likes)
        init()
    }

    override fun init() {
        groupId = intent.getStringExtra("groupId")
        postId = intent.getStringExtra("id")
        postType = intent.getStringExtra("type")
        amplitudeLocation = intent.getStringExtra("amplitude_location")
        // Example: "EVENT" gives "event". Any type not listed, including "FORUM_POST" and null,
        // gives "forum".
        analyticsLocation = when (postType) {
            "OFFERINGS_POST" -> "offering"
            "REQUIREMENTS_POST" -> "requirement"
            "JOB_POST" -> "job"
            "INTRODUCTION" -> "intro"
            "EVENT" -> "event"
            "ADMIN_POST" -> "official"
            "PAYMENT_DONATION" -> "payment"
            else -> "forum"
        }
        // Example: "JOB_POST" gives "noted"; "INTRODUCTION" gives "clap". Any unlisted type gives
        // "noted".
        analyticsAction = when (postType) {
            "FORUM_POST", "INTRODUCTION", "FORUM_DISCUSSION" -> "clap"
            "ADMIN_POST", "PAYMENT_DONATION" -> "like"
            else -> "noted"
        }
        setToolbarTitle(getString(R.string.toolbar_reacted_by))
        viewModel.setUserId(groupId.toString())
        val layoutManager = LinearLayoutManager(this)
        val list = findViewById<RecyclerView>(R.id.rvAllLikes)
        list.layoutManager = layoutManager
        onScrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            override fun isLoading(): Boolean = isLoadingMore

            override fun isLastPage(): Boolean = isEndReached

            // The flag is set before the request, so further scrolling does not ask for the same
            // page again while it is loading.
            override fun loadMore(current_page: Int) {
                isLoadingMore = true
                loadLikes(current_page)
            }
        }
        list.addOnScrollListener(onScrollListener)
        loadLikes(1)
    }

    /**
     * reset makes the scroll listener count pages from the start again, matching the page 1
     * request.
     */
    override fun onRetry() {
        isLoadingMore = false
        isEndReached = false
        onScrollListener.reset()
        loadLikes(1)
    }

    private fun loadLikes(page: Int) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            getString(R.string.internet_error)
            showRetryDialog()
            return
        }
        // Only the first page shows the loading state. Every page asks for 20 items, and the page
        // number goes to the observer along with kind 11.
        if (page == 1) setLoading(1)
        viewModel.fetchLikes(postType.toString(), postId.toString(), page, 20)
            .observe(this, ResponseObserver2<ApiResponse<AllLikesResponse>>(page, 11, this))
    }
}

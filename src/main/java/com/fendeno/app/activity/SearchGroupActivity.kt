/*
 * Shows a two-column grid of groups loaded 25 per page from HomeViewModel, with search and endless
 * scrolling. Typing restarts a 500 ms timer, and its task stores the new query and posts follow-up
 * work to the main thread. Reaching the end of the list makes GroupScrollListener set loadingMore
 * and call loadGroups with the next page. The flags loadingMore, endReached and searchQuery are
 * shared between the activity and its two nested classes, and onRetry resets them and reloads page
 * 1.
 */
package com.fendeno.app.activity


import listeners.HighlightRowClickHandler
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.fendeno.app.viewmodel.HomeViewModel
import com.fendeno.ljuniversity.app.R
import app.listeners.SearchGroupHiltActivity
import app.adapter.SearchGroupAdapter
import app.paging.EndlessRecyclerOnScrollListener
import app.callbacks.UiRunnable
import app.media.AppUiHelper
import app.media.NetworkUtils
import java.util.Timer
import java.util.TimerTask

class SearchGroupActivity : SearchGroupHiltActivity() {

    var groupAdapter: SearchGroupAdapter? = null
    var loadingMore: Boolean = false
    var endReached: Boolean = false
    private var searchQuery: String = ""
    /**
     * onTextChanged cancels the pending timer before afterTextChanged schedules a new one for the
     * same edit. For example, typing a at 0 ms schedules a run at 500 ms; typing b at 200 ms
     * cancels that and schedules one at 700 ms.
     */
    private var searchTimer: Timer? = null
    lateinit var onScrollListener: EndlessRecyclerOnScrollListener

    private val homeViewModel: HomeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_search_group)

        setToolbarTitle(resources.getString(R.string.toolbar_search_group))

        init()
    }

    /**
     * run executes on the Timer's background thread and reads the Editable when it fires, so it
     * sees the field's text at that moment rather than when it was scheduled.
     */
    private class SearchTask(
        private val activity: SearchGroupActivity,
        private val editable: Editable?
    ) : TimerTask() {
        override fun run() {
            val searchKey: String = editable.toString()
            activity.searchQuery = searchKey
            // Posting to the main looper moves the follow-up off the timer thread and onto the UI
            // thread.
            Handler(Looper.getMainLooper()).post(UiRunnable(7, activity))
        }
    }

    override fun init() {
        findViewById<AppBarLayout>(R.id.appbar).elevation = 0f

        val mLayoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rvGroups).layoutManager = mLayoutManager
        // Items of view type 1 take one of the two columns; every other type, and any position
        // while groupAdapter is null, spans the full row.
        mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (groupAdapter?.getItemViewType(position)) {
                    1 -> 1
                    else -> 2
                }
            }
        }

        onScrollListener = GroupScrollListener(mLayoutManager, this)
        findViewById<RecyclerView>(R.id.rvGroups).addOnScrollListener(onScrollListener)

        // The first load uses searchQuery as it stands, which starts as the empty string.
        loadGroups(1)

        findViewById<EditText>(R.id.edtSearchGroup).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(timerText: Editable?) {
                searchTimer = Timer()
                searchTimer?.schedule(SearchTask(this@SearchGroupActivity, timerText), 500)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                searchTimer?.cancel()
            }

        })
    }

    /**
     * Both flags and the scroll listener's own paging state are cleared, so paging restarts from
     * page 1.
     */
    override fun onRetry() {
        loadingMore = false
        endReached = false
        onScrollListener.reset()
        loadGroups(1)
    }

    fun loadGroups(p: Int) {

        if (NetworkUtils.isNetworkAvailable(this)) {
            // Only page 1 shows the progress indicator; later pages are marked by loadingMore
            // instead.
            if (p == 1) {
                showProgress(true)
            }

            val resourceData = homeViewModel.searchUserForGroupInvite(p, 25, true, "ACTIVE", searchQuery, true)

            // The observer is tied to this activity's lifecycle and is given the requested page
            // number p.
            resourceData.observe(this, HighlightRowClickHandler(p, 5, this))


        } else {
            val noInternetError = getString(R.string.internet_error)

            showNetworkError()
        }
    }

    /**
     * Feeds the activity's flags into the base listener's checks and forwards each page request to
     * loadGroups.
     */
    private class GroupScrollListener(layoutManager: GridLayoutManager, private val activity: SearchGroupActivity) : EndlessRecyclerOnScrollListener(layoutManager) {
        override fun loadMore(current_page: Int) {
            activity.loadingMore = true
            activity.loadGroups(current_page)
        }

        override fun isLoading(): Boolean {
            return activity.endReached
        }

        override fun isLastPage(): Boolean {
            return activity.loadingMore
        }
    }
}

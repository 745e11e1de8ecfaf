/*
 * Loads quick-access counts for one group. init reads the group id, role, type and location
 * extras, sets the repository query to the group id, and logs a page-view analytics event.
 * onResume and onRetry both call fetchQuickAccess. When the network is up, it shows progress and
 * enqueues the count request into a new LiveData observed by ObserverDispatcher. Otherwise it
 * shows the no-internet state.
 */
package com.fendeno.app.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.QuickAccessCount
import app.listeners.HiltQuickAccessActivity
import app.listeners.ObserverDispatcher
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.network.LiveDataCallback9
import app.profile.GroupEventTracker
import com.fendeno.app.viewmodel.QuickAccessViewModel
import com.fendeno.ljuniversity.app.R
import analytics.AnalyticsClient
import org.json.JSONException
import org.json.JSONObject

class QuickAccessActivity : HiltQuickAccessActivity() {
    var groupId: String? = null
    var userRole: String? = null
    fun fetchQuickAccess() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showProgress(1)
            val repository = viewModel.quickAccessRepository
            // Each fetch creates a new LiveData with its own observer, so every resume starts a
            // separate request and observation.
            val data = MutableLiveData<ApiResponse<QuickAccessCount>>()
            repository.client.getQuickAccessCount(repository.query)
                .enqueue(LiveDataCallback9(data))
            data.observe(this, ObserverDispatcher(19, this))
        } else {
            // The fetched string is discarded; only showNoInternet affects the screen.
            getString(R.string.internet_error)
            showNoInternet()
        }
    }

    override fun init() {
        groupId = intent.getStringExtra("groupId")
        userRole = (intent.getStringExtra("user_role"))
        groupType = (intent.getStringExtra("group_type"))
        val str = intent.getStringExtra("amplitude_location")
        // If the extra is missing, toString yields "null", and that becomes the query.
        viewModel.quickAccessRepository.query = groupId.toString()
        val tracker = GroupEventTracker(this)
        val properties = JSONObject()
        try {
            // org.json put with a null value removes the key, so missing extras are simply absent
            // from the event properties.
            properties.put("group_id", groupId).put("group_type", groupType).put("location", str)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        (tracker.analytics as AnalyticsClient).logEvent("Quick Access Page Viewed", properties)
    }

    /**
     * init runs in onCreate, before onResume, so the query is set before the first fetch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_quick_access)
        setToolbarTitle(getString(R.string.toolbar_quick_access))
        init()
    }

    public override fun onResume() {
        super.onResume()
        fetchQuickAccess()
    }

    override fun onRetry() {
        fetchQuickAccess()
    }

    /**
     * Filled from the "group_type" extra in init and sent with the analytics event.
     */
    var groupType: String? = null

    /**
     * Created lazily by the viewModels delegate on first access, which happens in init.
     */
    private val viewModel: QuickAccessViewModel by viewModels()
}

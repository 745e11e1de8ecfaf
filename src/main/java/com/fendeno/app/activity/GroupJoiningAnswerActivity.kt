/*
 * Fetches the joining answer for one request in a group and hands it to ObserverRouter with code
 * 9, using the group and request ids from the launching intent. init reads the extras, may mark a
 * notification as read, starts the first load and wires pull-to-refresh. onRetry and a refresh
 * both rerun that same load. onCreate sets the layout before init because init looks up the
 * refresh layout by id.
 */
package com.fendeno.app.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.listeners.ActivityResultObserver
import app.listeners.ObserverRouter
import app.listeners.HiltGroupJoiningAnswerActivity
import app.media.AppUiHelper
import app.media.NetworkUtils
import com.fendeno.app.viewmodel.AdminToolsViewModel
import com.fendeno.ljuniversity.app.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class GroupJoiningAnswerActivity: HiltGroupJoiningAnswerActivity() {
    var groupId:String?=null
    private var requestId:String?=null
    var amplitudeLocation:String?=null
    /** Set once the request was accepted on this screen, so a later reject keeps it open. */
    var isApproved: Boolean? = null


    val viewModel = viewModels<AdminToolsViewModel>()
    private fun loadJoiningAnswer(){
        if (NetworkUtils.isInternetAvailable(this)) {
            showLoading()
            // A missing extra reaches the view model as the text "null", since toString on a null
            // String? gives that.
            viewModel.value.getGroupJoiningAnswer(groupId.toString(),requestId.toString())
                .observe(this, ObserverRouter(9, this))
        } else {
            // Offline, nothing is requested; onRetry or a pull to refresh is the way to load
            // again.
            showError(getString(R.string.internet_error))
        }
    }

    private fun markNotificationAsRead(notificationId: String) {
        if (NetworkUtils.isInternetAvailable(this)) {
            // Only a failure is reported; a read notification needs no change on this screen.
            viewModel.value.markNotificationRead(notificationId).observe(this, ActivityResultObserver(15, this))
        } else {
            showError(getString(R.string.internet_error))
        }

    }

    override fun init() {
        groupId = intent.getStringExtra("groupId")
        requestId = intent.getStringExtra("id")
        // Read the amplitude_location if it exists
        if (intent.hasExtra("amplitude_location")) {
            // Without this extra amplitudeLocation stays null.
            amplitudeLocation = intent.getStringExtra("amplitude_location")
        }
        if (intent.hasExtra("notificationId")) {
           val notificationId =  intent.getStringExtra("notificationId")
            // An empty id skips the call.
            if(notificationId !=""){
                markNotificationAsRead(notificationId.toString())
            }


        }

        // The answer is requested right after the notification call is started, without waiting
        // for it to finish.
        loadJoiningAnswer()

        // SWIPE TO REFRESH
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        swipeRefreshLayout.setOnRefreshListener { loadJoiningAnswer() }
    }

    override fun onRetry() {
        loadJoiningAnswer()
    }

    companion object {
        private const val defaultCode = 0x00
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_group_joining_answer)
        setToolbarTitle(resources.getString(R.string.toolbar_text_group_join_request))
        init()
    }
}

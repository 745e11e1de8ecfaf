package com.fendeno.app.activity

import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fendeno.api.model.GroupJoiningAnswerResponse
import com.fendeno.app.adapter.GroupJoiningAnswerAdapter
import app.listeners.HiltGroupJoiningAnswerActivity
import app.media.AppUiHelper
import app.media.NetworkUtils
import com.fendeno.app.viewmodel.AdminToolsViewModel
import com.fendeno.ljuniversity.app.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class GroupJoiningAnswerActivity: HiltGroupJoiningAnswerActivity() {
    private var groupId:String?=null
    private var requestId:String?=null
    private var amplitudeLocation:String?=null


    private val viewModel: AdminToolsViewModel by viewModels()
    private fun loadJoiningAnswer(){
        if (NetworkUtils.isInternetAvailable(this)) {
            showLoading()
            // groupId and requestId are passed through toString(), so a missing extra is sent as
            // the text "null" rather than stopping the call.
            viewModel.getGroupJoiningAnswer(groupId.toString(),requestId.toString()).observe(this){
                AppUiHelper.handleApiResult(it, (::showGroupJoiningAnswer), (::showError), this, null)
            }
        } else {
            showError(getString(R.string.internet_error))
        }
    }

    private fun showGroupJoiningAnswer(data: Any?) {
        // The cast assumes handleApiResult passes the unwrapped response here; any other type
        // throws ClassCastException.
        val response = data as GroupJoiningAnswerResponse
        val estimatesCount = response.answers.size
        // The count label uses the size of the answers list, e.g. three answers show "3 Request";
        // the word is not pluralised.
        findViewById<TextView>(R.id.txtJointRequestCount).text = "$estimatesCount Request"
        findViewById<RecyclerView>(R.id.rvGroupJoiningAnswer).adapter = GroupJoiningAnswerAdapter(response.answers)
    }

    private fun markNotificationAsRead(notificationId: String) {
        if (NetworkUtils.isInternetAvailable(this)) {
            viewModel.markNotificationRead(notificationId).observe(this) {
            }
        } else {
            showError(getString(R.string.internet_error))
        }

    }

    override fun init() {
        groupId = intent.getStringExtra("groupId")
        requestId = intent.getStringExtra("id")
        // Read the amplitude_location if it exists
        if (intent.hasExtra("amplitude_location")) {
            amplitudeLocation = intent.getStringExtra("amplitude_location")
        }
        if (intent.hasExtra("notificationId")) {
           val notificationId =  intent.getStringExtra("notificationId")
            // An empty notificationId is skipped, but a null one still passes this check and is
            // sent as "null".
            if(notificationId !=""){
                markNotificationAsRead(notificationId.toString())
            }


        }

        // Loads once on creation; swipe-to-refresh and retry reuse the same call, each adding a
        // new observer.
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

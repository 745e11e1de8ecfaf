/*
 * Shows a group's joining rule and its joining questions. init reads the group id and, when
 * online, requests the group's info. The observer then writes both text views from the answer. A
 * failed answer, or one without data, only shows its message. onRetry runs init again, so the
 * extras are read a second time as well.
 */
package com.fendeno.app.activity

import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import api.model.ResultStatus
import app.listeners.ComponentActivityBase
import app.media.AppUiHelper
import app.media.NetworkUtils
import com.fendeno.app.viewmodel.AdminToolsViewModel
import com.fendeno.ljuniversity.app.R

/**
 * Who can join the group: anyone, or whoever an admin approves, and the questions an applicant
 * answers. Extras: "id" (the group), "group_slug".
 */
class WhoCanJoinActivity : ComponentActivityBase() {

    private val viewModel: AdminToolsViewModel by viewModels()
    private var groupId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_who_can_join)
        setToolbarTitle(getString(R.string.toolbar_who_can_join))
        init()
    }

    override fun init() {
        groupId = intent.getStringExtra("id")
        // Offline, nothing is requested and no loading state is shown; only the retry dialog
        // appears.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            getString(R.string.internet_error)
            showRetryDialog()
            return
        }
        setLoading(1)
        viewModel.getGroupInfo(groupId.toString()).observe(this) { result ->
            setLoading(0)
            val group = result.data
            if (result.status != ResultStatus.SUCCESS || group == null) {
                showToast(result.message)
                return@observe
            }
            // Automatic groups take everyone; Selective, or joining questions, means an admin
            // approves each request.
            val open = group.membershipApprovalSettings == "Automatic"
            // A null question list is treated as empty.
            val questions = group.groupQA.orEmpty()
            findViewById<TextView>(R.id.txtWhoCanJoin).text =
                getString(if (open && questions.isEmpty()) R.string.who_can_join_anyone else R.string.who_can_join_approval)
            findViewById<TextView>(R.id.txtJoiningQuestions).text =
                if (questions.isEmpty()) getString(R.string.no_joining_questions)
                else questions.mapIndexed { i, qa -> "${i + 1}. ${qa.question}" }.joinToString("\n")
        }
    }

    override fun onRetry() {
        init()
    }
}

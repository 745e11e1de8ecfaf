/*
 * Shows the admin tools for one group: a pending join request count, links to the join requests
 * and join settings screens, and options to leave the admin role or the group. init reads the item
 * id, role and slug from the intent, labels the leave row by role, requests the count and sets
 * each row's click handler. onRetry repeats only the count request.
 */
package com.fendeno.app.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.listeners.ActivityClickListener
import app.listeners.ActivityResultObserver
import app.listeners.DispatchingClickListener
import app.listeners.HiltAdminToolsActivity
import app.listeners.PositionClickListener
import app.media.AppUiHelper
import app.media.NetworkUtils
import com.fendeno.app.viewmodel.AdminToolsViewModel
import com.fendeno.ljuniversity.app.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.activity_admin_tools.*

@AndroidEntryPoint
class AdminToolsActivity : HiltAdminToolsActivity() {
    // viewModels() returns a lazy holder, so the view model is created on the first value access
    // in loadGroupData.
    val viewModel = viewModels<AdminToolsViewModel>()
    var userRole: String? = null
    var itemId: String? = null
    var groupSlug: String? = null

    /** The count of join requests waiting, shown on the requests row. */
    private fun loadGroupData(itemId: String?) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            setLoading(true)
            viewModel.value.getPendingRequests(itemId.toString())
                .observe(this, ActivityResultObserver(5, this))
        } else {
            getString(R.string.internet_error)
            showNetworkError()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        // The layout is set before init because init reaches its rows through synthetic view
        // bindings.
        setContentView(R.layout.activity_admin_tools)
        setToolbarTitle(resources.getString(R.string.toolbar_admin_tools))
        init()
    }

    override fun init() {
        itemId = intent.getStringExtra("id")
        userRole = intent.getStringExtra("user_role")
        groupSlug = intent.getStringExtra("group_slug")
        // Only the exact role ADMIN gets the admin label; any other value, including a missing
        // extra, shows the sub-admin text.
        if (userRole == "ADMIN") {
            txtLeaveRole.text = resources.getString(R.string.leave_admin_role)
        } else {
            txtLeaveRole.text = resources.getString(R.string.leave_sub_admin_role)
        }
        loadGroupData(itemId)
        // The join requests open in their own screen; leaving the role and leaving the group each
        // ask first in a dialog.
        rlGroupJoiningRequest.setOnClickListener(DispatchingClickListener(7, this))
        rlLeaveAdminRole.setOnClickListener(ActivityClickListener(6, this))
        rlLeaveGroup.setOnClickListener(PositionClickListener(6, this))
        // The join setting screen gets the same id and group_slug extras this activity received.
        rlGroupJoiningSetting.setOnClickListener(View.OnClickListener {
            var intent = Intent(this, WhoCanJoinActivity::class.java)
            intent.putExtra("id", itemId)
            intent.putExtra("group_slug", groupSlug)
            startActivity(intent)
        })
    }

    // Retry only repeats the pending count request; the click handlers stay as init() set them.
    override fun onRetry() {
        loadGroupData(itemId)
    }
}

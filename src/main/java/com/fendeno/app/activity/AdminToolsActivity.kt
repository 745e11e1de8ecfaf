package com.fendeno.app.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.listeners.ActivityResultObserver
import app.listeners.HiltAdminToolsActivity
import app.media.AppUiHelper
import app.media.NetworkUtils
import com.fendeno.app.viewmodel.AdminToolsViewModel
import com.fendeno.ljuniversity.app.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.activity_admin_tools.*

@AndroidEntryPoint
class AdminToolsActivity : HiltAdminToolsActivity() {
    private val viewModel: AdminToolsViewModel by viewModels()
    private var userRole: String? = null
    private var itemId: String? = null
    private var groupSlug: String? = null

    private fun loadGroupData(itemId: String?) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            setLoading(true)
            // A null id is sent as the text "null" because of toString().
            viewModel.getGroupInfo(itemId.toString())
                .observe(this, ActivityResultObserver(5, this))
        } else {
            getString(R.string.internet_error)
            showNetworkError()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_admin_tools)
        setToolbarTitle(resources.getString(R.string.toolbar_admin_tools))
        init()
    }

    override fun init() {
        itemId = intent.getStringExtra("id")
        userRole = intent.getStringExtra("user_role")
        groupSlug = intent.getStringExtra("group_slug")
        // Exact, case-sensitive match; any other role, including null, gets the sub-admin wording.
        if (userRole == "ADMIN") {
            txtLeaveRole.text = resources.getString(R.string.leave_admin_role)
        } else {
            txtLeaveRole.text = resources.getString(R.string.leave_sub_admin_role)
        }
        loadGroupData(itemId)
        // Each target screen reads the same id, user_role and group_slug keys, so the extra names
        // must stay in step with those activities.
        rlGroupJoiningRequest.setOnClickListener(View.OnClickListener {
            var intent = Intent(this, JoinMemberRequestActivity::class.java)
            intent.putExtra("id", itemId)
            intent.putExtra("user_role", userRole)
            intent.putExtra("group_slug", groupSlug)
            startActivity(intent)
        })
        rlLeaveAdminRole.setOnClickListener(View.OnClickListener {
            var intent = Intent(this, RemoveAdminRoleActivity::class.java)
            intent.putExtra("id", itemId)
            intent.putExtra("user_role", userRole)
            intent.putExtra("group_slug", groupSlug)
            startActivity(intent)
        })
        rlLeaveGroup.setOnClickListener() {
            var intent = Intent(this, LeaveGroupActivity::class.java)
            intent.putExtra("id", itemId)
            intent.putExtra("user_role", userRole)
            intent.putExtra("group_slug", groupSlug)
            startActivity(intent)
        }
        // This screen gets no user_role, unlike the other three targets.
        rlGroupJoiningSetting.setOnClickListener(View.OnClickListener {
            var intent = Intent(this, WhoCanJoinActivity::class.java)
            intent.putExtra("id", itemId)
            intent.putExtra("group_slug", groupSlug)
            startActivity(intent)
        })
    }

    // Retry only repeats the group info request; the click handlers stay as init() set them.
    override fun onRetry() {
        loadGroupData(itemId)
    }
}

package com.fendeno.app.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.fendeno.app.viewmodel.AdminToolsViewModel
import com.fendeno.ljuniversity.app.R
import app.listeners.BaseGroupActivityA
import ui.MenuActionClickListener
import app.media.AppUiHelper
import app.media.NetworkUtils

class AboutGroupActivity : BaseGroupActivityA() {

    private var groupId: String? = null
    private var userRole: String? = null
    private var groupType: String? = null

    /**
     * Assigned only in onCreateOptionsMenu, and only for the ADMIN and SUBADMIN roles.
     */
    private lateinit var pendingBadge: TextView

    var amplitudeLocation: String? = null
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Caches lookups by id. A missing view is not cached, so the next call searches again.
     */
    override fun getCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
    private val viewModel by viewModels<AdminToolsViewModel>()
    /**
     * Registered as a property so the launcher exists before the activity starts. Only RESULT_OK
     * reloads the data.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultCallback<ActivityResult> { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            reloadData()
        }
    })

    private fun loadPendingRequests() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showLoading(1)
            // Observing with this activity as owner ties updates to its lifecycle. The pending
            // count drives the badge.
            viewModel.getPendingRequests(groupId.toString()).observe(
                this
            ) { data ->
                data!!.data ?: return@observe
                hideLoading()
                val totalRecordsCount = data.totalRecordsCount
                // A positive count shows the badge with that number. Zero or less hides it.
                if (totalRecordsCount > 0) {
                    pendingBadge!!.visibility = View.VISIBLE
                    pendingBadge!!.text = totalRecordsCount.toString()
                } else {
                    pendingBadge!!.visibility = View.GONE
                }
            }
        } else {
            getString(R.string.internet_error)
            showError()
        }
    }

    private fun loadAdminData() {
        // Only admins and subadmins request admin data.
        if (userRole == "ADMIN" || userRole == "SUBADMIN") {
            if (NetworkUtils.isNetworkAvailable(this)) {
                viewModel.getAdminData(groupId.toString()).observe(
                    this
                ) { }
            } else {
                getString(R.string.internet_error)
                showError()
            }
        }
    }

    override fun init() {
        groupId = intent.getStringExtra("groupId")
        userRole = intent.getStringExtra("user_role")
        // Without this extra, amplitudeLocation stays null.
        if (getIntent().hasExtra("amplitude_location")) {
            amplitudeLocation = getIntent().getStringExtra("amplitude_location")
        }
        loadPendingRequests()
        loadAdminData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_about_group)
        setToolbarTitle(resources.getString(R.string.toolbar_group_details))
        // Runs after setContentView, so the views that init looks up are in place.
        init()
    }

    /**
     * A reload refreshes only the pending request count.
     */
    override fun reloadData() {
        loadPendingRequests()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        getMenuInflater().inflate(R.menu.menu_about, menu)

        val pendingRequest = menu.findItem(R.id.pendingRequest)
        menu.findItem(R.id.memberInvite).setVisible(false)
        // Same roles as loadAdminData. Other roles never get the pending item or its badge.
        if (userRole == "ADMIN" || userRole == "SUBADMIN") {
            pendingRequest.setVisible(true)
            val actionView = pendingRequest.actionView
            pendingBadge = actionView?.findViewById<View>(R.id.txtPendingBadge) as TextView
            // Clicks on a custom action view do not reach onOptionsItemSelected, so the view gets
            // its own listener.
            actionView!!.setOnClickListener(MenuActionClickListener(0, this, pendingRequest))
        } else {
            pendingRequest.setVisible(false)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.getItemId()
        if (itemId == R.id.pendingRequest) {
            val intent = Intent(this, GroupJoiningRequestActivity::class.java)
            intent.putExtra("id", groupId)
            intent.putExtra("group_type", groupType)
            intent.putExtra("amplitude_location", "group-details")
            // Launched through resultLauncher so that a RESULT_OK return refreshes the badge.
            resultLauncher.launch(intent)
        }
        return true
    }
}

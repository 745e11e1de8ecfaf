package com.fendeno.app.activity

import app.listeners.AboutGroupClickListener
import app.listeners.AboutGroupClickListener2
import app.listeners.ClickDispatcher
import app.callbacks.MultiCallback
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.fendeno.app.viewmodel.AdminToolsViewModel
import com.fendeno.ljuniversity.app.R
import app.listeners.BaseGroupActivityA
import app.media.AppUiHelper
import app.media.NetworkUtils

class AboutGroupActivity : BaseGroupActivityA() {

    var groupId: String? = null
    private var userRole: String? = null
    var groupType: String? = null

    /**
     * Assigned only in onCreateOptionsMenu, and only for the ADMIN and SUBADMIN roles.
     */
    private lateinit var pendingBadge: TextView

    /** The pending-request badge, or null while it is not assigned (members other than admins). */
    val countView: TextView? get() = if (::pendingBadge.isInitialized) pendingBadge else null

    /** The last pending-request count the server gave, until the badge shows it. */
    private var pendingCount: Int? = null

    var amplitudeLocation: String? = null

    private val viewModel by viewModels<AdminToolsViewModel>()
    /**
     * Registered as a property so the launcher exists before the activity starts. A RESULT_OK
     * reloads the group after an edit ("isAboutEdit") or the badge after requests were handled
     * ("is_accept_reject").
     */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MultiCallback(4, this))

    fun loadPendingRequests() {
        // Only admins and subadmins see the pending requests.
        if (userRole != "ADMIN" && userRole != "SUBADMIN") return
        if (NetworkUtils.isNetworkAvailable(this)) {
            showLoading(1)
            // Observing with this activity as owner ties updates to its lifecycle. The pending
            // count drives the badge.
            viewModel.getPendingRequests(groupId.toString()).observe(
                this
            ) { data ->
                hideLoading()
                val pending = data.data ?: return@observe
                pendingCount = pending.counts
                showPendingCount()
            }
        } else {
            getString(R.string.internet_error)
            showError()
        }
    }

    /** Shows the last pending count on the badge once both have come (the count may come before the menu). */
    private fun showPendingCount() {
        val pendingBadge = countView ?: return
        val totalRecordsCount = pendingCount ?: return
        // A positive count shows the badge with that number. Zero or less hides it.
        if (totalRecordsCount > 0) {
            pendingBadge!!.visibility = View.VISIBLE
            pendingBadge!!.text = totalRecordsCount.toString()
        } else {
            pendingBadge!!.visibility = View.GONE
        }
    }

    /** Loads the group, shows its about text and wires the screen's rows to it. */
    fun loadGroupDetails() {
        run {
            if (NetworkUtils.isNetworkAvailable(this)) {
                viewModel.getAdminData(groupId.toString()).observe(
                    this
                ) { response ->
                    // The group's about text is shown; without one, its description. The group's
                    // name, sections, rules and quick access open from here, and admins and
                    // sub-admins edit the about text.
                    val info = response.data ?: return@observe
                    val group = info.group
                    groupType = group.groupType ?: groupType
                    findViewById<TextView>(R.id.txtAboutGroupContain).text =
                        group.about?.takeIf { it.isNotBlank() } ?: group.description.orEmpty()
                    findViewById<TextView>(R.id.txtGroupName).text = group.name
                    findViewById<View>(R.id.txtGroupName).setOnClickListener(AboutGroupClickListener(this, info, 0))
                    findViewById<View>(R.id.txtGroupSections).setOnClickListener(AboutGroupClickListener(this, info, 1))
                    findViewById<View>(R.id.txtGroupRules).setOnClickListener(ClickDispatcher(1, this, info))
                    findViewById<View>(R.id.txtQuickAccess).setOnClickListener(AboutGroupClickListener2(this, info, 1))
                    val edit = findViewById<View>(R.id.imgAboutGroupEdit)
                    edit.visibility = if (userRole == "ADMIN" || userRole == "SUBADMIN") View.VISIBLE else View.GONE
                    edit.setOnClickListener(AboutGroupClickListener2(this, info, 0))
                }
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
        loadGroupDetails()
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
    fun reloadData() {
        loadPendingRequests()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        getMenuInflater().inflate(R.menu.menu_about, menu)

        val pendingRequest = menu.findItem(R.id.pendingRequest)
        menu.findItem(R.id.memberInvite).setVisible(false)
        // Same roles as loadPendingRequests. Other roles never get the pending item or its badge.
        if (userRole == "ADMIN" || userRole == "SUBADMIN") {
            pendingRequest.setVisible(true)
            val actionView = pendingRequest.actionView
            pendingBadge = actionView?.findViewById<View>(R.id.txtPendingBadge) as TextView
            showPendingCount()
            // Clicks on a custom action view do not reach onOptionsItemSelected, so the view gets
            // its own listener.
            actionView?.setOnClickListener(ClickDispatcher(0, this, pendingRequest))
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

/*
 * Shows a group's menu: loads the group info for the intent's id into GroupMenuObserver, fills the
 * toolbar action by the user's role, and sends contact visibility choices. Each switch copies its
 * new value into mobileVisible or whatsappVisible and then sends both together, so the other value
 * is resent as last kept. The admin tools screen is opened with request code 101. onActivityResult
 * reloads the info after an edit there, or updates the admin count text for code 102.
 */
package com.fendeno.app.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import api.model.Group
import app.listeners.DispatchingClickListener
import app.listeners.GroupMenuObserver
import app.listeners.HiltGroupMenuActivity
import app.media.AppUiHelper
import images.ImageLoader
import app.media.NetworkUtils
import com.fendeno.app.viewmodel.AdminToolsViewModel
import com.fendeno.ljuniversity.app.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class GroupMenuActivity : HiltGroupMenuActivity() {

    var groupId: String? = null
    var userRole: String? = null
    var adminMenuItem: MenuItem? = null
    private var groupName: String? = null
    private var groupImage: String? = null
    /**
     * Both visibility values start at 0 until a switch or other code sets them.
     */
    var mobileVisible: Int? = 0
    var whatsappVisible: Int? = 0
    /** The group's slug, handed on to the admin tools. */
    var selectedRole: String? = null
    /** The switch just toggled ("mobile" or "whatsapp") and its new value (1 shown, 0 hidden). */
    var settingType: String? = null
    var settingValue: Int? = null
    var preferenceType: String? = null
    var preferenceValue: Int? = null

    val viewModel = viewModels<AdminToolsViewModel>()

    private fun loadGroupInfo(id:String?){
        if (NetworkUtils.isInternetAvailable(this)) {
            showLoading()
            viewModel.value.getGroupMenu(id.toString()).observe(this, GroupMenuObserver(this, 0))
        } else {
            showError(getString(R.string.internet_error))
        }

    }

    // Sends the mobile and WhatsApp visibility preference for this group
    private fun updateContactPreference() {
        val param = HashMap<String, Any>()
        param["group"] = groupId.toString()
        // A null value is sent as 0.
        param["isMobileVisible"] = mobileVisible ?: 0
        param["isWhatsappVisible"] = whatsappVisible ?: 0
        // isPreference is always 1 from this screen.
        param["isPreference"] = 1
        if (NetworkUtils.isInternetAvailable(this)) {
            viewModel.value.updateGroupPreference(param).observe(this) {
                // Success does nothing here; only an error is shown.
                AppUiHelper.handleApiResult(it, {}, (::showError), this, null)
            }
        } else {
            showError(getString(R.string.internet_error))
        }
    }

    /** The mobile number switch changed. */
    fun updateSetting() {
        // settingValue must be set before this call, and a null value ends up sent as 0. Example:
        // with whatsappVisible 1, turning mobile on sends 1 and 1.
        mobileVisible = settingValue
        updateContactPreference()
    }

    /** The WhatsApp switch changed. */
    fun updatePreference() {
        // preferenceValue must be set first, as with updateSetting; mobileVisible is resent
        // unchanged.
        whatsappVisible = preferenceValue
        updateContactPreference()
    }

    override fun init() {
        groupId = intent.getStringExtra("id")
        // userRole is read later by onPrepareOptionsMenu to choose the action icon.
        userRole= intent.getStringExtra("user_role")
        loadGroupInfo(groupId)
    }

    override fun onRetry() {
        loadGroupInfo(groupId)
    }

    companion object {
        private const val defaultCode = 0x00
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_group_menu)
        setToolbarTitle(resources.getString(R.string.toolbar_group_menu))
        init()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_group_menu, menu)
        return true
    }
    /**
     * Runs each time the menu is prepared: ADMIN or SUBADMIN get the admin tools icon, USER gets
     * the dots icon with DispatchingClickListener code 19, and any other or null role hides that
     * icon. The invite icon is wired for every role.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        adminMenuItem = menu.findItem(R.id.AdminAndUser)

        // Check if user is ADMIN or SUBADMIN
        if (userRole == "ADMIN" || userRole == "SUBADMIN") {
            adminMenuItem?.actionView?.findViewById<ImageView>(R.id.imgAdminTools)?.setImageResource(R.drawable.img_admin_tools)
            adminMenuItem?.actionView?.findViewById<ImageView>(R.id.imgAdminTools)?.setOnClickListener {
                // Request code 101 is matched in onActivityResult to reload after an edit.
                startActivityForResult(Intent(this, AdminToolsActivity::class.java).apply {
                    putExtra("id", groupId)
                    putExtra("user_role", userRole)
                }, 101)
            }
        } else if (userRole == "USER") {
            // Show options menu for USER role
            adminMenuItem?.actionView?.findViewById<ImageView>(R.id.imgAdminTools)?.setImageResource(R.drawable.img_menu_dots)
            adminMenuItem?.actionView?.findViewById<ImageView>(R.id.imgAdminTools)?.setOnClickListener(DispatchingClickListener(19, this))
        } else {
            // Hide icon for other roles
            adminMenuItem?.actionView?.findViewById<ImageView>(R.id.imgAdminTools)?.visibility = View.GONE
        }

        // Invite Members click for all roles
        adminMenuItem?.actionView?.findViewById<ImageView>(R.id.imgMemberInvite)
            ?.setOnClickListener {
                AppUiHelper.openInviteMemberDefault(this, userRole, groupId)
            }

        return true
    }

override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // A cancelled or failed return changes nothing.
    if (resultCode == Activity.RESULT_OK) {
        when (requestCode) {
            101 -> { // refresh group info if edited
                if (data?.getBooleanExtra("isAboutEdit", false) == true) {
                    loadGroupInfo(groupId)
                }
            }
            102 -> { // update admin count text
                if (data != null) {
                    // A missing adminCount shows as 0 Admins.
                    showAdminCount(data.getIntExtra("adminCount", 0))
                }
            }

        }
    }
}


    fun showAdminCount(count: Int) {
        // One admin gives "1 Admin" and any other count the plural, e.g. "0 Admins" or "3 Admins".
        val label = if (count == 1) " Admin" else " Admins"
        findViewById<TextView>(R.id.txtGroupAdminCount).text =
            "$count$label"
    }


}

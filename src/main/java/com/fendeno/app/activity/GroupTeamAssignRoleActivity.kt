/*
 * Shows one group member, read from the launching intent, with a choice of role. init loads the
 * member's photo with an initials placeholder, shows the full name, marks the admin option as
 * selected and records "ADMIN" in selectedRole, then attaches click listeners to both role rows
 * and the comparison link. onCreateOptionsMenu adds the Submit action. selectedRole, memberId and
 * groupId hold the activity's state, and clearRoleSelection resets the highlight and check marks
 * of both role options.
 */
package com.fendeno.app.activity


import images.ImageLoader
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.fendeno.app.viewmodel.AdminToolsViewModel
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.activity_group_team_assign_role.*
import app.listeners.ActionClickListener
import app.listeners.ActivityClickListener
import app.listeners.DispatchingClickListener
import app.listeners.GroupTeamAssignRoleHiltActivity
import app.listeners.PositionClickListener
import app.media.AppUiHelper

class GroupTeamAssignRoleActivity : GroupTeamAssignRoleHiltActivity() {
    /**
     * Null until onCreateOptionsMenu has inflated the menu.
     */
    var postButton: TextView? = null
    var selectedRole: String? = null

    var memberId: String? = null

    /** The member under the name the submit click reads it by. */
    val userId get() = memberId
    var groupId: String? = null
    val viewModel = viewModels<AdminToolsViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.applyWindowStyle(this)
        setContentView(R.layout.activity_group_team_assign_role)
        setUpToolbar(resources.getString(R.string.toolbar_assign_role))
        init()
    }

    override fun init() {
        // Extract data from Intent
        val image = intent.getStringExtra("image")
        val firstName = intent.getStringExtra("first_name")
        val lastName = intent.getStringExtra("last_name")
        groupId = intent.getStringExtra("groupId") // Get groupId
        memberId = intent.getStringExtra("id") // Get member ID
        // Initials from the first character of each name, for example "Ana" and "Lee" give "AL",
        // shown while the photo loads or if it is missing.
        val placeholderText = "${firstName?.take(1)}${lastName?.take(1)}"

        ImageLoader.loadImage(
            this,
            image,
            imgRoleGroupMember,
            placeholderText
        )

        /**
         * Set Name
         * */
        txtNameOfRoleMember.text = "$firstName $lastName"

        /**
         * Set Up Role
         * */
        // Admin is selected by default
        imgRoleAdmin.isSelected = true
        txtAdmin.isSelected = true
        // The stored role starts as "ADMIN" to match the highlighted option, so it is set before
        // any tap.
        selectedRole = "ADMIN"
        llGroupRole.background =
            ContextCompat.getDrawable(this, R.drawable.bg_public_shape) // initial selection
        imgRightSelectAdmin.visibility = View.VISIBLE
        llAdmin.setOnClickListener(
            ActionClickListener(16, this)
        )
        llCoAdmin.setOnClickListener(
            DispatchingClickListener(20, this)
        )
        txtViewComparison.setOnClickListener(ActivityClickListener(20, this))
    }

    /**
     * Inflates the toolbar menu that holds the "Submit" action button and
     * attaches its click listener.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_post, menu)
        // The post item's actionView must be a TextView, or this cast throws.
        postButton = menu.findItem(R.id.post).actionView as TextView
        postButton!!.text = getString(R.string.submit)
        postButton?.setOnClickListener(PositionClickListener(12, this))
        return true
    }

    /*
    * Turns off the selected appearance of both role options.
    * */
    fun clearRoleSelection() {
        // Both options are deselected and both check marks are hidden; the later background
        // assignment replaces the earlier one, so the container ends with bg_private_shape.
        imgRoleAdmin.isSelected = false
        txtAdmin.isSelected = false
        llGroupRole.background =
            ContextCompat.getDrawable(this, R.drawable.bg_public_shape)

        imgCoAdmin.isSelected = false
        txtCoAdmin.isSelected = false
        llGroupRole.background =
            ContextCompat.getDrawable(this, R.drawable.bg_private_shape)
        imgRightSelectAdmin.visibility = View.GONE
        imgRightSelectCoAdmin.visibility = View.GONE
    }

}

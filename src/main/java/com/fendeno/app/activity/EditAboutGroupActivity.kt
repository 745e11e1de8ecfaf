/*
 * Shows either a group's description or its rules, chosen by the is_about extra, for a GroupInfo
 * passed under the MyClass key. In description mode, the edit icon appears only for the ADMIN and
 * SUBADMIN roles, and its click goes to a listener built with this activity. Rules mode always
 * hides the icon. Both modes then log an About Group Viewed event with the group id and type.
 */
package com.fendeno.app.activity

import com.fendeno.app.viewmodel.AdminToolsViewModel
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import api.model.GroupInfo
import app.listeners.ActivityClickListener
import app.listeners.HiltEditAboutGroupActivity
import app.media.AppUiHelper
import app.profile.GroupEventTracker
import com.fendeno.app.viewmodel.HomeViewModel
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.activity_edit_about_group.*
import org.json.JSONException
import org.json.JSONObject

class EditAboutGroupActivity : HiltEditAboutGroupActivity() {

    /**
     * Null when the extra is missing or is not a GroupInfo, because of the safe cast; the text
     * views then receive null and show nothing.
     */
    var group: GroupInfo? = null
    var groupDescription: String? = null
    var aboutGroup: String? = null
    val homeViewModel: HomeViewModel by viewModels()
    val adminToolsViewModel: AdminToolsViewModel by viewModels()

    companion object {
        const val REQUEST_CODE_ABOUT = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_edit_about_group)
        init()
    }

    override fun init() {
        group = intent.getSerializableExtra("MyClass") as? GroupInfo
        // Defaults to false, so a launch without is_about shows the rules.
        if (intent.getBooleanExtra("is_about", false)) {
            setToolbarTitle(resources.getString(R.string.toolbar_about_group))
            groupDescription = group?.group?.about
            txtAbout.text = getString(R.string.title_group_description)
            txtGroupDescription.text = groupDescription
            // With no user status, or with any role other than ADMIN or SUBADMIN, the edit icon is
            // hidden; for example, role ADMIN shows it.
            if (group?.userStatus != null) {
                when (group?.userStatus?.role) {

                    "ADMIN" -> {
                        imgAboutGroupEdit.visibility = View.VISIBLE
                    }

                    "SUBADMIN" -> {
                        imgAboutGroupEdit.visibility = View.VISIBLE
                    }

                    else -> {
                        imgAboutGroupEdit.visibility = View.GONE
                    }
                }
            } else {
                imgAboutGroupEdit.visibility = View.GONE
            }
            // The description is edited in a dialog over this screen.
            imgAboutGroupEdit.setOnClickListener(ActivityClickListener(14, this))
        } else {
            setToolbarTitle(resources.getString(R.string.toolbar_group_rules))
            imgAboutGroupEdit.visibility = View.GONE

            txtAbout.text = getString(R.string.title_follow_rules)
            txtGroupDescription.text = group?.group?.rules
        }

        val tracker = GroupEventTracker(this)
        val groupId = group?.group?.id
        val groupType = group?.group?.groupType
        val properties = JSONObject()
        try {
            // org.json's put removes the key when the value is null, so a missing group leaves
            // only location in the properties.
            properties.put("group_id", groupId).put("group_type", groupType).put("location", "group-details")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Logged even if building the properties failed, in which case the event may carry fewer
        // keys.
        tracker.client.logEvent("About Group Viewed", properties)
    }

    override fun onRetry() {}
}

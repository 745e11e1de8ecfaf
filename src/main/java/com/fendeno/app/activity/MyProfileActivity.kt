/*
 * Opens the edit-profile screen. init reads optional group and location extras, logs a page-view
 * analytics event with them, and places a ProfileFragment into the container unless one is already
 * there.
 */
package com.fendeno.app.activity

import android.os.Bundle
import com.fendeno.ljuniversity.app.R
import app.fragments.ProfileFragment
import listeners.MyProfileHiltActivity
import app.media.AppUiHelper
import org.json.JSONException
import org.json.JSONObject
import app.profile.GroupEventTracker

class MyProfileActivity : MyProfileHiltActivity() {
    /**
     * Each is read once in init and used only for the analytics event.
     */
    private var groupId: String? = null
    private var groupType: String? = null
    private var location: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_my_profile)
        setToolbarTitle(resources.getString(R.string.toolbar_edit_profile))
        init()
    }


    override fun init() {
        // A missing extra leaves its field null, and org.json drops keys whose value is null, so
        // the event carries only the extras that were supplied.
        if(intent.hasExtra("groupId"))
            groupId = intent.getStringExtra("groupId")
        if(intent.hasExtra("group_type"))
            groupType = intent.getStringExtra("group_type")
        if(intent.hasExtra("amplitude_location")){
            location = intent.getStringExtra("amplitude_location")
        }
        val eventTracker = GroupEventTracker(this)
        val properties = JSONObject()
        try {
            properties.put("group_id", groupId).put("group_type", groupType).put("location", location)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        eventTracker.client.logEvent("Edit Profile Page Viewed", properties)

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // A new fragment is created on every call, but it is committed only when the container is
        // empty.
        val fragment = ProfileFragment()
        // The fragment is added only when the container holds none, so a recreated activity keeps
        // the restored instance.
        if (fragmentManager.findFragmentById(R.id.containerProfile) == null)
            transaction.add(R.id.containerProfile, fragment).commit()
    }

    override fun onRetry() {
    }

}

/*
 * Hosts the invite-members screen for one group. init copies the group's id, slug, name, type,
 * icon and description from the intent and logs an invite-page-viewed event with the optional
 * location. It then places InviteMembersFragment with those values into R.id.container. The fields
 * only carry the extras into the tracker and the fragment; nothing else reads them here.
 */
package com.fendeno.app.activity

import android.os.Bundle
import com.fendeno.ljuniversity.app.R
import app.fragments.InviteMembersFragment
import app.media.AppUiHelper
import app.profile.GroupEventTracker

class InviteMemberActivity: BaseActivity() {

    private var groupId: String? = null
    private var groupSlug: String? = null
    private var groupName: String? = null
    private var groupType: String? = null
    private var groupIcon: String? = null
    private var groupDescription: String? = null
    private var amplitudeLocation: String? = null

    override fun init() {
        groupId = intent.getStringExtra("groupId")
        groupSlug = intent.getStringExtra("group_slug")
        groupName = intent.getStringExtra("group_name")
        groupType = intent.getStringExtra("group_type")
        groupIcon = intent.getStringExtra("group_icon")
        groupDescription = intent.getStringExtra("group_description")

        // The location is optional, and without the extra it stays null when passed to the
        // tracker.
        if (intent.hasExtra("amplitude_location")) {
            amplitudeLocation = intent.getStringExtra("amplitude_location")
        }

        GroupEventTracker(
            this
        )
            .trackGroupInviteMemberPageViewed(
                groupId,
                groupType,
                amplitudeLocation
            )

        // Built on every init, but used only when the container is still empty.
        val inviteMembersFragment = InviteMembersFragment.newInstance(
            groupSlug,
            groupName,
            groupType,
            groupId,
            groupIcon,
            groupDescription
        )
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            supportFragmentManager.beginTransaction().apply {
                // Added only when the container is empty, so a recreated activity keeps the
                // restored fragment.
                add(R.id.container, inviteMembersFragment)
            }.commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        // The layout is set before init, so R.id.container exists when the fragment transaction
        // runs.
        setContentView(com.fendeno.ljuniversity.app.R.layout.activity_invite_member)
        setToolbarTitle(resources.getString(com.fendeno.ljuniversity.app.R.string.toolbar_invite_member))
        init()
    }
}

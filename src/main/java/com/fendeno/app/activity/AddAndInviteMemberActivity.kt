/*
 * Builds the screen for bringing people into a group, reached with the group's details as intent
 * extras. onCreate sets the layout and toolbar, then init copies the extras into fields, logs a
 * page-view event with the group id, type and optional location, and wires a tab layout to a view
 * pager holding two fragments. The first tab shares a link and the second sends direct invites.
 * Each fragment gets its own subset of the group fields, so a field added to this screen must also
 * be passed to the fragment that needs it.
 */
package com.fendeno.app.activity

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import app.adapter.BioPagerAdapter
import app.fragments.AddMembersFragment
import app.fragments.InviteMembersFragment
import app.listeners.BaseAddAndInviteMemberActivity
import app.media.AppUiHelper
import app.profile.GroupEventTracker
import com.fendeno.ljuniversity.app.R

class AddAndInviteMemberActivity : BaseAddAndInviteMemberActivity() {

    /**
     * Group fields filled from the extras in init; any extra the caller omits stays null and is
     * passed on to the fragments as null.
     */
    var groupId: String? = null
    var userRole: String? = null;
    var groupSlug: String? = null;
    var groupName: String? = null;
    var groupType: String? = null;
    var groupIcon: String? = null;
    var groupDescription: String? = null;
    var amplitudeLocation: String? = null

    override fun setupViews() {
    }

    override fun init() {
        findViewById<AppBarLayout>(R.id.appbar).elevation = 0F
        findViewById<AppBarLayout>(R.id.appbar).invalidateOutline()
        groupId = intent.getStringExtra("groupId")
        userRole = intent.getStringExtra("user_role")
        groupSlug = intent.getStringExtra("group_slug")
        groupName = intent.getStringExtra("group_name")
        groupType = intent.getStringExtra("group_type")
        groupIcon =intent.getStringExtra("group_icon")
        groupDescription = intent.getStringExtra("group_description")
        // Read only when present, so the location stays null for callers that do not send it.
        if (intent.hasExtra("amplitude_location")) {
            amplitudeLocation = intent.getStringExtra("amplitude_location");
        }
        // Runs after every extra is read, so the event carries the values from this intent.
        GroupEventTracker(this).trackGroupInviteMemberPageViewed(groupId, groupType, amplitudeLocation)

        findViewById<TabLayout>(R.id.tabAddAndInvite).tabGravity = TabLayout.GRAVITY_FILL
        findViewById<TabLayout>(R.id.tabAddAndInvite).setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.blue))

        val adapter = BioPagerAdapter(supportFragmentManager)
        // Fragments are added in tab order: index 0 is the share-link tab and index 1 the
        // direct-invite tab, each titled by the string passed with it.
        adapter.addFragment(InviteMembersFragment.newInstance(groupSlug, groupName, groupType, groupId, groupIcon, groupDescription), getString(R.string.tab_share_link))
        adapter.addFragment(AddMembersFragment.newInstance(groupId, userRole, groupSlug, groupName, groupType, groupDescription), getString(R.string.tab_direct_invite))

        findViewById<ViewPager>(R.id.viewPagerAddAndInvite).adapter = adapter
        // Linking after the adapter is set lets the tabs take their titles from the adapter.
        findViewById<TabLayout>(R.id.tabAddAndInvite).setupWithViewPager(findViewById<ViewPager>(R.id.viewPagerAddAndInvite))

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppUiHelper.setLightStatusBar(this)
        // The layout must be set before init, since init looks up the app bar, tabs and pager by
        // id.
        setContentView(R.layout.activity_add_and_invite_member)
        setToolbarTitle(resources.getString(R.string.toolbar_invite_member))
        init()
    }
}

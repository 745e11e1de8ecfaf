package com.fendeno.app.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.fragments.AdminFeedFragment
import app.fragments.GroupForumFragment
import app.fragments.GroupOfferingFragment
import app.fragments.GroupRequirementsFragment
import api.model.ResultStatus
import app.listeners.ActivityClickListener
import app.listeners.ClickHandler
import app.listeners.ComponentActivityBase
import app.listeners.GroupDetailsObserver
import app.media.AppUiHelper
import app.media.PreferenceStore
import com.fendeno.app.viewmodel.GroupFeedViewModel
import com.fendeno.app.viewmodel.HomeViewModel
import listeners.ViewSponsorClickListener
import com.fendeno.ljuniversity.app.R
import com.google.android.material.tabs.TabLayout

/**
 * A group's sections in tabs: official updates, forum, requirements and offerings. Extras groupId,
 * group_type, group_name, group_icon and user_role; each section fragment gets them as its
 * arguments id, group_type, group_name, group_icon and user_role.
 */
class GroupDetailsActivity : ComponentActivityBase() {

    var groupId: String? = null
    var groupType: String? = null
    var groupName: String? = null
    var groupIcon: String? = null
    var userRole: String? = null

    /** Shared with the section fragments, which read and post the unread counts through it. */
    val viewModel: GroupFeedViewModel by viewModels()
    private val homeViewModel: HomeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_group_details)
        init()
    }

    override fun init() {
        groupId = intent.getStringExtra("groupId")
        groupType = intent.getStringExtra("group_type")
        groupName = intent.getStringExtra("group_name")
        groupIcon = intent.getStringExtra("group_icon")
        userRole = intent.getStringExtra("user_role")
        setToolbarTitle(groupName ?: getString(R.string.toolbar_group_details))
        findViewById<ImageView>(R.id.imgBack).setOnClickListener(ActivityClickListener(17, this))
        // The shared view model is keyed on the group before the section fragments are created and
        // start reading it.
        viewModel.setSearchQuery(groupId)
        // Each section loads its first page when first shown: the group feed clears these flags.
        PreferenceStore(this).apply { setAdminUpdate(true); setForumUpdate(true); setRequirementUpdate(true); setOfferingUpdate(true) }

        val titles = listOf(
            getString(R.string.important_update), getString(R.string.general_post),
            getString(R.string.need_requirement), getString(R.string.offering_something)
        )
        val pager = findViewById<ViewPager>(R.id.viewPagerGroupDetails)
        // A limit equal to the page count keeps all four sections alive, so each keeps its loaded
        // feed while the user swipes between tabs.
        pager.offscreenPageLimit = titles.size
        // Only the shown tab is resumed. The others stay created but not resumed.
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = titles.size

            override fun getPageTitle(position: Int): CharSequence = titles[position]

            // Positions must follow the titles: 0 official updates, 1 forum, 2 requirements. Every
            // higher position gets offerings.
            override fun getItem(position: Int): Fragment {
                val fragment = when (position) {
                    0 -> AdminFeedFragment()
                    1 -> GroupForumFragment()
                    2 -> GroupRequirementsFragment()
                    else -> GroupOfferingFragment()
                }
                fragment.arguments = Bundle().apply {
                    // The group id goes to the fragments under "id", not "groupId".
                    putString("id", groupId)
                    putString("user_role", userRole)
                    putString("group_icon", groupIcon)
                    putString("group_name", groupName)
                    putString("group_type", groupType)
                }
                return fragment
            }
        }
        findViewById<TabLayout>(R.id.tabGroupDetails).setupWithViewPager(pager)
        // The dot beside each section shows while it has unread posts.
        viewModel.groupState.observe(this, GroupDetailsObserver(this, 1))
        // Once the group is loaded, its name opens the about screen and the menu its options.
        homeViewModel.getGroup(groupId.toString(), true).observe(this) { response ->
            if (response.status == ResultStatus.SUCCESS) {
                // The title and menu listeners are attached only on a successful load with data.
                // Until then those taps do nothing.
                response.data?.let { info ->
                    findViewById<TextView>(R.id.txtTitle).setOnClickListener(ViewSponsorClickListener(this, info, 13))
                    findViewById<ImageView>(R.id.imgGroupMenu).setOnClickListener(ClickHandler(6, this, info))
                }
            } else if (response.status == ResultStatus.ERROR) {
                // Only errors are reported. Other statuses are ignored.
                showToast(response.message)
            }
        }
    }
}

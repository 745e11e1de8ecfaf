package com.fendeno.app.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.adapter.BioPagerAdapter
import app.fragments.GroupFilesFragment
import app.fragments.LinksFragment
import app.listeners.ComponentActivityBase
import app.media.AppUiHelper
import com.google.android.material.tabs.TabLayout
import com.fendeno.ljuniversity.app.R

/**
 * The documents of one section of the group, or of one folder of its official posts: a files and
 * media tab and a links tab. Extras: "groupId", "group_type", "type" (JOB_SECTION, OFFERING_SECTION,
 * FORUM_SECTION, REQUIREMENT_SECTION or ADMIN_SECTION), "folderID", "fileType" and "name" for a
 * folder, "amplitude_location".
 */
class GroupDatabaseDetailsActivity : ComponentActivityBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_group_database_details)
        init()
    }

    override fun init() {
        val type = intent.getStringExtra("type")
        // A folder's "name" wins. Without it, the title comes from the section type.
        setToolbarTitle(intent.getStringExtra("name") ?: GroupDataBaseActivity.sectionTitle(this, type))
        // Both tabs get the same arguments; each lists its own kind of document.
        val arguments = Bundle().apply {
            putString("type", type)
            putString("groupId", intent.getStringExtra("groupId"))
            putString("folderID", intent.getStringExtra("folderID"))
            putString("fileType", intent.getStringExtra("fileType"))
            putString("group_type", intent.getStringExtra("group_type"))
            // The same type goes out under both "type" and "section_type".
            putString("section_type", type)
            putString("amplitude_location", intent.getStringExtra("amplitude_location"))
        }
        val adapter = BioPagerAdapter(supportFragmentManager)
        adapter.addFragment(withArguments(GroupFilesFragment(), arguments), getString(R.string.tab_files_and_media))
        adapter.addFragment(withArguments(LinksFragment(), arguments), getString(R.string.tab_links))
        val pager = findViewById<ViewPager>(R.id.viewPagerGroupDatabase)
        pager.adapter = adapter
        // The tabs take their labels from the titles given to addFragment, in the same order.
        findViewById<TabLayout>(R.id.tabGroupDatabase).setupWithViewPager(pager)
    }

    /**
     * Each fragment gets its own copy of the bundle, so one that changes its arguments leaves the
     * other's as they were.
     */
    private fun withArguments(fragment: Fragment, arguments: Bundle) = fragment.apply { this.arguments = Bundle(arguments) }
}

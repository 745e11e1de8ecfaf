/*
 * Shows who is attending a group event and logs each list view as an analytics event. Admins and
 * sub-admins get two tabs, attending and not attending, each an AttendanceFragment in a view
 * pager, and the counts come back through the fragment listener into the tab titles. Other users
 * get only the attending fragment in a plain container. Each view is logged by
 * trackAttendanceView, once at start and again on every tab change.
 */
package com.fendeno.app.activity

import android.os.Bundle
import android.view.View
import app.adapter.BioPagerAdapter
import app.fragments.AttendanceFragment
import app.listeners.AllAttendanceHiltActivity
import app.media.AppUiHelper
import app.profile.GroupEventTracker
import com.google.android.material.tabs.TabLayout
import com.fendeno.ljuniversity.app.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.activity_all_attendance.*
import org.json.JSONException
import org.json.JSONObject
import androidx.viewpager.widget.ViewPager

@AndroidEntryPoint
class AllAttendanceActivity : AllAttendanceHiltActivity(), AttendanceFragment.Listener {

    private var groupId: String? = null
    private var groupType: String? = null
    private var location: String? = null

    companion object {
        const val DEFAULT_TAB_INDEX = 0;
    }

    /**
     * Builds the event details from the fields init sets; if a put fails, the event is still
     * logged with the details added so far.
     */
    private fun trackAttendanceView(listType: String) {
        val eventTracker = GroupEventTracker(this)
        val details = JSONObject()
        try {
            details.put("group_id", groupId)
                .put("group_type", groupType)
                .put("location", location)
                .put("list_type", listType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        eventTracker.client.logEvent("Event Attendance List Viewed", details)
    }

    override fun init() {
        // toString() turns a missing role into the text null, which matches neither admin role and
        // so falls to the single list.
        val userRole = intent.getStringExtra("user_role").toString()
        groupId = intent.getStringExtra("groupId")
        groupType = intent.getStringExtra("group_type")
        val itemId = intent.getStringExtra("id")
        location = intent.getStringExtra("amplitude_location")
        if (userRole == "ADMIN" || userRole == "SUBADMIN") {
            // Zero elevation and no outline provider remove the app bar shadow above the tab row.
            appbar.elevation = 0f
            appbar.outlineProvider = null
            container.visibility = View.GONE
            rlTabview.visibility = View.VISIBLE
            tabViewAttendance.tabGravity = TabLayout.GRAVITY_FILL

            // Setting up adapter
            val adapter = BioPagerAdapter(supportFragmentManager)
            val attending =
                AttendanceFragment.newInstance("ATTENDING", groupId, itemId)
            val notAttending =
                AttendanceFragment.newInstance("NOTATTENDING", groupId, itemId)
            adapter.addFragment(attending, "Attending")
            adapter.addFragment(notAttending, "Not attending")
            viewpagerAttendance.adapter = adapter
            // The page listener is added only after this, so the first tab is logged by the
            // explicit call that follows rather than by onPageSelected.
            viewpagerAttendance.currentItem = 0

            // Set event tracker
            trackAttendanceView("attending")

            // Set up with tab
            tabViewAttendance.setupWithViewPager(viewpagerAttendance)
        } else {
            rlTabview.visibility = View.GONE
            container.visibility = View.VISIBLE

            // Set event tracker
            trackAttendanceView("attending")
            // add() runs only when the container is empty, so a fragment restored on activity
            // recreation is kept rather than joined by another.
            if (supportFragmentManager.findFragmentById(R.id.container) == null) {
                supportFragmentManager
                    .beginTransaction()
                    .add(
                        R.id.container,
                        AttendanceFragment.newInstance("ATTENDING", groupId, itemId)
                    )
                    .commit()
            }
        }
        viewpagerAttendance.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Pagechangelistener implementation
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Tab 0 is the attending fragment, added first above, so position 0 logs attending
                // and any other position logs not-attending.
                val listType = if (position == DEFAULT_TAB_INDEX) "attending" else "not-attending";
                trackAttendanceView(listType)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_all_attendance)
        setToolbarTitle(getString(R.string.toolbar_attendance))
        init();
    }

    // AttendanceFragment listener
    override fun onAttendingUpdated(count: Int) {
        // The safe call leaves the title unchanged when there is no tab at this index.
        val tab = tabViewAttendance.getTabAt(0)
        tab?.text = "Attending (${count})"
    }

    override fun onCountUpdated(count: Int) {
        val tab = tabViewAttendance.getTabAt(1)
        tab?.text = "Not attending (${count})"
    }

    /**
     * Nothing here requests data, so retry has nothing to repeat.
     */
    override fun onRetry() {}
}

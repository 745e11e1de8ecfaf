/*
 * Shows a group's admin team in two tabs, admins and co-admins, as fragments that get the same
 * type, group id and role from the launching intent. The fragments report their sizes through
 * onCountChanged and onTabChanged, which write the counts into custom tab labels. onBackPressed
 * returns the sum of the two counts to the caller. A local broadcast with action "adminTab" moves
 * the pager to the index it carries; the receiver is registered in onCreate and removed in
 * onDestroy. init also logs a view event and shows the add button, which opens
 * GroupAdminSelectMemberActivity, only for the ADMIN and SUBADMIN roles.
 */
package com.fendeno.app.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import app.adapter.BioPagerAdapter
import app.fragments.AdminsFragment
import app.fragments.CoAdminFragment
import app.listeners.GroupAdminTeamHiltActivity
import app.media.AppUiHelper
import app.profile.GroupEventTracker
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.activity_group_admin_team.*
import org.json.JSONException
import org.json.JSONObject

class GroupAdminTeamActivity : GroupAdminTeamHiltActivity(), AdminsFragment.OnCountChangedListener, CoAdminFragment.TabSwitchCallback {
    var groupId: String? = null
    /**
     * Both counts start at zero and change only through the fragment callbacks, so leaving before
     * either callback reports returns 0.
     */
    private var adminCount = 0
    private var subAdminCount = 0
    /**
     * Bound in init from the inflated custom tab layout; until then the safe calls in the
     * callbacks skip the label update.
     */
    private var adminCountView: TextView? = null
    private var subAdminCountView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_group_admin_team)
        setToolbarTitle(resources.getString(R.string.toolbar_group_admin_team))
        val adminTab  = LocalBroadcastManager.getInstance(this)
        val filter = IntentFilter("adminTab")
        // adminTabReceiver is a property set at construction, so it already exists here even
        // though it is declared further down.
        adminTab.registerReceiver(adminTabReceiver,filter)
        init()
    }

    var userRole : String? = null
    private var groupType : String? = null

    override fun onRetry() {}

    /**
     * Called by CoAdminFragment with its list size; for example, size 2 sets the label to the
     * subAdmin string followed by " (2)".
     */
    override fun onTabChanged(size: Int) {
        subAdminCount = size

        subAdminCountView?.text = getString(R.string.subAdmin)+" ("+subAdminCount+")"
    }

    override fun onCountChanged(size: Int){
        adminCount = size
        adminCountView?.text = getString(R.string.admin)+" ("+adminCount+")"
    }

    override fun init() {


        val type = intent.getStringExtra("type")
        groupId = intent.getStringExtra("id")
        userRole = intent.getStringExtra("user_role")
        groupType = intent.getStringExtra("group_type")

        // This only hides the button for now; the role check further down sets its visibility
        // again and decides the final state.
        if (type == "joinGroup"){
            findViewById<ImageView>(R.id.imgAddAdminRole).visibility = View.GONE
        }

        // When the extra is absent, location keeps its null default and is left out of the event,
        // because JSONObject.put with a null value removes the key.
        if (intent.hasExtra("amplitude_location")) location =
            intent.getStringExtra("amplitude_location")

        val groupEventTracker = GroupEventTracker(this)
        val properties = JSONObject()
        try {
            properties.put("group_id", groupId)
                .put("group_type", groupType)
                .put("location", location)
        } catch (exception: JSONException) {
            exception.printStackTrace()
        }
        groupEventTracker.client.logEvent("Group Admin Team Viewed", properties)

        val appbar = findViewById<AppBarLayout>(R.id.appbar)
        appbar.setElevation(0f)
        appbar.invalidateOutline()
        tabViewGroupAdmin.setTabGravity(TabLayout.GRAVITY_FILL)
        tabViewGroupAdmin.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.blue))
        // The order of the fragments fixes the tab indices: Admins is page 0 and co-admin is page
        // 1, and the adminTab broadcast's index refers to these.
        val adapter = BioPagerAdapter(supportFragmentManager)
        val adminsFragment = AdminsFragment()
        val bundle1 = Bundle()
        bundle1.putString("type", type)
        bundle1.putString("id", groupId)
        bundle1.putString("user_role", userRole)
        adminsFragment.arguments = bundle1
        val coAdminFragment = CoAdminFragment()
        val bundle2 = Bundle()
        bundle2.putString("type", type)
        bundle2.putString("id", groupId)
        bundle2.putString("user_role", userRole)
        coAdminFragment.arguments = bundle2
        adapter.addFragment(adminsFragment, "Admins")
        adapter.addFragment(coAdminFragment, "co-admin")
        viewpagerGroupAdmin.adapter = adapter
        tabViewGroupAdmin.setupWithViewPager(viewpagerGroupAdmin)
        // One inflated layout holds both tab views. Each tab takes one LinearLayout from it, and
        // the two count TextViews are kept for the callbacks.
        val linearLayout = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val customTabView = linearLayout.inflate(R.layout.group_admin_team_custom_tab, null , false )
        adminCountView = customTabView?.findViewById(R.id.txtTotalAdmin)
        subAdminCountView = customTabView?.findViewById(R.id.txtTotalSubAdmin)

        tabViewGroupAdmin.getTabAt(0)?.customView = customTabView?.findViewById<LinearLayout>(R.id.llAdminTab)
        tabViewGroupAdmin.getTabAt(1)?.customView = customTabView?.findViewById<LinearLayout>(R.id.llCoAdminTab)
        // ADMIN and SUBADMIN both see the button and differ only in its selected state; any other
        // role, null included, hides it.
        if (userRole == "ADMIN"){
            findViewById<ImageView>(R.id.imgAddAdminRole).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imgAddAdminRole).isSelected = true

        }else if (userRole == "SUBADMIN"){
            findViewById<ImageView>(R.id.imgAddAdminRole).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imgAddAdminRole).isSelected = false
        }else{
            findViewById<ImageView>(R.id.imgAddAdminRole).visibility = View.GONE
        }

        // Started without a request code, so nothing comes back here from the member screen.
        imgAddAdminRole.setOnClickListener {
            val intent = Intent(this,GroupAdminSelectMemberActivity::class.java)
            intent.putExtra("groupId",groupId)
            startActivity(intent)
        }
    }

    /**
     * Returns the two counts added together, so 3 admins and 2 co-admins give adminCount 5. It
     * finishes directly instead of calling super.
     */
    override fun onBackPressed() {
        val intent = Intent().apply {
            putExtra("adminCount", adminCount + subAdminCount)
        }
        this.setResult(Activity.RESULT_OK, intent)
        this.finish()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_group, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(adminTabReceiver);
    }

    private val adminTabReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The cast to Int has no fallback, so any "adminTab" broadcast must carry an Int
            // "data" extra holding the pager index.
            val data = intent?.getSerializableExtra("data") as Int
            when (intent?.action) {
                "adminTab" -> {
                    viewpagerGroupAdmin.apply {
                        currentItem = data
                    }
                }

            }
        }
    }

    private var location: String? = null
    /**
     * Every menu item, whatever its id, logs the info click and opens the same admin-info bottom
     * sheet before the default handling runs.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val groupEventTracker = GroupEventTracker(this)
        groupEventTracker.trackInfoButtonClicked("admin-list-page")

        val view: View = layoutInflater.inflate(R.layout.bottom_dialog_update_basic_profile, null)
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(view)
        dialog.findViewById<TextView>(R.id.txtInfoTitle)!!.text = "Admin Team"
        dialog.findViewById<TextView>(R.id.txtInfoMessage)!!.text = resources.getString(R.string.admin_info_message)

        dialog.show()
        return super.onOptionsItemSelected(item)
    }
}

package com.fendeno.app.activity

import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.core.view.MenuCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.QuickAccessContactsAdapter
import api.model.ContactDetails
import app.listeners.PopupMenuItemClickListener2
import app.listeners.ViewQuickAccessContactsHiltActivity
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.profile.GroupEventTracker
import com.fendeno.app.viewmodel.QuickAccessViewModel
import com.fendeno.ljuniversity.app.R

class ViewQuickAccessContacts : ViewQuickAccessContactsHiltActivity(),
    QuickAccessContactsAdapter.ContactClickListener {

    private var groupId: String? = null
    private var userRole: String? = null
    private var groupType: String? = null
    private var adapter: QuickAccessContactsAdapter? = null
    private val viewModelLazy: Lazy<QuickAccessViewModel> = viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_view_quick_access_contacts)
        setScreenTitle(getString(R.string.view_contact))
        init()

    }

    override fun onRetry() {
        loadContacts()
    }

    override fun init() {
        groupId = intent.getStringExtra("groupId")
        userRole = intent.getStringExtra("user_role")
        groupType = intent.getStringExtra("group_type")

        // Track quick access details viewed event
        val eventTracker = GroupEventTracker(this)
        eventTracker.trackQuickAccessDetailsViewed(groupId, groupType, "contacts")

        // Only the exact strings "ADMIN" and "SUBADMIN" reveal the add button; a null or
        // differently cased role hides it.
        if (userRole == "ADMIN" || userRole == "SUBADMIN") {
            findViewById<ImageView>(R.id.imgContactAdd).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.imgContactAdd).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.imgContactAdd).setOnClickListener {
            val intent = Intent(this, AddQuickAccessContactActivity::class.java).apply {
                this.putExtra(FendenoConstant.GROUP_ID, groupId)
                this.putExtra(FendenoConstant.ACTION_ADD, FendenoConstant.ACTION_ADD)
            }
            // The add screen only opens once the adapter exists, which happens after the first
            // successful liveData response; taps before that, or after a failed load, do nothing.
            adapter?.let {
                startActivity(intent)
            }
        }

        // groupId.toString() turns a missing extra into the text "null", so the view model always
        // gets a non-null string even when no group id was passed.
        viewModelLazy.value.setGroupId(groupId.toString())
        loadContacts()
        observeViewModel()
    }

    /**
     * Each call registers a new observer on the returned LiveData, so repeated retries can stack
     * observers that all run on later emissions.
     */
    private fun loadContacts() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showLoading(1)
            viewModelLazy.value.getQuickAccessContacts().observe(this) { response ->
                hideLoading()
                // The response is forced non-null, so a null emission from getQuickAccessContacts
                // throws here.
                if (response!!.status == API_SUCCESS_FLAG) {
                    // Clear previous data before adding new data
                    adapter?.let {
                        it.items?.clear()
                        it.notifyDataSetChanged()
                        response.data?.let { it1 -> it.addItems(it1) }
                        updateEmptyState()
                    }
                } else {
                    updateEmptyState()
                }
            }
        } else {
            // This result is discarded, so no message is shown while offline; only the loader is
            // hidden.
            getString(R.string.internet_error)
            hideLoading()
        }
    }

    private fun observeViewModel() {
        viewModelLazy.value.liveData.observe(this) { response ->
            hideLoading()
            when (response.status) {
                API_SUCCESS_FLAG -> {
                    // A fresh adapter is built and attached on every successful liveData response,
                    // replacing any items the previous adapter held.
                    adapter = QuickAccessContactsAdapter(
                        context = this@ViewQuickAccessContacts,
                        listener = this@ViewQuickAccessContacts
                    )
                    findViewById<RecyclerView>(R.id.rvQAContact).apply {
                        layoutManager = LinearLayoutManager(this.context)
                        adapter = this@ViewQuickAccessContacts.adapter
                    }
                    adapter?.addItems(response.data)
                    updateEmptyState()
                }

                else -> {
                    updateEmptyState()
                }
            }
        }
    }

    private fun updateEmptyState() {
        // The empty view shows only for an adapter with zero items; with no adapter, or a null
        // item list, it stays hidden.
        if (adapter != null && adapter?.items?.size == 0) {
            findViewById<RelativeLayout>(R.id.rlNoQAContacts).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.rlNoQAContacts).visibility = View.GONE
        }
    }

    override fun onContactAction(
        anchorView: View,
        item: ContactDetails,
        position: Int
    ) {
        val wrapper = ContextThemeWrapper(this, R.style.PopupMenu)
        val popupMenu = PopupMenu(wrapper, anchorView, Gravity.END)
        popupMenu.menuInflater.inflate(R.menu.popup_menu_question, popupMenu.menu)
        MenuCompat.setGroupDividerEnabled(popupMenu.menu, true)
        popupMenu.show()
        // The trailing 0 is passed through to PopupMenuItemClickListener2 with the tapped item and
        // its adapter position.
        popupMenu.setOnMenuItemClickListener(
            PopupMenuItemClickListener2(
                this, item, position,
                0
            )
        )
    }
}

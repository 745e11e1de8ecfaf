/*
 * Shows one group's contacts as a list, with an add button only for admin roles and a popup menu
 * on each contact. On creation, init reads the group id, role and type from the launching intent,
 * logs a view event, stores the group id as the repository query, then fetches and subscribes.
 * Each fetch enqueues getContacts into a new MutableLiveData observed through ObserverRouter. A
 * separate observer on the repository's liveData rebuilds the adapter and refreshes the empty
 * view. The view model from viewModels() holds the repository and its query for this screen's
 * calls.
 */
package com.fendeno.app.activity

import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import androidx.lifecycle.MutableLiveData
import androidx.activity.viewModels
import androidx.core.view.MenuCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.QuickAccessContactsAdapter
import api.model.ApiResponse
import api.model.QuickAccessResponse
import app.listeners.ObserverRouter
import app.network.ResponseLiveDataCallbackF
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

    var groupId: String? = null
    private var userRole: String? = null
    private var groupType: String? = null
    var adapter: QuickAccessContactsAdapter? = null
    /**
     * The view model is created only on the first .value access, which happens the first time init
     * touches the repository.
     */
    val viewModelLazy: Lazy<QuickAccessViewModel> = viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_view_quick_access_contacts)
        setScreenTitle(getString(R.string.view_contact))
        init()

    }

    /**
     * Re-reads the stored query, so a retry fetches the same group again.
     */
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

        // The match is exact and case-sensitive: only "ADMIN" or "SUBADMIN" show the add icon, and
        // a missing or other role hides it. A GONE view takes no clicks, even though the listener
        // below is always set.
        if (userRole == "ADMIN" || userRole == "SUBADMIN") {
            findViewById<ImageView>(R.id.imgContactAdd).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.imgContactAdd).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.imgContactAdd).setOnClickListener {
            val intent = Intent(this, AddContactActivity::class.java).apply {
                this.putExtra("groupId", groupId)
                this.putExtra("type", "add")
            }
            startActivity(intent)
        }

        // Must run before loadContacts, which reads this query; a missing groupId extra becomes
        // the text "null" here.
        viewModelLazy.value.quickAccessRepository.query = groupId.toString()
        loadContacts()
        observeViewModel()
    }

    private fun loadContacts() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            setLoading(1)
            val repository = viewModelLazy.value.quickAccessRepository
            // A new holder is made on each call, so every retry registers a new lifecycle-bound
            // observer instead of reusing the earlier one.
            val data = MutableLiveData<ApiResponse<QuickAccessResponse>>()
            repository.client.getContacts(repository.query).enqueue(ResponseLiveDataCallbackF(data))
            data.observe(this, ObserverRouter(18, this))
        } else {
            // Without a connection no request is made; the retry dialog can lead back here through
            // onRetry.
            getString(R.string.internet_error)
            showRetryDialog()
        }
    }

    private fun observeViewModel() {
        // Each emission replaces the adapter and attaches it with a new layout manager, rather
        // than updating the existing list.
        viewModelLazy.value.quickAccessRepository.liveData.observe(this) { response ->
            adapter = QuickAccessContactsAdapter(this, response.data, userRole, this)
            findViewById<RecyclerView>(R.id.rvQAContact).apply {
                layoutManager = LinearLayoutManager(this.context)
                adapter = this@ViewQuickAccessContacts.adapter
            }
            updateEmptyState()
        }
    }

    /**
     * The empty view shows only when an adapter exists and its items list has size 0. With no
     * adapter yet, or with null items, the safe call yields null, which is not 0, so the view
     * stays hidden.
     */
    fun updateEmptyState() {
        if (adapter != null && adapter?.items?.size == 0) {
            findViewById<RelativeLayout>(R.id.rlNoQAContacts).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.rlNoQAContacts).visibility = View.GONE
        }
    }

    /**
     * item must be non-null: the !! below throws for a null item, after the menu has already been
     * shown.
     */
    override fun onContactAction(
        anchorView: View?,
        item: ContactDetails?,
        position: Int
    ) {
        val wrapper = ContextThemeWrapper(this, R.style.PopupMenu)
        val popupMenu = PopupMenu(wrapper, anchorView, Gravity.END)
        popupMenu.menuInflater.inflate(R.menu.popup_menu_question, popupMenu.menu)
        MenuCompat.setGroupDividerEnabled(popupMenu.menu, true)
        popupMenu.show()
        popupMenu.setOnMenuItemClickListener(
            PopupMenuItemClickListener2(
                this, item!!, position,
                0
            )
        )
    }
}

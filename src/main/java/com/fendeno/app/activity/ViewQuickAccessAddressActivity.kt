/*
 * Lists a group's quick-access addresses and shows the add button only to admins and sub-admins.
 * init reads the extras, tracks the view, and sets the repository query to the group id. It then
 * observes the repository's shared liveData (ObserverRouter kind 17) before calling loadAddresses.
 * Each load enqueues a getAddresses call into a new MutableLiveData, observed with
 * ActivityResultObserver kind 22. updateEmptyState is public and decides from the current adapter
 * whether the empty view is shown. Each address row's action opens a popup menu whose item
 * listener gets the address and the click value.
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
import androidx.activity.viewModels
import androidx.core.view.MenuCompat
import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.ContactDetails
import api.model.QuickAccessResponse
import app.adapter.QuickAddressAdapter
import app.listeners.ActivityResultObserver
import app.listeners.HiltViewQuickAccessAddressActivity
import app.listeners.ObserverRouter
import app.listeners.PopupMenuItemListener2
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.network.SecondItemCallback
import app.profile.GroupEventTracker
import com.fendeno.app.viewmodel.QuickAccessViewModel
import com.fendeno.ljuniversity.app.R

/**
 * The group's useful addresses ("groupId", "user_role", "group_type"), opened from the
 * quick-access hub. Admins and sub-admins can add, edit and delete addresses.
 */
class ViewQuickAccessAddressActivity : HiltViewQuickAccessAddressActivity(),
    QuickAddressAdapter.AddressActionListener {

    var groupId: String? = null
    var userRole: String? = null
    var groupType: String? = null
    var addressAdapter: QuickAddressAdapter? = null
    /**
     * Kept as a Lazy; the view model is created the first time .value is read in init.
     */
    val viewModel: Lazy<QuickAccessViewModel> = viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_view_quick_access_address)
        setToolbarTitle(getString(R.string.view_address))
        init()
    }

    override fun init() {
        groupId = intent.getStringExtra("groupId")
        userRole = intent.getStringExtra("user_role")
        groupType = intent.getStringExtra("group_type")
        GroupEventTracker(this).trackQuickAccessDetailsViewed(groupId, groupType, "address")

        val add = findViewById<ImageView>(R.id.imgAddressAdd)
        // The button is hidden for every other role, including a null role. It opens
        // AddAddressActivity in "add" mode for this group.
        add.visibility = if (userRole == "ADMIN" || userRole == "SUBADMIN") View.VISIBLE else View.GONE
        add.setOnClickListener {
            startActivity(Intent(this, AddAddressActivity::class.java).apply {
                putExtra("groupId", groupId)
                putExtra("type", "add")
            })
        }

        // The query must be set before loadAddresses, which sends repository.query as the group
        // id.
        viewModel.value.quickAccessRepository.query = groupId.toString()
        // Every change of the shared list (load, add, edit) rebuilds the adapter.
        viewModel.value.quickAccessRepository.liveData.observe(this, ObserverRouter(17, this))
        loadAddresses()
    }

    override fun onRetry() {
        loadAddresses()
    }

    private fun loadAddresses() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            setLoading(1)
            val repository = viewModel.value.quickAccessRepository
            // Each call makes a new LiveData, so an observer only ever sees the answer to its own
            // request.
            val data = MutableLiveData<ApiResponse<QuickAccessResponse>>()
            repository.client.getAddresses(repository.query).enqueue(SecondItemCallback(data))
            data.observe(this, ActivityResultObserver(22, this))
        } else {
            // Offline, the loading state is never shown; only the retry dialog appears, and
            // onRetry calls loadAddresses again.
            getString(R.string.internet_error)
            showRetryDialog()
        }
    }

    fun updateEmptyState() {
        findViewById<RelativeLayout>(R.id.rlNoAddress).visibility =
            if (addressAdapter == null || addressAdapter?.items?.size == 0) View.VISIBLE else View.GONE
    }

    override fun onAddressAction(v: View, address: ContactDetails, click: Int) {
        val popupMenu = PopupMenu(ContextThemeWrapper(this, R.style.PopupMenu), v, Gravity.END)
        popupMenu.menuInflater.inflate(R.menu.popup_menu_question, popupMenu.menu)
        MenuCompat.setGroupDividerEnabled(popupMenu.menu, true)
        popupMenu.setOnMenuItemClickListener(PopupMenuItemListener2(this, address, click, 2))
        popupMenu.show()
    }
}

/*
 * Lists a group's links with the same flow as the contacts screen. Intent extras set the group id,
 * role and type, a view event is logged, and the add icon appears only for admin roles. loadLinks
 * enqueues getImplinks into a new MutableLiveData; its observer clears the loading state, then
 * either publishes successful data to the repository's liveData or toasts the error message, and
 * ignores any other status. The repository's liveData is observed through ObserverDispatcher. init
 * must set the repository query before loadLinks reads it.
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
import app.adapter.QuickAccessLinksAdapter
import api.model.ApiResponse
import api.model.QuickAccessResponse
import api.model.ResultStatus
import app.listeners.ObserverDispatcher
import app.network.ResponseLiveDataCallbackF
import api.model.ContactDetails
import app.listeners.ItemMenuClickListener
import app.listeners.ViewQuickAccessLinksHiltActivity
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.profile.GroupEventTracker
import com.fendeno.app.viewmodel.QuickAccessViewModel
import com.fendeno.ljuniversity.app.R

class ViewQuickAccessLinksActivity : ViewQuickAccessLinksHiltActivity(),
    QuickAccessLinksAdapter.OnLinkClickListener {

    var groupId: String? = null
    var userRole: String? = null
    private var groupType: String? = null
    var adapter: QuickAccessLinksAdapter? = null

    /**
     * The view model is created only on the first .value access, inside init.
     */
    val viewModelLazy: Lazy<QuickAccessViewModel> = viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_view_quick_access_links)
        setScreenTitle(getString(R.string.view_link))
        init()
    }

    /**
     * Repeats the fetch with the query already stored by init.
     */
    override fun onRetry() {
        loadLinks()
    }

    override fun init() {
        groupId = intent.getStringExtra("groupId")
        userRole = intent.getStringExtra("user_role")
        groupType = intent.getStringExtra("group_type")

        // Track quick access details viewed event
        val eventTracker = GroupEventTracker(this)
        eventTracker.trackQuickAccessDetailsViewed(groupId, groupType, "links")

        // Only an exact "ADMIN" or "SUBADMIN" shows the add icon; a null or differently cased role
        // hides it.
        if (userRole == "ADMIN" || userRole == "SUBADMIN") {
            findViewById<ImageView>(R.id.imgLinksAdd).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.imgLinksAdd).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.imgLinksAdd).setOnClickListener {
            val intent = Intent(this, AddLinksActivity::class.java).apply {
                this.putExtra("groupId", groupId)
                this.putExtra("type", "add")
            }
            startActivity(intent)
        }

        // Set before loadLinks, which passes it to getImplinks; a missing groupId extra becomes
        // the text "null".
        viewModelLazy.value.quickAccessRepository.query = groupId.toString()
        loadLinks()
        observeViewModel()
    }

    private fun loadLinks() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            setLoading(1)
            val repository = viewModelLazy.value.quickAccessRepository
            // A fresh holder is made on each call, so every retry adds its own lifecycle-bound
            // observer.
            val data = MutableLiveData<ApiResponse<QuickAccessResponse>>()
            repository.client.getImplinks(repository.query).enqueue(ResponseLiveDataCallbackF(data))
            // setLoading(0) runs for every response before the branch, so the loading state set
            // above ends whatever the outcome.
            data.observe(this) { response ->
                setLoading(0)
                when (response.status) {
                    // Only SUCCESS writes to the shared liveData, which feeds the observer
                    // registered in observeViewModel. An error leaves the previous value in place.
                    ResultStatus.SUCCESS -> repository.liveData.value = response.data
                    ResultStatus.ERROR -> showToast(response.message)
                    else -> {}
                }
            }
        } else {
            // Without a connection nothing is requested; the retry dialog can return through
            // onRetry.
            getString(R.string.internet_error)
            showRetryDialog()
        }
    }

    private fun observeViewModel() {
        viewModelLazy.value.quickAccessRepository.liveData.observe(this, ObserverDispatcher(22, this))
    }

    /**
     * The empty view shows only for an existing adapter whose items size is 0. A null adapter or
     * null items make the comparison null == 0, which is false, so the view is hidden.
     */
    fun updateEmptyState() {
        if (adapter != null && adapter?.items?.size == 0) {
            findViewById<RelativeLayout>(R.id.rlNoQALinks).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.rlNoQALinks).visibility = View.GONE
        }
    }

    /**
     * Here the anchor and item are non-null parameters, so no null assertion is needed. The
     * listener receives the tapped item, its position and the value 1.
     */
    override fun onItemClick(anchorView: View, item: ContactDetails, position: Int) {
        val wrapper = ContextThemeWrapper(this, R.style.PopupMenu)
        val popupMenu = PopupMenu(wrapper, anchorView, Gravity.END)
        popupMenu.menuInflater.inflate(R.menu.popup_menu_question, popupMenu.menu)
        MenuCompat.setGroupDividerEnabled(popupMenu.menu, true)
        popupMenu.show()
        popupMenu.setOnMenuItemClickListener(
            ItemMenuClickListener(
                this, item, position,
                1
            )
        )
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}

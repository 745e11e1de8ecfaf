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
import app.adapter.QuickAccessLinksAdapter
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

    private var groupId: String? = null
    private var userRole: String? = null
    private var groupType: String? = null
    private var adapter: QuickAccessLinksAdapter? = null

    private val viewModelLazy: Lazy<QuickAccessViewModel> = viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_view_quick_access_links)
        setScreenTitle(getString(R.string.view_link))
        init()
    }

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

        // The exact role strings "ADMIN" or "SUBADMIN" are needed to show the add button; null
        // hides it.
        if (userRole == "ADMIN" || userRole == "SUBADMIN") {
            findViewById<ImageView>(R.id.imgLinksAdd).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.imgLinksAdd).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.imgLinksAdd).setOnClickListener {
            val intent = Intent(this, AddQuickAccessLinksActivity::class.java).apply {
                this.putExtra(FendenoConstant.GROUP_ID, groupId)
                this.putExtra(FendenoConstant.ACTION_ADD, FendenoConstant.ACTION_ADD)
            }
            // Tapping add does nothing until the first successful liveData response has created
            // the adapter.
            adapter?.let {
                startActivity(intent)
            }
        }

        // A missing groupId extra reaches the view model as the text "null" rather than as null.
        viewModelLazy.value.setGroupId(groupId.toString())
        loadLinks()
        observeViewModel()
    }

    /**
     * Each call adds another observer to the returned LiveData, so retries can leave several
     * observers reacting to one emission.
     */
    private fun loadLinks() {


        if (NetworkUtils.isNetworkAvailable(this)) {
            showLoading(1)
            viewModelLazy.value.getQuickAccessLinks().observe(this) { response ->
                hideLoading()
                // The response is forced non-null, so a null emission from getQuickAccessLinks
                // throws here.
                if (response!!.status == API_SUCCESS_FLAG) {
                    // With no adapter yet, the whole refresh is skipped and the empty state is not
                    // updated.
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
            // The string is fetched but never shown, so going offline only hides the loader.
            getString(R.string.internet_error)
            hideLoading()
        }
    }

    private fun observeViewModel() {
        viewModelLazy.value.liveData.observe(this) { response ->
            hideLoading()
            when (response.status) {
                API_SUCCESS_FLAG -> {
                    // Every successful liveData response builds and attaches a new adapter,
                    // dropping the previous one's items.
                    adapter = QuickAccessLinksAdapter(
                        context = this@ViewQuickAccessLinksActivity,
                        listener = this@ViewQuickAccessLinksActivity
                    )
                    findViewById<RecyclerView>(R.id.rvQALinks).apply {
                        layoutManager = LinearLayoutManager(this.context)
                        adapter = this@ViewQuickAccessLinksActivity.adapter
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
        // The empty view appears only when an adapter exists and holds zero items.
        if (adapter != null && adapter?.items?.size == 0) {
            findViewById<RelativeLayout>(R.id.rlNoQALinks).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.rlNoQALinks).visibility = View.GONE
        }
    }

    override fun onItemClick(anchorView: View, item: ContactDetails, position: Int) {
        val wrapper = ContextThemeWrapper(this, R.style.PopupMenu)
        val popupMenu = PopupMenu(wrapper, anchorView, Gravity.END)
        popupMenu.menuInflater.inflate(R.menu.popup_menu_question, popupMenu.menu)
        MenuCompat.setGroupDividerEnabled(popupMenu.menu, true)
        popupMenu.show()
        // The trailing 1 is handed to ItemMenuClickListener along with the item and position.
        popupMenu.setOnMenuItemClickListener(
            ItemMenuClickListener(
                this, item, position,
                1
            )
        )
    }

}

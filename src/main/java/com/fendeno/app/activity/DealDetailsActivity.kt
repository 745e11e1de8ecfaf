/*
 * Shows one deal's details, loaded by the id in the launching intent for the signed-in member.
 * init stores the member id in the deals view model and marks a notification as read when the
 * launch carried one. It then calls loadDealDetails, which onRetry calls again. Both request
 * results go to observer objects built with this activity. Replies from started activities reach
 * DealDetailsResultCallback through activityLauncher. Any toolbar item opens a popup menu anchored
 * to the dot icon, whose clicks go to DealMenuItemListener.
 */
package com.fendeno.app.activity

import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.MenuCompat
import api.model.Deal
import com.fendeno.app.FendenoApplication
import app.listeners.BaseDealDetailsActivity
import app.listeners.DealDetailsObserver
import app.listeners.DealDetailsResultCallback
import app.listeners.DealMenuItemListener
import app.listeners.ObserverRouter
import app.media.AppUiHelper
import app.media.NetworkUtils
import com.fendeno.app.viewmodel.DealsViewModel
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.activity_deal_details.*

class DealDetailsActivity : BaseDealDetailsActivity() {

    var memberId: String? = null
    var dealId: String? = null
    var dealDetails: Deal? = null
    var myMenu: Menu? = null
    val dealsViewModel : DealsViewModel by viewModels()

    companion object {
        const val REQUEST_CODE_DEAL = 0
    }

    // Registered in a property initialiser so the launcher exists before the activity reaches
    // STARTED, which registerForActivityResult requires.
    val activityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        DealDetailsResultCallback(this)
    )
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_deal_details)
        setToolbarTitle(getString(R.string.toolbar_details))
        init()
    }

    override fun init() {
        appbar.elevation = 0f
        appbar.invalidateOutline()
        // The member id is handed to the view model before either request below is made.
        memberId = FendenoApplication.AppInstance.getInstance().userId
        dealsViewModel.setMemberId(memberId.toString())
        dealId = intent.getStringExtra("id")

        // Only launches that carry a notificationId mark it read. When offline, the mark is
        // skipped and a message is shown, but loading still proceeds.
        if (intent.hasExtra("notificationId")) {
            val notificationId = intent.getStringExtra("notificationId")
            if (NetworkUtils.isNetworkAvailable(this)) {
                dealsViewModel.markNotificationAsRead(notificationId.toString())
                    .observe(this, ObserverRouter(7, this))
            } else {
                showMessage(getString(R.string.internet_error))
            }
        }

        loadDealDetails()

    }

    // Called from init and from onRetry. When offline it shows the no-internet view instead of
    // requesting the deal.
    fun loadDealDetails() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            setLoadingState(1)
            dealsViewModel.getDealDetails(dealId.toString())
                .observe(this, DealDetailsObserver(this, 0))
        } else {
            getString(R.string.internet_error)
            showNoInternetView()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_share, menu)
        myMenu = menu
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The popup is anchored to imgMenuDot, which must exist in the layout; otherwise assigning
        // the lookup to a non-null View throws.
        val popup: View = findViewById(R.id.imgMenuDot)
        val wrapper = ContextThemeWrapper(this, R.style.PopupMenu)
        val popupMenu = PopupMenu(wrapper, popup, Gravity.END)
        popupMenu.menuInflater.inflate(R.menu.popup_menu_question, popupMenu.menu)
        // Draws dividers between the groups defined in the popup menu resource.
        MenuCompat.setGroupDividerEnabled(popupMenu.menu, true)
        popupMenu.show()
        // The listener is attached after show, but clicks can only arrive later, so no selection
        // is missed.
        popupMenu.setOnMenuItemClickListener(
            DealMenuItemListener(this)
        )
        return super.onOptionsItemSelected(item)
    }

    override fun onRetry() {
        loadDealDetails()
    }
}

package com.fendeno.app.activity

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.MenuCompat
import app.callbacks.MultiCallback
import com.fendeno.app.FendenoApplication
import com.fendeno.app.viewmodel.SponsorViewModel
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.activity_sponsor_detail.*
import app.listeners.HiltSponsorDetailActivity
import listeners.PostLimitMenuListener
import app.listeners.ResponseObserver
import app.listeners.SponsorDetailObserver
import app.media.AppUiHelper
import app.media.NetworkUtils
import api.model.SponsorData

/**
 * Shows one sponsor's details, found by the "id" extra, and can mark a notification that led here.
 */
class SponsorDetailActivity : HiltSponsorDetailActivity() {

    companion object {
        const val DEFAULT_SPONSOR_TYPE =  0
    }
    val viewModel: SponsorViewModel by viewModels()

    var sponsorInfo : SponsorData? = null
    var optionsMenu: Menu? = null
    var userId : String? = null
    var sponsorId: String? = null

    fun loadSponsorDetail(){

        if (NetworkUtils.isNetworkAvailable(this))
        {
            showProgress(1)
            // A missing "id" extra turns into the text "null" here, not a null value.
            viewModel.loadSponsorDetail(sponsorId.toString()).observe(this, ResponseObserver(21, this))
        }
        else {
            getString(R.string.internet_error)
            showNoInternetView()
        }

    }

    /**
     * Registered as a property so it exists before the activity is started, which result launchers
     * require.
     */
    val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        MultiCallback(11,this)
    )

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_sponsor_detail)
        setToolbarTitle(getString(R.string.toolbar_sponsor_details))
        init()
    }

    override fun init() {
        // Zero elevation with a refreshed outline takes the shadow off the app bar.
        appbar.elevation = 0F
        appbar.invalidateOutline()

        userId = FendenoApplication.AppInstance.current().userId
        // The user id is given to the view model before any request is sent.
        viewModel.setUserId(userId.toString())
        sponsorId = intent.getStringExtra("id")
        // The notification lookup only runs when the screen was opened from a notification;
        // without a network it shows a message and the detail load still goes ahead.
        if (intent.hasExtra("notificationId")){
            val notificationId = intent.getStringExtra("notificationId")
            if (NetworkUtils.isNetworkAvailable(this))
            {
                viewModel.getNotification(notificationId.toString()).observe(this, SponsorDetailObserver(this, DEFAULT_SPONSOR_TYPE))
            }
            else {
                showMessage(getString(R.string.internet_error))
            }
        }
        loadSponsorDetail()
    }

    override fun onRetry() {
        loadSponsorDetail()
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_share, menu)
        optionsMenu = menu
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Any toolbar item builds a new popup anchored to the dot icon, and its choices are
        // handled by PostLimitMenuListener.
        val itemView: View = findViewById(R.id.imgMenuDot)
        val wrapper = ContextThemeWrapper(this, R.style.PopupMenu)
        val popupMenu = PopupMenu(wrapper, itemView, Gravity.END)
        popupMenu.menuInflater.inflate(R.menu.popup_menu_question, popupMenu.menu)
        MenuCompat.setGroupDividerEnabled(popupMenu.menu, true)
        popupMenu.show()

        // set on item selected
        popupMenu.setOnMenuItemClickListener(PostLimitMenuListener(this, 1))

        return super.onOptionsItemSelected(item)
    }


}

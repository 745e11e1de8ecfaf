/*
 * Shows one sponsor's photo, logo, name, details, label and first link. init takes the current
 * user id from the application and gives it to the view model. It reads the sponsor id from the
 * intent, fetches the notification if a "notificationId" extra is present, and then always loads
 * the sponsor. The loaded result is observed by a ResponseObserver. Assigning sponsorInfo fills
 * the views through showSponsor. The toolbar menu opens a popup whose clicks go to a
 * PostLimitMenuListener.
 */
package com.fendeno.app.activity

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import images.ImageLoader
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.MenuCompat
import app.callbacks.MultiCallback
import com.fendeno.app.FendenoApplication
import com.fendeno.app.viewmodel.SponsorViewModel
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.activity_sponsor_detail.*
import app.listeners.HiltSponsorDetailActivity
import app.listeners.PostLimitMenuListener
import listeners.ViewSponsorClickListener
import app.listeners.ResponseObserver
import app.listeners.SponsorDetailObserver
import app.media.AppUiHelper
import app.media.NetworkUtils
import api.model.SponsorData

class SponsorDetailActivity : HiltSponsorDetailActivity() {

    companion object {
        const val DEFAULT_SPONSOR_TYPE =  0
    }
    val viewModel: SponsorViewModel by viewModels()

    /** The loaded sponsor; setting it fills the screen. */
    var sponsorInfo : SponsorData? = null
        set(value) {
            // The field is stored before the views are filled. Assigning null stores null but
            // leaves the previously shown sponsor on screen.
            field = value
            value?.let { showSponsor(it) }
        }
    var optionsMenu: Menu? = null
    var userId : String? = null
    var sponsorId: String? = null

    fun loadSponsorDetail(){

        if (NetworkUtils.isNetworkAvailable(this))
        {
            setLoading(1)
            // sponsorId.toString() turns a missing "id" extra into the text "null" rather than
            // skipping the request.
            viewModel.loadSponsorDetail(sponsorId.toString()).observe(this, ResponseObserver(21, this))
        }
        else {
            getString(R.string.internet_error)
            // Offline, a retry dialog is shown. onRetry calls this method again.
            showRetryDialog()
        }

    }

    /**
     * Registered as a property initializer, so registration happens when the activity is
     * constructed, before it is started, as the Activity Result API requires.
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
        // Zero elevation removes the app bar shadow, and invalidateOutline makes the outline pick
        // up the change.
        appbar.elevation = 0F
        appbar.invalidateOutline()

        userId = FendenoApplication.instance.label
        // A null label becomes the text "null" here.
        viewModel.setUserId(userId.toString())
        sponsorId = intent.getStringExtra("id")
        // The notification fetch runs in addition to the detail load below. Offline, it shows only
        // a toast, and the detail load then also shows the retry dialog.
        if (intent.hasExtra("notificationId")){
            val notificationId = intent.getStringExtra("notificationId")
            if (NetworkUtils.isNetworkAvailable(this))
            {
                viewModel.getNotification(notificationId.toString()).observe(this, SponsorDetailObserver(this, DEFAULT_SPONSOR_TYPE))
            }
            else {
                showToast(getString(R.string.internet_error))
            }
        }
        loadSponsorDetail()
    }

    override fun onRetry() {
        loadSponsorDetail()
    }

    private fun showSponsor(sponsor: SponsorData) {
        ImageLoader.loadImage(this, sponsor.displayPhoto?.url, findViewById(R.id.imgDisplayPhoto))
        ImageLoader.loadImage(this, sponsor.logo?.previewThumb, findViewById(R.id.imgSponsorLogo))
        findViewById<TextView>(R.id.txtSponsorName).text = sponsor.name
        findViewById<TextView>(R.id.txtSponsorDetails).text = sponsor.details
        // Label and first link are each hidden when null or empty. For example, a sponsor with an
        // empty links list gets null from firstOrNull, so txtSponsorLink is set to GONE.
        for ((id, text) in listOf(R.id.txtSponsorLabel to sponsor.label, R.id.txtSponsorLink to sponsor.links.firstOrNull()?.url)) {
            findViewById<TextView>(id).visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            findViewById<TextView>(id).text = text
        }
        // The click listener is attached even when the link view is hidden.
        findViewById<TextView>(R.id.txtSponsorLink).setOnClickListener(ViewSponsorClickListener(20, this, sponsor))
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_share, menu)
        // The inflated menu is kept in optionsMenu, and returning true makes it show.
        optionsMenu = menu
        return true
    }

    /**
     * Any item selection opens the popup anchored to imgMenuDot and aligned to the end. The result
     * of the superclass call is returned, so the item is not reported as handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val itemView: View = findViewById(R.id.imgMenuDot)
        val wrapper = ContextThemeWrapper(this, R.style.PopupMenu)
        val popupMenu = PopupMenu(wrapper, itemView, Gravity.END)
        popupMenu.menuInflater.inflate(R.menu.popup_menu_question, popupMenu.menu)
        // Shows dividers between the popup's item groups.
        MenuCompat.setGroupDividerEnabled(popupMenu.menu, true)
        popupMenu.show()

        // set on item selected
        popupMenu.setOnMenuItemClickListener(PostLimitMenuListener(this, 1))

        return super.onOptionsItemSelected(item)
    }


}

/*
 * Shows the group registration form. It fills the signed-in user's name and phone from the home
 * view model, sends the user to a separate list screen to choose the group type, and hands the
 * size picker and the submit button to listener objects built with this activity. onCreate sets
 * the layout before calling init, which reaches the synthetic view references and so must run
 * after setContentView. The chosen group type comes back through onActivityResult, matched by
 * REQUEST_CODE_GROUP_TYPE, and fills the selected-group row. The toolbar's support icon opens a
 * bottom sheet offering WhatsApp, phone and email contact.
 */
package com.fendeno.app.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import api.model.ProfileResponse
import app.listeners.ActionClickListener
import app.listeners.DispatchingClickListener
import app.listeners.HiltCreateNewGroupActivity
import app.media.AppUiHelper
import app.profile.GroupEventTracker
import com.fendeno.app.viewmodel.HomeViewModel
import com.fendeno.ljuniversity.app.BuildConfig
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.activity_create_new_group.*

class CreateNewGroupActivity : HiltCreateNewGroupActivity() {

    // Filled once in init from the home state; both fields stay empty until init has run.
    var userName = ""
    var phoneNumber = ""
    val homeViewModel: HomeViewModel by viewModels()
    companion object {
        // Passed with the GroupsListActivity launch and checked in onActivityResult to recognise
        // that screen's reply.
        const val REQUEST_CODE_GROUP_TYPE = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_create_new_group)
        setToolbarTitle(resources.getString(R.string.toolbar_group_registration))
        // init touches the synthetic views, so it has to follow setContentView.
        init()
    }

    override fun init() {
        txtSubmitForm.isEnabled = true
        GroupEventTracker(this).client.logEvent("Group Registration Page Opened", null)

        rlSelectGroupType.setOnClickListener {
            startActivityForResult(
                Intent(this, GroupsListActivity::class.java),
                REQUEST_CODE_GROUP_TYPE
            )
        }
        val viewModel = homeViewModel
        // The profile is read once from the state's current value rather than observed, so a later
        // change to homeState does not refresh the name and phone labels.
        val profileResponse: ProfileResponse? = viewModel.homeState.value
        userName = "${profileResponse?.firstName} ${profileResponse?.lastName}"
        val viewModel2 = homeViewModel
        val profileResponse2: ProfileResponse? = viewModel2.homeState.value
        phoneNumber = "${profileResponse2?.phoneNumber}"

        // The sizes are picked from a popup that writes the choice into txtApproxGroup.
        rlApproxGroupSize.setOnClickListener(ActionClickListener(9, this))
        txtUsersName.text = userName
        txtPhoneNumber.text = phoneNumber

        // Sends the inquiry; the info screen opens once it is accepted.
        txtSubmitForm.setOnClickListener(DispatchingClickListener(14, this))
    }
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All three checks must pass, so a cancelled pick or a reply with no data leaves the row
        // unchanged.
        if (requestCode == REQUEST_CODE_GROUP_TYPE && resultCode == Activity.RESULT_OK && data != null) {
            val groupName = data.getStringExtra("group_name")
            // The logo arrives as a drawable resource id and defaults to 0 when the extra is
            // absent.
            val logo = data.getIntExtra("image", 0)
            txtSelectedGroupName.text = groupName
            // The name is also switched to the dark font colour once a type has been picked.
            txtSelectedGroupName.setTextColor(ContextCompat.getColor(this, R.color.color_font_dark))
            imgSelectedGroup.visibility = View.VISIBLE
            imgSelectedGroup.setImageResource(logo)
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_group, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The selected item is never inspected, so any toolbar menu item logs the support click
        // and opens the contact sheet.
        GroupEventTracker(this).trackAppSupportButtonClicked("group-registration-form")
        val bottomItemSheet = layoutInflater.inflate(R.layout.bottom_dialog_customer_support, null)
        val bottomSheetDialog = BottomSheetDialog(this@CreateNewGroupActivity)
        bottomSheetDialog.setContentView(bottomItemSheet)

        // The !! requires the inflated sheet layout to contain llWp, and likewise llCall and
        // llEmail below, or the menu tap throws.
        bottomSheetDialog.findViewById<LinearLayout>(R.id.llWp)!!
            .setOnClickListener {
                GroupEventTracker(this).trackWhatsappAppSupportClick()
                // Each contact handler cancels the sheet before launching the external app, so the
                // sheet is closed when the user returns.
                bottomSheetDialog.cancel()
                moveToUrl(this, "https://wa.me/${BuildConfig.WHATSAPP_SUPPORT_NUMBER}")
            }
        bottomSheetDialog.findViewById<LinearLayout>(R.id.llCall)!!
            .setOnClickListener {
                GroupEventTracker(this).trackCallAppSupportClick()
                bottomSheetDialog.cancel()
                call(BuildConfig.SUPPORT_CALL_NUMBER)
            }

        bottomSheetDialog.findViewById<LinearLayout>(R.id.llEmail)!!
            .setOnClickListener {
                GroupEventTracker(this).trackEmailAppSupportClick()
                bottomSheetDialog.cancel()
                mail(BuildConfig.SUPPORT_EMAIL_ADDRESS)
            }
        bottomSheetDialog.show()
        // The sheet has already been shown, so the superclass result does not affect what the user
        // sees.
        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val itemIndication = menu?.findItem(R.id.indication)
        // The support icon is set every time the menu is prepared, which replaces the icon
        // declared in the menu resource.
        itemIndication?.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_support_toolbar))
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onRetry() {}

    /** Support contacts: opens the url, dials the number, or writes to the address. */
    private fun moveToUrl(context: Activity, url: String) = AppUiHelper.openUrl(context, url)

    private fun call(number: String) = AppUiHelper.dialNumber(this, number)

    private fun mail(address: String) = AppUiHelper.sendEmail(this, address)

}

package com.fendeno.app.activity

import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import app.listeners.ActivityResultObserver
import app.listeners.BaseCreateNewGroupInfoActivity
import com.fendeno.app.analytics.AnalyticsClient
import app.media.AppUiHelper
import app.profile.GroupEventTracker
import com.fendeno.app.viewmodel.HomeViewModel
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.activity_create_new_group_info.*

class CreateNewGroupInfoActivity : BaseCreateNewGroupInfoActivity() {

    private var label: String? = null
    private var contactText: String? = null
    private val homeViewModel: HomeViewModel by viewModels()

    companion object {
        const val REQUEST_CODE_INFO = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_create_new_group_info)
        setToolbarTitle(resources.getString(R.string.toolbar_about_fendeno))
        init()
    }

    override fun init() {
        (GroupEventTracker(this).analyticsClient as AnalyticsClient).track("Group Registration Page Opened", null)
        // The observer is built with the int 12 and this activity; what it does with homeState is
        // not defined in this file.
        homeViewModel.homeState.observe(this, ActivityResultObserver(12, this))
        txtContactUs.setOnClickListener {

            GroupEventTracker(this).trackContactUsClick()

            val builder = AlertDialog.Builder(this, R.style.MyAlertDialogTheme)
            builder.setTitle(getString(R.string.title_contact_us))
            // Free-text field for the contact message; an empty entry is still sent as an empty,
            // trimmed string.
            val input = EditText(this)
            input.inputType = InputType.TYPE_CLASS_TEXT
            // maxLines has no effect on the line count while inputType is single-line
            // TYPE_CLASS_TEXT.
            input.maxLines = 5
            input.setText("")
            // This text is only a hint and is never sent; an empty field sends an empty message.
            input.hint = "Hey! I am interested in creating a new group, I'd like to know more."

            builder.setView(input)
            builder.setPositiveButton(getString(R.string.title_send_via_whatsapp)) { dialog, _ ->
                contactText = input.text.trim().toString()
                // contactText is set on the line above, so the non-null assertion cannot fail
                // here.
                sendSupportMessageViaWhatsapp(contactText!!)
                dialog.cancel()
            }

            builder.setNegativeButton(getString(R.string.title_send_via_email)) { dialog, _ ->

                contactText = input.text.trim().toString()

                // Email also needs the sender's name, so that is asked for in a second dialog and
                // the message goes out from its onSuccess callback.
                val properInterface = object : InterfaceData {
                    override fun onSuccess(name: String, from: String) {
                        // contactText is read when the callback runs, so it holds the latest text
                        // entered in any contact dialog.
                        sendSupportMessageViaEmail(contactText!!, name, from)
                    }
                }
                val from = getString(R.string.label_send_email)
                label = getString(R.string.label_enter_your_name)
                openDialog(label!!, from, properInterface)

                // The contact dialog closes right away; the name dialog opened above stays on
                // screen.
                dialog.cancel()
            }
            builder.setNeutralButton(getString(R.string.title_send_via_text_message)) { dialog, _ ->
                contactText = input.text.trim().toString()
                sendSupportMessageViaText(contactText!!)
                dialog.cancel()
            }
            builder.show()
        }
    }

    override fun onRetry() {}

}

/*
 * Shows information about creating a group, with a Contact us action that lets the user write a
 * message and send it to support by WhatsApp, email or text message. The home state is observed
 * through a listener built with this activity. Each send path first reads the trimmed dialog text
 * into contactText. The email path adds a second step: a name dialog, prefilled from userName,
 * returns the name through InterfaceData, and that name and phoneNumber are appended to the mail
 * body.
 */
package com.fendeno.app.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import app.listeners.ActivityResultObserver
import app.listeners.BaseCreateNewGroupInfoActivity
import app.media.AppUiHelper
import app.profile.GroupEventTracker
import com.fendeno.app.viewmodel.HomeViewModel
import com.fendeno.ljuniversity.app.BuildConfig
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.activity_create_new_group_info.*

class CreateNewGroupInfoActivity : BaseCreateNewGroupInfoActivity() {

    var label: String? = null
    var contactText: String? = null
    private val homeViewModel: HomeViewModel by viewModels()
    // Read by openDialog, where null gives an empty field, and by nothing else here.
    var userName: String? = null
    // Appended under the sender's name in the email body.
    var phoneNumber: String? = null

    /**
     * Receives the sender's name entered in the name dialog.
     */
    interface InterfaceData {
        fun onSuccess(name: String, from: String)
    }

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
        GroupEventTracker(this).client.logEvent("Group Registration Page Opened", null)
        // The observer is bound to this activity's lifecycle, so it stops receiving updates once
        // the activity is destroyed.
        homeViewModel.homeState.observe(this, ActivityResultObserver(12, this))
        txtContactUs.setOnClickListener {

            GroupEventTracker(this).trackContactUsClick()

            val builder = AlertDialog.Builder(this, R.style.MyAlertDialogTheme)
            builder.setTitle(getString(R.string.title_contact_us))
            val input = EditText(this)
            input.inputType = InputType.TYPE_CLASS_TEXT
            input.maxLines = 5
            // The field starts empty, and the hint is never sent; if the user leaves the field
            // blank, contactText becomes an empty string.
            input.setText("")
            input.hint = "Hey! I am interested in creating a new group, I'd like to know more."

            builder.setView(input)
            builder.setPositiveButton(getString(R.string.title_send_via_whatsapp)) { dialog, _ ->
                contactText = input.text.trim().toString()
                // contactText was assigned on the line above, so the !! cannot fail here.
                sendSupportMessageViaWhatsapp(contactText!!)
                dialog.cancel()
            }

            builder.setNegativeButton(getString(R.string.title_send_via_email)) { dialog, _ ->

                contactText = input.text.trim().toString()

                // Email needs the sender's name first, so the send is deferred into this callback,
                // which runs only when the name dialog's Send button is pressed.
                val properInterface = object : InterfaceData {
                    override fun onSuccess(name: String, from: String) {
                        sendSupportMessageViaEmail(contactText!!, name, from)
                    }
                }
                val from = getString(R.string.label_send_email)
                label = getString(R.string.label_enter_your_name)
                openDialog(label!!, from, properInterface)

                // The message dialog closes right after the name dialog opens; contactText keeps
                // the message until the callback reads it.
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

    /**
     * Asks for the sender's name; Send passes it on with the given source label.
     */
    private fun openDialog(label: String, from: String, callback: InterfaceData) {
        val input = EditText(this)
        input.inputType = InputType.TYPE_CLASS_TEXT
        // Prefilled with the known user name, so the user can accept or edit it.
        input.setText(userName ?: "")
        AlertDialog.Builder(this, R.style.MyAlertDialogTheme)
            .setTitle(label)
            .setView(input)
            .setPositiveButton(getString(R.string.send_link)) { dialog, _ ->
                callback.onSuccess(input.text.trim().toString(), from)
                dialog.cancel()
            }
            .show()
    }

    private fun sendSupportMessageViaWhatsapp(message: String) {
        // Uri.encode escapes the message for the query string, so for example "Hi there" becomes
        // Hi%20there.
        AppUiHelper.openUrl(this, "https://wa.me/${BuildConfig.WHATSAPP_SUPPORT_NUMBER}?text=${Uri.encode(message)}")
    }

    private fun sendSupportMessageViaEmail(message: String, name: String, from: String) {
        // ACTION_SENDTO with a mailto URI limits the chooser to email apps; from serves as both
        // the subject and the chooser title.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${BuildConfig.SUPPORT_EMAIL_ADDRESS}"))
        intent.putExtra(Intent.EXTRA_SUBJECT, from)
        // Body layout: the message, a blank line, then the name and the phone number on separate
        // lines.
        intent.putExtra(Intent.EXTRA_TEXT, "$message\n\n$name\n$phoneNumber")
        startActivity(Intent.createChooser(intent, from))
    }

    private fun sendSupportMessageViaText(message: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:${BuildConfig.SUPPORT_CALL_NUMBER}"))
        intent.putExtra("sms_body", message)
        // Unlike the email path, this intent goes out without a chooser, so a device with no SMS
        // app raises ActivityNotFoundException, which is caught below.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No app on this device handles text messages.
        }
    }

}

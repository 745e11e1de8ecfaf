/*
 * Lets the user choose which of their mobile, WhatsApp and email details are marked visible in a
 * group, and leave the group or their admin role. init reads the group from the launching intent,
 * logs a page-view event, seeds the three visibility flags from the user's status in the group and
 * mirrors them on the switches before attaching listeners. A privacy change is made by setting
 * privacyField and privacyFlag, or their aliases, then calling updatePrivacySettings, which posts
 * all three flags through sendSettingsUpdate. Leave actions go through the confirmation dialog
 * built in performAction.
 */
package com.fendeno.app.activity

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import com.fendeno.app.viewmodel.AdminToolsViewModel
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.activity_group_settings.*
import api.model.GroupInfo
import org.json.JSONException
import org.json.JSONObject
import app.network.ProfileListCallback
import app.profile.GroupEventTracker
import app.listeners.ActionClickListener
import app.listeners.HiltGroupSettingsActivity
import app.listeners.MultiActionDialogListener
import app.listeners.PositionClickListener
import api.model.GroupMember2
import api.model.ApiResponse
import app.listeners.ResponseObserver
import app.listeners.ScreenDialogDismissListener
import app.listeners.SettingsCheckedListener
import app.listeners.SettingsToggleListener
import app.listeners.ToggleChangeListener
import app.media.AppUiHelper
import app.media.NetworkUtils

class GroupSettingsActivity : HiltGroupSettingsActivity() {
    /**
     * Set only in init from the "MyClass" extra; null when that extra is missing or not a
     * GroupInfo, and every later read uses safe calls.
     */
    var  group:GroupInfo?=null
    /** The group under the name the settings dispatchers read. */
    val groupInfo: GroupInfo? get() = group
    /**
     * Flags hold 0 or nonzero; all three are sent in every update, so each must hold the current
     * state, not only the one that changed.
     */
    var isMobileVisible=0
    var isWhatsappVisible=0
    var isEmailVisible=0
    var groupId:String?=null
    val viewModel: AdminToolsViewModel by viewModels()
    val adminToolsViewModel: AdminToolsViewModel get() = viewModel
    /**
     * Read from the launching intent and sent as the "location" property of the page-view event.
     */
    var amplitudeLocation: String? = null

    /** The switch the next update changes ("mobile", else email) and its new flag, 1 shown or 0 hidden. */
    var privacyField = ""
    var privacyFlag = 0
    var preferenceType: String
        get() = privacyField
        set(value) { privacyField = value }
    var preferenceValue: Int
        get() = privacyFlag
        set(value) { privacyFlag = value }

    /**
     * Example: field "email" and flag 1 set isEmailVisible to 1, leave mobile and WhatsApp
     * unchanged, then send all three flags.
     */
    fun updatePrivacySettings() {
        // Any field other than "mobile", including the empty default, writes the email flag;
        // WhatsApp is never changed here.
        if (privacyField == "mobile") isMobileVisible = privacyFlag else isEmailVisible = privacyFlag
        sendSettingsUpdate()
    }

    fun updatePreference() = updatePrivacySettings()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.applyWindowStyle(this)
        setContentView(R.layout.activity_group_settings)
        setUpToolbar(resources.getString(R.string.toolbar_group_settings))
        init()
    }

    override fun init() {
        group=intent.getSerializableExtra("MyClass") as? GroupInfo
        amplitudeLocation = intent.getStringExtra("amplitude_location")
        val amplitude = GroupEventTracker(this)

        val eventProperties = JSONObject()
        try {
            // org.json removes a key whose value is null, so a missing group, type or location
            // leaves that property out of the event.
            eventProperties.put("group_id", group?.group?.id)
                .put("group_type", group?.group?.groupType)
                .put("location", amplitudeLocation)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        amplitude.client.logEvent("Group Settings Page Viewed", eventProperties)


        // These fields are what sendSettingsUpdate sends, so they are seeded from the user's
        // status in the group before any switch can change them.
        isMobileVisible=groupInfo?.userStatusInGroup?.isMobileVisible ?: 0
        isWhatsappVisible=groupInfo?.userStatusInGroup?.isWhatsappVisible ?: 0
        isEmailVisible=groupInfo?.userStatusInGroup?.isEmailVisible ?: 0
        // The switches are set before their listeners are attached below, so seeding them fires no
        // change callback.
        switchButtonNumber.isChecked=(isMobileVisible !=0)
        switchButtonWp.isChecked=(isWhatsappVisible !=0)
        switchButtonEmail.isChecked=(isEmailVisible !=0)


        switchButtonNumber.setOnCheckedChangeListener(ToggleChangeListener(0, this))
        switchButtonWp.setOnCheckedChangeListener(SettingsToggleListener(this, 1))
        switchButtonEmail.setOnCheckedChangeListener(SettingsCheckedListener(this, 1))


        //set leave role section
        val role = group?.userStatusInGroup?.role
        // Any other role, including a null status, hides the leave-role row.
        if (role == "ADMIN" || role == "SUBADMIN"){
            rlLeaveRole.visibility = View.VISIBLE
            txtLeaveRole.run {
                if (role == "ADMIN"){
                    text = resources.getString(R.string.leave_admin_role)
                }else{
                    if (role == "SUBADMIN"){
                        text = resources.getString(R.string.leave_sub_admin_role)
                    }
                }
            }
        }else{
            rlLeaveRole.visibility = View.GONE
        }

        rlLeaveRole.setOnClickListener(PositionClickListener(11, this))

        rlGroupLeave.setOnClickListener(ActionClickListener(15, this))
    }
    fun performAction(from:String){
        val builder = AlertDialog.Builder(this, R.style.CustomDialogTheme)
        // Only "leave_admin_sub_admin" picks the leave-role message; any other value gets the
        // leave-group message.
        if (from=="leave_admin_sub_admin"){
            builder.setMessage(resources.getString(R.string.are_you_leave_role))

        }else{
            builder.setMessage(resources.getString(R.string.are_you_leave_group))

        }
        // The dialog cannot be dismissed by back or an outside tap; yes receives from so it can
        // tell the two actions apart.
        builder.setCancelable(false)
        builder.setPositiveButton(resources.getString(R.string.yes), MultiActionDialogListener(from,this@GroupSettingsActivity))
        builder.setNegativeButton(resources.getString(R.string.no),
            ScreenDialogDismissListener(8)
        )
        val dialog = builder.create()
        dialog.show()
    }

        fun sendSettingsUpdate() {
            val settingsMap = HashMap<String, Any>().apply {
                put("group", group?.group?.id.toString())
                put("isMobileVisible", isMobileVisible)
                put("isWhatsappVisible", isWhatsappVisible)
                put("isEmailVisible", isEmailVisible)
                put("isPreference", 1)
            }

            // Without a network, nothing is sent and the retry dialog is toggled instead.
            if (NetworkUtils.isNetworkAvailable(this)) {
                val call = viewModel
                    .adminToolsRepository
                    .apiClient
                    .updateMobileVisibility(settingsMap)

                // Each call gets its own LiveData that the callback fills; observed with this
                // activity as lifecycle owner, the result reaches the observer only while the
                // activity is started.
                val liveData = MutableLiveData<ApiResponse<GroupMember2>>()

                call.enqueue(
                    ProfileListCallback(
                        liveData
                    )
                )

                liveData.observe(this, ResponseObserver(15, this)
                )

            } else {
                getString(R.string.internet_error)
                toggleRetryDialog()
            }
        }
}

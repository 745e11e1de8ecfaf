/*
 * Settings screen. onCreate applies the light status bar, layout and toolbar, then runs init,
 * which logs a page-view event, reads the refresh token and the stored phone number into fields,
 * shows the version line and gives each row a click listener. Each listener gets this activity and
 * an integer code, and the support and logout rows share AppSettingClickListener, told apart by
 * codes 0 and 1.
 */
package com.fendeno.app.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.fendeno.app.viewmodel.AuthViewModel
import com.fendeno.ljuniversity.app.R
import api.model.ProfileResponse
import signature.AppSignatureHelper
import app.profile.GroupEventTracker
import app.listeners.ActivityClickListener
import app.listeners.AppSettingClickListener
import app.listeners.DispatchingClickListener
import app.listeners.PositionClickListener
import listeners.ViewSponsorClickListener
import app.listeners.AppSettingHiltActivity
import app.media.AppUiHelper
import app.media.PreferenceStore

class AppSettingActivity : AppSettingHiltActivity() {

    /**
     * A lazy delegate, so the AuthViewModel is created only when its value is first read.
     */
    val authViewModelLazy: Lazy<AuthViewModel> = viewModels()

    /**
     * Created in init and null before it runs.
     */
    var preferenceStore: PreferenceStore? = null

    /**
     * Sent with the logout so the server can revoke it.
     */
    var refreshToken: String? = ""
    /**
     * The signed-in number, quoted in the account-deletion mail.
     */
    var mobileNumber: String? = null

    @SuppressLint("SetTextI18n")
    override fun init() {
        GroupEventTracker(this).client.logEvent("App Settings Page Viewed", null)
        preferenceStore = PreferenceStore(this)
        refreshToken = preferenceStore?.getRefreshToken()
        // The profile is read only when the "user_data" key exists; otherwise mobileNumber stays
        // null.
        if (preferenceStore?.prefs?.contains("user_data") == true) {
            val userData = preferenceStore?.getUserData() as ProfileResponse?
            mobileNumber = userData?.phoneNumber
        }
        // The version number is fixed text here, and the app name comes from resources.
        val version = "Version: 1.0.8 | ${getString(R.string.app_name)}"
        findViewById<TextView>(R.id.txtVersionAndName).text = version

        findViewById<RelativeLayout>(R.id.rlSupport)
            .setOnClickListener(
                AppSettingClickListener(
                    this,
                    INITIAL_STATE
                )
            )
        findViewById<RelativeLayout>(R.id.rlPrivacy).setOnClickListener(DispatchingClickListener(9, this))
        findViewById<RelativeLayout>(R.id.rlTerms).setOnClickListener(ActivityClickListener(7, this))

        // Account settings offers deleting the account through support.
        findViewById<RelativeLayout>(R.id.rlAccountSetting).setOnClickListener(PositionClickListener(7, this))

        findViewById<RelativeLayout>(R.id.rlLogOut)
            .setOnClickListener(
                AppSettingClickListener(this, 1)
            )


        // Both operands are fixed literals, so this is always true and the handler, which shows
        // the app's SMS signature hash, is always attached.
        if ("lju" != "core") {
            val appSignatureHashHelper = AppSignatureHelper(this)
            findViewById<RelativeLayout>(R.id.rlProud)
                .setOnClickListener(ViewSponsorClickListener(7, this, appSignatureHashHelper))
        }

    }


    /**
     * Left empty because this screen has no load to repeat.
     */
    override fun onRetry() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)

        setContentView(R.layout.activity_app_setting)

        setupToolbar("App Settings")
        // init runs after setContentView because it looks up views in this layout.
        init()
    }

    companion object {
        private const val INITIAL_STATE = 0
    }
}

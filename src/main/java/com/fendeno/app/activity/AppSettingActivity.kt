package com.fendeno.app.activity

import analytics.AnalyticsClient
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.fendeno.app.viewmodel.AuthViewModel
import com.fendeno.ljuniversity.app.R
import api.model.ProfileResponse
import signature.AppSignatureHelper
import app.profile.GroupEventTracker
import app.listeners.AppSettingClickListener
import app.listeners.AppSettingHiltActivity
import app.media.AppUiHelper
import app.media.PreferenceStore

class AppSettingActivity : AppSettingHiltActivity() {

    private val authViewModel: AuthViewModel by viewModels()

    private var sessionManager: PreferenceStore? = null

    private var userName: String? = ""
    private var userId: String? = null

    @SuppressLint("SetTextI18n")
    override fun init() {
        (GroupEventTracker(this).analytics as AnalyticsClient)
            .logEvent("App Settings Page Viewed", null)
        sessionManager = PreferenceStore(this)
        userName = sessionManager?.instance?.refreshToken
        // user_data is read only when the key exists. The cast accepts null but throws if the
        // stored object is not a ProfileResponse.
        if (sessionManager?.instance?.prefs?.contains("user_data") == true) {
            val userData = sessionManager?.instance?.userData as ProfileResponse?
            userId = userData?.phoneNumber
        }
        val version = "Version: 1.0.8 | ${getString(R.string.app_name)}"
        findViewById<TextView>(R.id.txtVersionAndName).text = version

        // Support and log-out share AppSettingClickListener; the second argument, 0 here and 1
        // below, selects the action it runs.
        findViewById<RelativeLayout>(R.id.rlSupport)
            .setOnClickListener(
                AppSettingClickListener(
                    this,
                    INITIAL_STATE
                )
            )
        findViewById<RelativeLayout>(R.id.rlPrivacy).setOnClickListener {
            WebViewActivity.open(this, "Privacy Policy", config.privacyPolicyUrl)

        }
        findViewById<RelativeLayout>(R.id.rlTerms).setOnClickListener {

            WebViewActivity.open(this, "Terms & Conditions", config.termsOfUseUrl)
        }

        findViewById<RelativeLayout>(R.id.rlAccountSetting).setOnClickListener {

            startActivity(Intent(this, AccountSettingActivity::class.java))
        }

        findViewById<RelativeLayout>(R.id.rlLogOut)
            .setOnClickListener(
                AppSettingClickListener(this, 1)
            )


        // Both operands are fixed literals, so this is always true and the card handler is always
        // attached.
        if ("lju" != "core") {
            val appSignatureHashHelper = AppSignatureHelper(this)
            findViewById<RelativeLayout>(R.id.rlProud)
                .setOnClickListener {

                    EbusinessCard.welcome(this).showBusinessCardDialog(appSignatureHashHelper)
                }
        }

    }


    /**
     * This screen has nothing to reload.
     */
    override fun onRetry() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)

        // The layout must be set before setupToolbar and init, which look up views in it.
        setContentView(R.layout.activity_app_setting)

        setupToolbar("App Settings")
        init()
    }

    companion object {
        private const val INITIAL_STATE = 0
    }
}

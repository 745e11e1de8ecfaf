/*
 * Runs the OTP entry screen. init reads the country code and number from intent extras, shows
 * them, and loads the FCM token, stored user id and language from PreferenceStore. It then starts
 * the countdown timer, watches the OTP field, wires the resend button and starts the SMS
 * Retriever. smsReceiver listens for the local "otp_update" broadcast between onResume and
 * onPause. It copies the first six-digit run into the OTP field, and that edit goes through the
 * same watcher that enables submit.
 */
package com.fendeno.app.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.fendeno.app.customview.OtpEditText
import app.listeners.ActionClickListener2
import app.listeners.BaseOtpActivity
import app.listeners.ClickDispatcher2
import app.listeners.OtpCountDownTimer
import app.media.AppUiHelper
import app.media.NetworkUtils
import api.model.ProfileResponse
import com.fendeno.app.viewmodel.AuthViewModel
import com.fendeno.ljuniversity.app.R
import java.util.regex.Pattern

class OtpActivity : BaseOtpActivity() {
    /**
     * Stays "" unless PreferenceStore holds a valid token under "pref_fcm_token".
     */
    var fcmToken: String = ""
    /**
     * Language sent with the verification; the one chosen on the language screen, else English.
     */
    var language: String = ""
    /**
     * Created in init; it is null before init runs.
     */
    private var sessionManager: app.media.PreferenceStore? = null
    /**
     * Set only when the stored profile has a non-empty id.
     */
    private var userId: String = ""
    override fun init() {
        // A missing extra is null, and the string template then prints it as "null".
        var countryCode = intent.getStringExtra("country_code")
        var mobileNumber = intent.getStringExtra("mobile_number")
        // mobile number is shown in groups of five digits
        var countryCodeStr = "$countryCode ${
            mobileNumber?.chunked(5)
                ?.joinToString(" ")
        }"
        // For example, code "+91" and number "9876543210" give the resend prompt followed by "+91
        // 98765 43210".
        var otpSendCode = getString(R.string.otp_send_to) + " " + countryCodeStr
        var builder = SpannableString(otpSendCode)
        AppUiHelper.applyColorSpan(
            this@OtpActivity,
            builder, otpSendCode,
            countryCodeStr
        )
        findViewById<TextView>(R.id.txtSendOtpNumber).setText(builder)

        sessionManager = app.media.PreferenceStore(this)
        // a stored token that is not usable reads as ""
        val storedToken = sessionManager?.let {
            val token = it.getRaw<String>("pref_fcm_token")
            if (NetworkUtils.isValidString(token)) token else ""
        }
        // The token is read and checked twice; the second read yields the same value, and toString
        // turns it into fcmToken.
        if (NetworkUtils.isValidString(storedToken)) {
            fcmToken = sessionManager?.let {
                val token = it.getRaw<String>("pref_fcm_token")
                if (NetworkUtils.isValidString(token)) token else ""
            }.toString()
        }

        // A user is stored only after a verification, so a first sign-in keeps userId "".
        val storedUserId = if (sessionManager?.prefs?.contains("user_data") == true) (sessionManager?.getUserData() as ProfileResponse?)?.id else null
        if (NetworkUtils.isNotEmpty(storedUserId)) {
            userId = storedUserId.toString()
        }
        language = sessionManager?.getLanguage().orEmpty().ifEmpty { "en" }
        // The timer is started once per init, that is, once per onCreate.
        OtpCountDownTimer(this@OtpActivity).start()
        findViewById<OtpEditText>(R.id.edtOtp).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Any edit hides the wrong-OTP message. Submit is enabled only at exactly six
            // characters. The mobile value joins code and number without a separator, for example
            // "+91" + "9876543210" gives "+919876543210"; a null part appears as "null".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.txtWrongOtp).visibility = View.GONE
                var mobile = (countryCode + mobileNumber).toString()
                if (findViewById<OtpEditText>(R.id.edtOtp).length() != 0 && findViewById<OtpEditText>(R.id.edtOtp).length() == 6) {
                    findViewById<TextView>(R.id.txtSubmitOtp).isEnabled = true
                    findViewById<TextView>(R.id.txtSubmitOtp).setOnClickListener(
                        ClickDispatcher2(
                            15,
                            this@OtpActivity,
                            mobile
                        )
                    )
                } else {
                    findViewById<TextView>(R.id.txtSubmitOtp).isEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable?) {}

        })
        // Resend receives the code and number as they came from the intent, not the joined string.
        findViewById<TextView>(R.id.txtReSendOtp).setOnClickListener(
            ActionClickListener2(
                4,
                this@OtpActivity,
                countryCode,
                mobileNumber
            )
        )

        // starts listening for the incoming OTP message
        SmsRetriever.getClient(this).startSmsRetriever()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp)
        AppUiHelper.setLightStatusBar(this)
        init()
    }

    /**
     * Unregistering here pairs with the registration in onResume, so the receiver is only active
     * while the screen is in front.
     */
    public override fun onPause() {
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(smsReceiver)
        super.onPause()
    }

    public override fun onResume() {
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(smsReceiver, IntentFilter("otp_update"))
        super.onResume()
    }

    override fun onRetry() {}

    val viewModel: Lazy<AuthViewModel> = viewModels()

    /**
     * This property is initialised at construction, before onResume first registers it.
     */
    private val smsReceiver = object : BroadcastReceiver() {

        // The empty alternative lets the match start anywhere, so find() takes the first six
        // consecutive digits. For example, "code 123456 expires" yields "123456", and an
        // eight-digit run yields its first six.
        val pattern: Pattern = Pattern.compile("(|^)\\d{6}")

        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without the "name" extra is ignored.
            val message = intent.getStringExtra("name")
            message?.let {
                val matcher = pattern.matcher(it)
                if (matcher.find()) {
                    // setText fires the OTP watcher, so a six-digit match enables submit at once.
                    findViewById<OtpEditText>(R.id.edtOtp).setText(matcher.group(0))
                }
            }
        }
    }
}

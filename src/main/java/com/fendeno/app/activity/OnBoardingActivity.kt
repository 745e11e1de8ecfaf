/*
 * Builds the onboarding screen: a terms sentence whose terms and privacy-policy phrases become
 * tappable, coloured, underlined links, plus a mobile-number field that unlocks the next button.
 * onCreate inflates the layout and sets the light status bar before calling init, and init looks
 * every view up by id, so it must run after setContentView. The spannable text is built once. The
 * text watcher re-checks the field length on every edit and attaches the click listener whenever
 * the length is in range.
 */
package com.fendeno.app.activity

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import app.listeners.ActivityClickListener
import app.listeners.BaseOnBoardingActivity
import app.media.AppUiHelper
import app.media.PrivacyPolicyLink
import app.media.TermsLink
import com.fendeno.app.viewmodel.AuthViewModel
import com.fendeno.ljuniversity.app.R

class OnBoardingActivity : BaseOnBoardingActivity() {
    override fun init() {
        var txtNextOnBoarding = findViewById<TextView>(R.id.txtNextOnBoarding)
        // The next button starts disabled and stays so until the watcher below sees a number of
        // acceptable length.
        txtNextOnBoarding.isEnabled = false
        var textTermsAndCondition = findViewById<TextView>(R.id.txtTermsAndCondition)
        var textTermsAndCondition2: String =
            resources.getString(R.string.terms_of_services)
        var textTermsAndCondition3: String = getString(R.string.terms)
        var textTermsAndCondition4: String = getString(R.string.privacy_policy)
        // indexOf finds only the first occurrence and returns -1 when the phrase is absent from
        // the sentence; a start of -1 makes setSpan throw IndexOutOfBoundsException.
        var startTermsAndConditionIndex = textTermsAndCondition2.indexOf(textTermsAndCondition3)
        var endTermsAndConditionIndex =
            startTermsAndConditionIndex + textTermsAndCondition3.length
        var startPrivacyPolicyIndex = textTermsAndCondition2.indexOf(textTermsAndCondition4)
        var endPrivacyPolicyIndex = startPrivacyPolicyIndex + textTermsAndCondition4.length

        var sb: SpannableString = SpannableString(textTermsAndCondition2)
        val termsLink = TermsLink(this)
        val privacyPolicyLink = PrivacyPolicyLink(this)
        // TermsLink is attached to the terms phrase as its click handler.
        sb.setSpan(
            termsLink,
            startTermsAndConditionIndex,
            endTermsAndConditionIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Both phrases get the same colour resource; this span and the underline below reuse the
        // terms range, recomputed with indexOf.
        val termsAndCondition = ForegroundColorSpan(
            ContextCompat.getColor(this, R.color.color_terms_condition)
        )
        sb.setSpan(
            termsAndCondition,
            textTermsAndCondition2.indexOf(textTermsAndCondition3),
            textTermsAndCondition2.indexOf(textTermsAndCondition3) + textTermsAndCondition3.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val termsAndConditionUnderline: UnderlineSpan = UnderlineSpan()
        sb.setSpan(
            termsAndConditionUnderline,
            textTermsAndCondition2.indexOf(textTermsAndCondition3),
            textTermsAndCondition2.indexOf(textTermsAndCondition3) + textTermsAndCondition3.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // PrivacyPolicyLink is attached to the privacy-policy phrase as its click handler.
        sb.setSpan(
            privacyPolicyLink,
            startPrivacyPolicyIndex,
            endPrivacyPolicyIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Colour and underline for the privacy phrase cover the same range as the privacy link
        // span.
        val privacyPolicy = ForegroundColorSpan(
            ContextCompat.getColor(this, R.color.color_terms_condition)
        )
        sb.setSpan(
            privacyPolicy,
            textTermsAndCondition2.indexOf(textTermsAndCondition4),
            textTermsAndCondition2.indexOf(textTermsAndCondition4) + textTermsAndCondition4.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val privacyPolicyUnderline = UnderlineSpan()
        sb.setSpan(
            privacyPolicyUnderline,
            textTermsAndCondition2.indexOf(textTermsAndCondition4),
            textTermsAndCondition2.indexOf(textTermsAndCondition4) + textTermsAndCondition4.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The string carries six spans, three on each phrase: a link, a colour and an underline.
        textTermsAndCondition.text = sb
        // Without this movement method the TextView would not route taps to the link spans on the
        // two phrases.
        textTermsAndCondition.movementMethod = LinkMovementMethod.getInstance()

        findViewById<EditText>(R.id.edtMobileNumber)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // The button is enabled only for lengths 6 through 11. For example, 5 characters
                // stay disabled, 6 enable it, and 12 disable it again. Each qualifying edit sets a
                // fresh ActivityClickListener, replacing the previous one.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val endIndex = 5
                    if (findViewById<EditText>(R.id.edtMobileNumber).length() != 0 && findViewById<EditText>(
                            R.id.edtMobileNumber
                        ).length() > endIndex
                        && findViewById<EditText>(R.id.edtMobileNumber).length() < 12
                    ) {
                        findViewById<TextView>(R.id.txtNextOnBoarding).isEnabled = true
                        findViewById<TextView>(R.id.txtNextOnBoarding).setOnClickListener(
                            ActivityClickListener(28, this@OnBoardingActivity)
                        )
                    } else {
                        findViewById<TextView>(R.id.txtNextOnBoarding).isEnabled = false
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })
    }

    /**
     * viewModels() returns a Lazy, so the AuthViewModel is created only when its value is first
     * read.
     */
    val viewModel: Lazy<AuthViewModel> = viewModels()

    /**
     * Layout and status bar must be set before init, because init finds its views by id.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_on_boarding)
        AppUiHelper.setLightStatusBar(this)
        init()
    }

    override fun onRetry() {}
}

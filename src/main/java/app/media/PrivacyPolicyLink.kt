/*
 * Clickable span that opens the privacy policy page through AppUiHelper.openUrl, keeping the
 * default link styling.
 */
package app.media

import android.content.Context
import android.text.style.ClickableSpan
import android.view.View

class PrivacyPolicyLink(val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        AppUiHelper.openUrl(
            context,
            "https://app-host.example/privacy-policy"
        )
    }
}

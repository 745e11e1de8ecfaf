/*
 * Clickable span that opens the terms of service page through AppUiHelper.openUrl; its draw
 * override skips the default link color and underline.
 */
package app.media

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class TermsLink(val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        AppUiHelper.openUrl(
            context,
            "https://app-host.example/terms-of-service"
        )
    }

    override fun updateDrawState(paint: TextPaint) {
        paint.isUnderlineText = false
    }
}

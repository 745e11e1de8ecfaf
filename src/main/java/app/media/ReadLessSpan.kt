/*
 * Clickable span that passes its stored text, TextView and tag to AppUiHelper.setExpandableText
 * with null last; drawn underlined but without link color.
 */
package app.media

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

class ReadLessSpan(
    val text: String,
    val textView: TextView,
    val tag: String
) : ClickableSpan() {
    override fun onClick(widget: View) {
        AppUiHelper.setExpandableText(
            text,
            textView,
            tag,
            null
        )
    }

    override fun updateDrawState(paint: TextPaint) {
        paint.isUnderlineText = true
    }
}

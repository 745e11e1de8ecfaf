/*
 * Span that sets the given typeface for both drawing and measuring, so measured widths match the
 * rendered text.
 */
package app.media

import android.graphics.Typeface
import android.text.TextPaint

class CustomTypefaceSpan(private val typeface: Typeface) : android.text.style.TypefaceSpan("") {
    override fun updateDrawState(paint: TextPaint) {
        paint.typeface = typeface
    }

    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = typeface
    }
}

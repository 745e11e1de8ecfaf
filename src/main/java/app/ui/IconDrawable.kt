/*
 * Draws a placeholder avatar: a disc in the background colour with the text centred on it, painted
 * by two anti-aliased paints built once at construction. draw reads the current bounds on every
 * call, so the icon follows whatever size it is given, while alpha and colour filter changes go to
 * both paints together.
 */
package app.ui

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable

/**
 * A filled circle with the given text centred on it, used as a profile icon until the picture
 * loads.
 */
class IconDrawable(
    private val text: String,
    typeface: Typeface?,
    textSize: Float,
    textColor: Int,
    backgroundColor: Int
) : Drawable() {

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = backgroundColor }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = textColor
        this.textSize = textSize
        this.typeface = typeface
        textAlign = Paint.Align.CENTER
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        // The disc fits the shorter side: bounds of 100 by 60 give a radius of 30 at the centre,
        // so it never spills past the bounds.
        val radius = minOf(b.width(), b.height()) / 2f
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, circlePaint)
        // Ascent is negative, so moving the baseline by half of descent plus ascent puts the
        // middle of the glyphs, not their baseline, on the centre.
        val y = b.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(text, b.exactCenterX(), y, textPaint)
    }

    /**
     * Sized from the text: a 40 px text size gives a 100 px intrinsic width and height.
     */
    override fun getIntrinsicWidth(): Int = (textPaint.textSize * 2.5f).toInt()

    override fun getIntrinsicHeight(): Int = (textPaint.textSize * 2.5f).toInt()

    override fun setAlpha(alpha: Int) {
        circlePaint.alpha = alpha
        textPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        circlePaint.colorFilter = colorFilter
        textPaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}

/*
 * Draws a string over an oval filled with fillColor, using a StaticLayout that TextDrawable
 * rebuilds on each bounds change along with centerX, centerY and textOffsetX. The constructor
 * measures the text to set its starting bounds. draw then paints the oval across the bounds and
 * the layout shifted up by half the font's ascent-to-descent span, painting nothing while layout
 * is null.
 */
package app.text

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import kotlin.math.abs

class CenteredTextDrawable(
    text: String?,
    typeface: Typeface?,
    textSize: Float,
    textColor: Int,
    fillColor: Int
) : TextDrawable(textColor) {

    val text: String
    var textSize: Float = 0f
    val textScale = 1f
    val fillPaint: Paint
    var layout: StaticLayout? = null
    var centerX: Float = 0f
    var centerY: Float = 0f
    var textOffsetX: Float = 0f
    val alignment = Layout.Alignment.ALIGN_CENTER

    init {
        this.text = text ?: ""
        textPaint.typeface = typeface
        this.textSize = textSize
        textPaint.textSize = textSize

        // compute drawable bounds
        val textString = this.text.toString()
        var strWidth = textPaint.measureText(textString).toInt()
        // Splits on \r\n, \r or \n, sums each line's glyph-box height, and widens strWidth when a
        // line box is wider than the whole-string measurement.
        val strHeight = Regex("\r\n|\r|\n").split(textString).fold(0, {acc, str ->
            val lineBounds = Rect()
            textPaint.getTextBounds(str, 0, str.length, lineBounds)
            strWidth = Math.max(lineBounds.width(), strWidth)
            return@fold acc + lineBounds.height()
        })
        textPaint.textSize = textSize * textScale

        // Pads the height by half the ascent-to-descent span: ascent -20 and descent 5 give
        // round(-12.5) = -12, so it grows by 12. Assigning bounds calls setBounds, which runs
        // onBoundsChange when this rect differs from the empty default.
        bounds = Rect(0, 0, strWidth, strHeight + abs((Math.round((textPaint.ascent() - textPaint.descent()) / (2f * textScale)) / textScale).toInt()))

        // configure the fill paint
        fillPaint = Paint()
        // A zero fillColor keeps Paint's default color.
        if (fillColor != 0) fillPaint.color = fillColor
        fillPaint.isAntiAlias = true
        fillPaint.style = Paint.Style.FILL
    }

    final override fun draw(canvas: Canvas) {
        val drawBounds = RectF(bounds)
        if (!enabled || layout == null) {
            return
        }

        canvas.save()

        // draw an oval filled with a selected color
        canvas.drawOval(drawBounds, fillPaint)

        val x = centerX + textOffsetX
        val y = centerY
        var ty = 0f

        // move text to center of oval
        if (layout != null) {
            textPaint.textSize = textSize * textScale
            // Same half-span as the bounds padding, but negative, so the layout's top starts that
            // far above the center point.
            ty += (Math.round((textPaint.ascent() - textPaint.descent()) / (2f * textScale)) / textScale).toInt()
            canvas.translate(x, y + ty)
            layout?.draw(canvas)
        }

        canvas.restore()
    }

}

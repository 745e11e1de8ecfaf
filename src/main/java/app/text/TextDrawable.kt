/*
 * Holds the text paint and the Drawable plumbing shared by text drawables: alpha and color filter
 * go straight to textPaint, and every bounds change refreshes the center, horizontal offset and
 * StaticLayout. Opacity is reported as unknown.
 */
package app.text

import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.StaticLayout
import android.text.TextPaint

/**
 * A [Drawable] that displays text in a centered [TextPaint] with a [StaticLayout].
 */
abstract class TextDrawable(textColor: Int) : Drawable() {
    val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    val drawBounds = Rect()
    val enabled = true

    init {
        textPaint.style = Paint.Style.FILL
        textPaint.color = textColor
        textPaint.isAntiAlias = true
        textPaint.isSubpixelText = true
    }

    final override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)

        // This cast lets the body write CenteredTextDrawable's fields; on any other subclass it
        // throws ClassCastException.
        this as CenteredTextDrawable

        // update field values
        this.centerX = bounds.exactCenterX()
        this.centerY = bounds.exactCenterY()
        // For a 200-wide rect, LEFT alignment gives -100 and RIGHT gives 100.
        this.textOffsetX = when (textPaint.textAlign) {
            Paint.Align.LEFT -> -bounds.width() / 2f
            Paint.Align.RIGHT -> bounds.width() / 2f
            else -> 0f
        }
        // Wraps at the bounds width (at least zero), with line spacing multiplier 1, no added
        // spacing and no font padding.
        this.layout = StaticLayout(
            this.text,
            this.textPaint,
            Math.max(bounds.width(), 0),
            this.alignment,
            1f, 0f, false
        )

        drawBounds.set(bounds)
    }

    final override fun getOpacity() = PixelFormat.UNKNOWN

    final override fun setAlpha(value: Int) {
        textPaint.alpha = value
    }

    final override fun getAlpha() = textPaint.alpha

    final override fun getConstantState(): ConstantState =
        object : ConstantState() {
            override fun getChangingConfigurations(): Int = 0
            // Returns this same instance, so every drawable made from this state shares its paint
            // and bounds.
            override fun newDrawable(): Drawable = this@TextDrawable
        }

    final override fun setColorFilter(filter: ColorFilter?) {
        textPaint.colorFilter = filter
    }

}

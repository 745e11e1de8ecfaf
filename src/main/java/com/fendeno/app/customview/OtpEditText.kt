package com.fendeno.app.customview

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Entry field for the six-digit sign-in code: digits only, at most six, spaced apart.
 */
class OtpEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {
    init {
        // A numeric keyboard only; the length filter on the next line is what keeps the field at
        // six characters.
        inputType = InputType.TYPE_CLASS_NUMBER
        // Typed or pasted text beyond six characters is cut off by the filter, not rejected as a
        // whole.
        filters = arrayOf(InputFilter.LengthFilter(6))
        letterSpacing = 0.5f
    }
}

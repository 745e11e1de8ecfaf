/*
 * Each touch makes this row's other-links field focusable in touch mode; returning false leaves
 * the event unconsumed, so normal touch handling follows.
 */
package app.fragments

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.fendeno.ljuniversity.app.R

class OtherLinksFocusTouchListener(
    private val rowView: View
) : View.OnTouchListener {

    override fun onTouch(view: View, motionEvent: MotionEvent?): Boolean {
        rowView.findViewById<EditText>(R.id.edtOtherLinks).isFocusableInTouchMode = true
        return false
    }
}

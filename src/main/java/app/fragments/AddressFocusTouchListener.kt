/*
 * On every touch, makes the host fragment's address field focusable in touch mode, then returns
 * false so the touch is not consumed and the view's normal handling still runs.
 */
package app.fragments

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.fendeno.ljuniversity.app.R

class AddressFocusTouchListener(
    private val fragment: OrganizationDetailsFragment,
) : View.OnTouchListener {

    override fun onTouch(view: View, motionEvent: MotionEvent?): Boolean {
        fragment.requireView().findViewById<EditText>(R.id.edtAddress).isFocusableInTouchMode = true
        return false
    }
}

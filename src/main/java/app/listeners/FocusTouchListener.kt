/*
 * Handles touches for two screens, chosen by kind. Kind 0 hides the soft keyboard while a finger
 * moves over a view in AddDealActivity. Any other kind makes the current designation field of
 * WorkDurationFragment focusable in touch mode. Both branches return false, so the event is not
 * consumed.
 */
package app.listeners

import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.fendeno.app.activity.AddDealActivity
import app.fragments.WorkDurationFragment
import com.fendeno.ljuniversity.app.R

class FocusTouchListener(
    private val kind: Int,
    private val target: Any
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        when (kind) {
            0 -> {
                val activity = target as AddDealActivity
                v.performClick()
                // Action 2 is MotionEvent.ACTION_MOVE, and "input_method" is the input method
                // service name. The keyboard is hidden only when isAcceptingText is true.
                if (event != null && event.action == 2) {
                    val imm = activity.getSystemService("input_method") as InputMethodManager
                    if (imm.isAcceptingText) {
                        imm.hideSoftInputFromWindow(v.windowToken, 0)
                    }
                }
                return false
            }

            else -> {
                val fragment = target as WorkDurationFragment
                // requireView throws if the fragment has no view at the time of the touch.
                val editText = fragment.requireView().findViewById<EditText>(R.id.edtCurrentDesignation)
                editText.setFocusableInTouchMode(true)
                return false
            }
        }
    }
}

package app.listeners

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Dismiss listener shared by the close buttons of several bottom sheets.
 *
 * Every [type] value dismisses the dialog; the value only tells apart the
 * screens the listener is created for.
 *
 * @param dialog The [BottomSheetDialog] to be dismissed.
 * @param type Identifies the bottom sheet the listener belongs to.
 */
class DialogDismissListener2(private val dialog: BottomSheetDialog, private val type: Int) : View.OnClickListener {

    /**
     * Dismisses the dialog this listener was constructed with.
     *
     * @param v The dismiss button that was clicked, or null.
     */
    override fun onClick(v: View?) {
        // Every branch does the same thing, so any type value, including unknown ones, dismisses
        // the dialog.
        when (type) {
            0 -> {
                dialog.dismiss()
            }
            1 -> {
                dialog.dismiss()
            }
            2 -> {
                dialog.dismiss()
            } else -> {
                dialog.dismiss()
            }
        }
    }
}

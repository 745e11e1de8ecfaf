/*
 * Dismisses the dialog for every kind; kind only changes how a null dialog is treated.
 */
package app.listeners

import android.content.DialogInterface

class CancelClickListener(private val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> dialog?.dismiss()
            1 -> dialog?.dismiss()
            // Kinds 2, 3, 9 and 11 use a non-null assertion and so throw on a null dialog, while
            // every other kind skips a null dialog.
            2 -> dialog!!.dismiss()
            3 -> dialog!!.dismiss()
            4 -> dialog?.dismiss()
            5 -> dialog?.dismiss()
            6 -> dialog?.dismiss()
            7 -> dialog?.dismiss()
            8 -> dialog?.dismiss()
            9 -> dialog!!.dismiss()
            10 -> dialog?.dismiss()
            11 -> dialog!!.dismiss()
            else -> dialog?.dismiss()
        }
    }
}

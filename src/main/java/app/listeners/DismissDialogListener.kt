/*
 * Closes the clicked dialog and ignores the clicked button id. The constructor's i selects a
 * branch, but every branch from 0 to 9 dismisses, and any other value cancels instead.
 */
package app.listeners

import android.content.DialogInterface

class DismissDialogListener(val i: Int): DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, id: Int) {

        when(i) {

            0 -> {
                dialog?.dismiss()
            }

            1 -> {
                dialog?.dismiss()
            }

            2 -> {
                dialog?.dismiss()
            }

            // The !! in branches 3, 4 and 7 throws NullPointerException if the dialog is null,
            // where the other branches simply do nothing.
            3 -> {
                dialog!!.dismiss()
            }

            4 -> {
                dialog!!.dismiss()
            }

            5 -> {
                dialog?.dismiss()
            }

            6 -> {
                dialog?.dismiss()
            }

            7 -> {
                dialog!!.dismiss()
            }

            8 -> {
                dialog?.dismiss()
            }

            9 -> {
                dialog?.dismiss()
            }

            else -> {
                // cancel, unlike dismiss, also notifies the dialog's cancel listener.
                dialog!!.cancel()
            }

        }


    }


}

/*
 * Dismisses the dialog whose button was clicked, for every constructor code; the clicked button
 * index passed to onClick is not read, because the branch is chosen by this.action.
 */
package app.listeners

import android.content.DialogInterface

class ActivityDialogDismissListener(private val action: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, action: Int) {
        when(this.action){
            0 -> {if (dialog != null) { dialog.dismiss() }}
            1 -> {if (dialog != null) { dialog.dismiss() }}
            2 -> {if (dialog != null) { dialog.dismiss() }}
            3 -> {if (dialog != null) { dialog.dismiss() }}
            // Codes 4 to 7, 10 and any other value assert a non-null dialog and throw on null;
            // codes 0 to 3, 8 and 9 skip a null dialog.
            4 -> {dialog!!.dismiss()}
            5 -> {dialog!!.dismiss()}
            6 -> {dialog!!.dismiss()}
            7 -> {dialog!!.dismiss()}
            8 -> {if (dialog != null) { dialog.dismiss() }}
            9 -> {if (dialog != null) { dialog.dismiss() }}
            10 -> {dialog!!.dismiss()}
            else -> {dialog!!.dismiss()}
        }
    }
}

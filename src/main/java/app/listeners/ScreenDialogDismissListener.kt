package app.listeners

import android.content.DialogInterface

/**
 * Dismisses the clicked dialog for every constructor code; the button index passed to onClick is
 * not read, because the when branches on this.action.
 */
class ScreenDialogDismissListener(private val action: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, action: Int) {
        when(this.action){
            0 -> {if(dialog != null) { dialog.dismiss() } }
            1 -> {if(dialog != null) { dialog.dismiss() } }
            2 -> {if(dialog != null) { dialog.dismiss() }}
            3 -> {if(dialog != null) { dialog.dismiss() }}
            4 -> {if(dialog != null) { dialog.dismiss() }}
            5 -> {if(dialog != null) { dialog.dismiss() }}
            // Codes 6 to 9, 11, 13 and any other value outside 0 to 13 assert a non-null dialog
            // and throw on null; codes 0 to 5, 10 and 12 skip a null dialog.
            6 -> {dialog!!.dismiss()}
            7 -> {dialog!!.dismiss()}
            8 -> {dialog!!.dismiss()}
            9 -> {dialog!!.dismiss()}
            10 -> {if(dialog != null) { dialog.dismiss() } }
            11 -> {dialog!!.dismiss()}
            12 -> {if(dialog != null) { dialog.dismiss() }}
            13 -> {dialog!!.dismiss()}
            else -> {dialog!!.dismiss()}
            }
        }
    }

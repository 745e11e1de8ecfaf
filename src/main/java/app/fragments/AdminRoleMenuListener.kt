/*
 * Popup-menu handler for one admin entry. Any item opens a non-cancelable yes/no dialog. The yes
 * button goes to DialogActionListener2 with the fragment, role and index, and the no button goes
 * to ActivityDialogDismissListener.
 */
package app.fragments

import android.app.AlertDialog
import android.view.MenuItem
import android.widget.PopupMenu
import app.listeners.ActivityDialogDismissListener
import app.listeners.DialogActionListener2
import com.fendeno.ljuniversity.app.R

class AdminRoleMenuListener(
    val fragment: AdminsFragment, private val role: String,
    private val index: Int
) : PopupMenu.OnMenuItemClickListener {

    /**
     * The tapped item is never read, so every menu item produces the same dialog.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        val alertDialog = AlertDialog.Builder(fragment.requireContext(), R.style.CustomDialogTheme)

        // The leave-role message is used when the fragment's currentUserId equals role; otherwise
        // the remove-admin message is used.
        if (fragment.currentUserId == role) {
            alertDialog.setMessage(fragment.resources.getString(R.string.are_you_leave_role))
        } else {
            alertDialog.setMessage(fragment.resources.getString(R.string.remove_admin))
        }

        alertDialog.setCancelable(false)
        alertDialog.setPositiveButton(
            fragment.resources.getString(R.string.yes),
            DialogActionListener2(fragment, role, index, 1)
        )
        alertDialog.setNegativeButton(
            fragment.resources.getString(R.string.no),
            ActivityDialogDismissListener(7)
        )
        alertDialog.create().show()


        // Returning false reports the click as not consumed, after the dialog is already shown.
        return false
    }
}

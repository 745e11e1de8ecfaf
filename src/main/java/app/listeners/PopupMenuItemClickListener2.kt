/*
 * Handles popup menu picks for two screens, selected by type. Type 0 acts on a ContactDetails in
 * ViewQuickAccessContacts, either confirming its deletion or opening AddContactActivity to edit
 * it. Any other type asks for confirmation before a sub-admin is removed in CoAdminFragment,
 * whichever item was picked. The removal and the deletion go through dialog listeners, so they
 * start only from the positive button.
 */
package app.listeners

import android.app.AlertDialog
import android.content.Intent
import android.view.MenuItem
import android.widget.PopupMenu
import app.fragments.CoAdminFragment
import api.model.ContactDetails
import com.fendeno.app.activity.AddContactActivity
import com.fendeno.app.activity.ViewQuickAccessContacts
import com.fendeno.ljuniversity.app.R
import java.io.Serializable

class PopupMenuItemClickListener2(
    val vThis: Any,
    val f1Any: Serializable,
    val position: Int,
    val type: Int,
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (type) {
            0 -> {
                // vThis and f1Any are cast for each mode, so the caller must pass the matching
                // host and payload or a ClassCastException follows.
                val vThis = vThis as ViewQuickAccessContacts
                val fCls = f1Any as ContactDetails
                when (item.itemId) {
                    R.id.delete -> {
                        val builder = AlertDialog.Builder(
                            vThis, R.style.CustomDialogTheme
                        )
                        builder.setMessage(vThis.getResources().getString(R.string.delete_quick_access))
                        builder.setCancelable(false)
                        builder.setPositiveButton(
                            vThis.getResources().getString(R.string.delete),
                            DialogActionListener3(position,0,vThis, fCls)
                        )
                        builder.setNegativeButton(
                            vThis.getResources().getString(R.string.cancel),
                            CancelClickListener(9)
                        )
                        val dialog = builder.create()
                        dialog.show()
                    }

                    R.id.edit -> {
                        val intent = Intent(vThis, AddContactActivity::class.java)
                        // The extras carry the group, the contact, its list position and an "edit"
                        // marker to the opened screen.
                        intent.putExtra("groupId", vThis.groupId)
                        intent.putExtra("MyClass", fCls)
                        intent.putExtra("position", position)
                        intent.putExtra("type", "edit")
                        vThis.startActivity(intent)
                    }
                }
            }

            else -> {
                val vThis = vThis as CoAdminFragment
                val fCls = f1Any as String
                val builder = AlertDialog.Builder(vThis.requireContext(), R.style.CustomDialogTheme)
                // Here f1Any is a user id. When it matches the current user, the message asks
                // about leaving the role; otherwise it asks about removing that sub-admin.
                if (vThis.currentUserId == fCls) {
                    builder.setMessage(vThis.getResources().getString(R.string.are_you_leave_role))
                } else {
                    builder.setMessage(vThis.getResources().getString(R.string.remove_sub_admin))
                }
                builder.setCancelable(false)
                builder.setPositiveButton(
                    vThis.getResources().getString(R.string.yes),
                    DialogActionListener(vThis, fCls, position, 2)
                )
                builder.setNegativeButton(
                    vThis.getResources().getString(R.string.no),
                    ScreenDialogDismissListener(13)
                )
                val alert = builder.create()
                alert.show()
            }
        }
        // Every branch returns false, so the click is reported as not consumed.
        return false
    }

}

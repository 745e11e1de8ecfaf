/*
 * Handles items picked from a row's popup menu on two screens, with type choosing the screen. Type
 * 0 (INITIAL_PAGE) treats the activity as SelectFolderActivity and the item as a Folder; any other
 * type treats them as ViewQuickAccessLinksActivity and ContactDetails. A wrong pairing of type,
 * activity and item causes a ClassCastException at the cast. Edit either reopens the folder dialog
 * or starts AddLinksActivity, and delete shows a non-cancelable confirmation whose positive button
 * is a DialogActionListener with a different final argument for each screen.
 */
package app.listeners

import android.app.AlertDialog
import android.content.Intent
import android.view.MenuItem
import android.widget.PopupMenu
import api.model.ContactDetails
import api.model.Folder
import com.fendeno.app.activity.AddLinksActivity
import com.fendeno.app.activity.BaseActivity
import com.fendeno.app.activity.SelectFolderActivity
import com.fendeno.app.activity.ViewQuickAccessLinksActivity
import com.fendeno.ljuniversity.app.R
import java.io.Serializable

/**
 * item and position identify the row the menu was opened for, and both are passed on to the edit
 * and delete actions.
 */
class ItemMenuClickListener(
    private val activity: BaseActivity,
    private val item: Serializable,
    private val position: Int,
    private val type: Int
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when (type) {
            INITIAL_PAGE -> {
                val act = activity as SelectFolderActivity
                val folder = item as Folder

                when (menuItem.itemId) {
                    // Reuses the folder dialog in edit mode with the folder and its row position.
                    R.id.edit -> act.showFolderDialog("edit", folder, position)
                    R.id.delete -> {
                        // Only a folder whose count is 0 can be deleted; any other count shows a
                        // toast and no dialog.
                        if (folder.count == 0) {
                            val builder =
                                AlertDialog.Builder(act, R.style.CustomDialogTheme)
                            builder.setMessage(act.resources.getString(R.string.message_delete_college))
                            // Not cancelable, so the dialog can only be closed with one of its two
                            // buttons.
                            builder.setCancelable(false)

                            //positive button
                            builder.setPositiveButton(
                                act.resources.getString(R.string.delete),
                                DialogActionListener(act, folder, position, 0)
                            )

                            //negative button
                            builder.setNegativeButton(
                                act.resources.getString(R.string.cancel),
                                ScreenDialogDismissListener(9)
                            )

                            val alertDialog = builder.create()
                            alertDialog.show()

                        } else {
                            act.showToast("This folder can not be deleted as it has files stored in it.")
                        }
                    }
                }
            }
            else -> {
                val act = activity as ViewQuickAccessLinksActivity
                val contact = item as ContactDetails

                when (menuItem.itemId) {
                    R.id.edit -> {
                        val intent = Intent(act, AddLinksActivity::class.java)
                        // The link editor receives the group, the contact as a Serializable extra,
                        // its row position and the edit flag.
                        intent.putExtra("groupId", act.groupId)
                        intent.putExtra("MyClass", contact)
                        intent.putExtra("position", position)
                        intent.putExtra("type", "edit")
                        act.startActivity(intent)
                    }
                    R.id.delete -> {
                        // Same confirmation as for folders, but with the quick-access message and
                        // no item-count check.
                        val builder = AlertDialog.Builder(act, R.style.CustomDialogTheme)
                        builder.setMessage(act.resources.getString(R.string.delete_quick_access))
                        builder.setCancelable(false)

                        //positive button
                        builder.setPositiveButton(
                            act.resources.getString(R.string.delete),
                            DialogActionListener(act, contact, position, 1)
                        )

                        //negative button
                        builder.setNegativeButton(
                            act.resources.getString(R.string.cancel),
                            ScreenDialogDismissListener(11)
                        )

                        val alertDialog = builder.create()
                        alertDialog.show()
                    }
                }
            }
        }
        // Returns false for every menu item, including those that were handled above.
        return false
    }

    /**
     * Only type 0 has a name; every other value is handled as the quick-access links case.
     */
    companion object {
        private const val INITIAL_PAGE = 0
    }
}

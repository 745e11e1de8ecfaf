/*
 * Handles popup menu choices for three screens, with `mode` deciding the expected activity type
 * and item type. Mode 0 works on a comment in CommentActivity: edit opens a dialog filled with the
 * comment text that saves through CommentSubmitListener, and delete asks for confirmation handled
 * by PostLikeDialogListener. Mode 1 passes a DynamicFormField to UserGroupProfileActivity's
 * `onEdit` or `onDelete`. Any other mode works on ContactDetails: edit opens AddAddressActivity
 * with the entry and its position, and delete confirms through DialogActionListener2. Menu ids
 * other than edit and delete do nothing in every mode.
 */
package app.listeners

import android.app.AlertDialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.MenuItem
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import api.model.Activity2
import api.model.ContactDetails
import api.model.DynamicFormField
import app.media.AppUiHelper
import com.fendeno.app.activity.AddAddressActivity
import com.fendeno.app.activity.BaseActivity
import com.fendeno.app.activity.CommentActivity
import com.fendeno.app.activity.UserGroupProfileActivity
import com.fendeno.app.activity.ViewQuickAccessAddressActivity
import com.fendeno.ljuniversity.app.R

/**
 * `item` holds the clicked row's data object, and `position` is passed on unchanged to the edit
 * and delete handlers. Inside `onMenuItemClick`, the parameter `item` is the MenuItem and hides
 * this field, so the field is reached as `this.item`.
 */
class PopupMenuItemListener2(
    private val activity: BaseActivity,
    private val item: Any,
    private val position: Int,
    private val mode: Int
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (mode) {
            0 -> {
                // This bare cast throws a ClassCastException for any other activity type. If it
                // succeeds, `activity` is smart-cast to CommentActivity for the rest of the
                // branch, which is how `groupId` below resolves.
                activity as CommentActivity
                val comment = this.item as Activity2
                when (item.itemId) {
                    R.id.edit -> {
                        val finalDialog: AlertDialog.Builder = AlertDialog.Builder(activity)
                        val layoutInflaterAndroid = LayoutInflater.from(activity)
                        val view = layoutInflaterAndroid.inflate(R.layout.dialog_edit_comment, null)
                        finalDialog.setView(view)
                        // The dialog is created before the Cancel and Save listeners are attached,
                        // because both listeners are given the created dialog.
                        val finalAlertDialog = finalDialog.create()
                        val edtTypeComment = view.findViewById<EditText>(R.id.edtTypeComment)
                        // A null title passes null to `setText`, leaving the edit field empty.
                        // Otherwise the title is shown through `buildLinkedText` with the group
                        // id.
                        edtTypeComment.setText(comment.title?.let {
                            AppUiHelper.buildLinkedText(activity, it,
                                activity.groupId
                            ) })
                        view.findViewById<TextView>(R.id.txtCancel).setOnClickListener(DismissDialogClickListener(finalAlertDialog, 0))
                        view.findViewById<TextView>(R.id.txtSave).setOnClickListener(
                            CommentSubmitListener(finalAlertDialog, view, activity, comment, position)
                        )
                        finalAlertDialog.show()
                    }
                    R.id.delete -> {
                        val builder: AlertDialog.Builder = AlertDialog.Builder(activity, R.style.CustomDialogTheme)
                        builder.setMessage(activity.resources.getString(R.string.message_delete_comment))
                        builder.setCancelable(false)
                        // The positive button passes the comment and its list position to
                        // PostLikeDialogListener, so the delete acts on this row only.
                        builder.setPositiveButton(activity.resources.getString(R.string.delete), PostLikeDialogListener(activity, comment, position))
                        builder.setNegativeButton(activity.resources.getString(R.string.cancel), DismissDialogListener(4))
                        val alertDialog = builder.create()
                        alertDialog.show()
                    }
                }
            }

            1 -> {
                // The same smart-cast pattern applies: the wrong activity type throws here, before
                // the item cast.
                activity as UserGroupProfileActivity
                val tag = this.item as DynamicFormField
                when (item.itemId) {
                    R.id.edit -> {
                        // Form-field edits and deletes are handled entirely by the activity, which
                        // receives the row's field and its position.
                        activity.onEdit(tag, position)
                    }
                    R.id.delete -> {
                        activity.onDelete(tag, position)
                    }
                }
            }

            else -> {
                activity as ViewQuickAccessAddressActivity
                val quickAddress = this.item as ContactDetails
                when (item.itemId) {
                    R.id.edit -> {
                        // The "type" extra set to "edit", together with the entry and its
                        // position, is passed to the opened screen.
                        val mIntent = Intent(activity, AddAddressActivity::class.java).apply {
                            putExtra("groupId", activity.groupId)
                            putExtra("MyClass", quickAddress)
                            putExtra("position", position)
                            putExtra("type", "edit")
                        }
                        activity.startActivity(mIntent)
                    }
                    R.id.delete -> {
                        val builder: AlertDialog.Builder =
                            AlertDialog.Builder(activity, R.style.CustomDialogTheme)
                        builder.setMessage(activity.resources.getString(R.string.delete_quick_access))
                        builder.setCancelable(false)
                        // Confirming calls DialogActionListener2 with the address and its
                        // position. Cancelling goes to ActivityDialogDismissListener.
                        builder.setPositiveButton(activity.resources.getString(R.string.delete), DialogActionListener2(activity, quickAddress, position, 0))
                        builder.setNegativeButton(activity.resources.getString(R.string.cancel), ActivityDialogDismissListener(5))
                        val alertDialog = builder.create()
                        alertDialog.show()
                    }
                }
            }
        }
        // Every path returns false, including handled edit and delete clicks.
        return false
    }
}

/*
 * Handles popup menu picks for two screens, casting the untyped target and payload according to
 * the action code. Code 0 treats them as the join-group activity and a question string, and
 * removes that question on delete. Any other code treats them as the profile fragment and a work
 * experience, asking for confirmation before a delete or opening the edit screen.
 */
package app.listeners

import android.app.AlertDialog
import android.content.Intent
import android.view.MenuItem
import android.widget.PopupMenu
import api.model.WorkExperience
import app.fragments.ProfileFragment
import com.fendeno.app.activity.AddWorkDetailsActivity
import com.fendeno.app.activity.JoinGroupActivity
import com.fendeno.ljuniversity.app.R
import java.io.Serializable

class PopupMenuItemListener(private val target: Any, private val payload: Serializable, private val action: Int) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (action) {
            0 -> {
                // A target or payload that does not match the action code throws
                // ClassCastException here.
                val activity = target as JoinGroupActivity
                val argument = payload as String
                when (item!!.itemId) {
                    R.id.delete -> {
                        activity.questions.remove(argument)
                        // The whole list is refreshed because the removed item's position is not
                        // known here.
                        activity.questionAdapter?.notifyDataSetChanged()
                    }
                }
            }
            else -> {
                val fragment = target as ProfileFragment
                val workItem = payload as WorkExperience
                when (item!!.itemId) {
                    R.id.delete -> {
                        val builder: AlertDialog.Builder = AlertDialog.Builder(fragment.context, R.style.CustomDialogTheme)
                        builder.setMessage(fragment.resources.getString(R.string.message_delete_work))
                        builder.setCancelable(false)
                        // The confirmed delete is handed to MemberActionListener with code 2;
                        // cancel uses the dismiss listener with code 11, which asserts a non-null
                        // dialog.
                        builder.setPositiveButton(fragment.resources.getString(R.string.delete), MemberActionListener(fragment, workItem, 2))
                        builder.setNegativeButton(fragment.resources.getString(R.string.cancel), ActivityDialogDismissListener(11))
                        val alert1: AlertDialog = builder.create()
                        alert1.show()
                    }
                    R.id.edit -> {
                        val intent = Intent(fragment.context, AddWorkDetailsActivity::class.java)
                        // The "edit" type and the work item under "MyClass" are sent so the
                        // details screen opens on this entry.
                        intent.putExtra("type", "edit")
                        intent.putExtra("MyClass", workItem)
                        fragment.startActivity(intent)
                    }
                }
            }
        }
        // Returns false for every item, reporting the click as not consumed.
        return false
    }
}

/*
 * Handles the popup menu on one college entry of the profile screen. The delete item asks for
 * confirmation in a dialog, and the edit item opens AddCollegeActivity with the entry attached.
 * The owner fragment supplies the context, resources and startActivity, so this listener must only
 * run while that fragment is attached.
 */
package app.fragments

import android.app.AlertDialog
import android.content.Intent
import android.view.MenuItem
import android.widget.PopupMenu
import api.model.Education
import app.listeners.MultiActionDialogListener
import app.listeners.ScreenDialogDismissListener
import com.fendeno.app.activity.AddCollegeActivity
import com.fendeno.ljuniversity.app.R

class CollegeMenuClickListener(
    private val owner: ProfileFragment,
    private val college: Education
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.delete -> {
                val alertDialog = AlertDialog.Builder(owner.context, R.style.CustomDialogTheme)
                alertDialog.setMessage(owner.resources.getString(R.string.message_delete_college))
                // Back presses and outside taps cannot close the dialog, so it ends only through
                // its delete or cancel button.
                alertDialog.setCancelable(false)
                // The delete button's listener gets the owning fragment and this college, so it
                // acts on the entry whose menu was opened.
                alertDialog.setPositiveButton(
                    owner.resources.getString(R.string.delete),
                    MultiActionDialogListener(owner, college, 2)
                )
                alertDialog.setNegativeButton(
                    owner.resources.getString(R.string.cancel),
                    ScreenDialogDismissListener(14)
                )

                alertDialog.create().show()
            }

            R.id.edit -> {
                val intentProfileAddCollege = Intent(owner.context, AddCollegeActivity::class.java)
                // The extras use the keys "type" and "MyClass", so AddCollegeActivity must read
                // the same keys to enter edit mode with this entry.
                intentProfileAddCollege.putExtra("type", "edit")
                intentProfileAddCollege.putExtra("MyClass", college)
                owner.startActivity(intentProfileAddCollege)

            }
        }
        // Returns false for every item, so the click is reported as not consumed.
        return false
    }

}

/*
 * Serves the deal details popup menu: edit reopens the current deal in AddDealActivity through the
 * details screen's launcher, and delete first asks for confirmation in a dialog whose buttons are
 * handled by separate listeners.
 */
package app.listeners

import android.app.AlertDialog
import android.content.Intent
import android.view.MenuItem
import android.widget.PopupMenu
import com.fendeno.app.activity.AddDealActivity
import com.fendeno.app.activity.DealDetailsActivity
import com.fendeno.ljuniversity.app.R

/**
 * Handles edit / delete actions in the deal details overflow menu.
 */
class DealMenuItemListener(
    private val activity: DealDetailsActivity
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.edit -> {
                // Open AddDeal screen in edit mode
                val intent = Intent(activity, AddDealActivity::class.java).apply {
                    putExtra("type", "edit")
                    putExtra("MyClass", activity.dealDetails)
                }
                // Launching through activityLauncher instead of startActivity means the callback
                // that launcher was built with gets the edit screen's result.
                activity.activityLauncher.launch(intent)
            }

            R.id.delete -> {
                // Confirm before deleting
                AlertDialog
                    .Builder(activity, R.style.CustomDialogTheme)
                    .apply {
                        setMessage(activity.resources.getString(R.string.are_you_delete_post))
                        // Non-cancelable, so back presses and outside taps do not close it; only
                        // the two buttons do.
                        setCancelable(false)
                        // The yes label sits on the negative button with the code-2 listener, and
                        // the no label on the positive button with the code-3 listener.
                        setNegativeButton(
                            activity.resources.getString(R.string.yes),
                            ActivityDialogClickListener(activity, 2)
                        )
                        setPositiveButton(
                            activity.resources.getString(R.string.no),
                            ActivityDialogDismissListener(3)
                        )
                    }
                    .create()
                    .show()
            }
        }
        return false
    }
}

/*
 * Popup menu handler shared by three screens, with variant choosing the branch and the cast of
 * activity: one copies the picked title into a text view, one confirms leaving a group, and one
 * sets a posting limit and rebuilds the explanatory message from it. Every branch returns false,
 * reporting the click as unhandled.
 */
package app.listeners

import android.app.AlertDialog
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fendeno.app.activity.BaseActivity
import com.fendeno.app.activity.CreateNewGroupActivity
import com.fendeno.app.activity.GroupMenuActivity
import com.fendeno.app.activity.PostingLimitActivity
import com.fendeno.ljuniversity.app.R

// variant selects which screen's popup menu this listener handles
class MenuItemClickListener(val activity: BaseActivity, val variant: Int) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (variant) {
            0 -> {
                val createNewGroupActivity = activity as CreateNewGroupActivity
                val edtText = createNewGroupActivity.findViewById<View>(R.id.txtApproxGroup) as TextView
                edtText.text = item.title
                val txtApproximateGroup = createNewGroupActivity.findViewById<View>(R.id.txtApproxGroup) as TextView
                txtApproximateGroup.setTextColor(ContextCompat.getColor(createNewGroupActivity, R.color.color_font_dark))
                return false
            }
            1 -> {
                val groupMenuActivity = activity as GroupMenuActivity
                // Only the leave-group item opens the confirmation; any other item returns without
                // action.
                if (item.itemId != R.id.leaveGroup) {
                    return false
                }
                val builder = AlertDialog.Builder(groupMenuActivity, R.style.CustomDialogTheme)
                builder.setMessage(groupMenuActivity.resources.getString(R.string.are_you_leave_group))
                // The dialog cannot be cancelled, so it closes only through yes, handled by
                // DialogClickListener2 variant 4, or no, handled by ScreenDialogDismissListener
                // variant 7.
                builder.setCancelable(false)
                builder.setPositiveButton(groupMenuActivity.resources.getString(R.string.yes), DialogClickListener2(4, groupMenuActivity))
                builder.setNegativeButton(groupMenuActivity.resources.getString(R.string.no), ScreenDialogDismissListener(7))
                val alertDialog = builder.create()
                alertDialog.show()
                return false
            }
            else -> {
                val postingLimitActivity = activity as PostingLimitActivity
                // The menu item's full title is shown as is, while only its leading number feeds
                // the message below.
                val postingLimit = postingLimitActivity.findViewById<View>(R.id.txtRequirementLimit) as TextView
                postingLimit.text = item.title
                val title = item.title
                // The limit is the text before the first space of the item title
                val postLimit: String? = if (title != null) {
                    // A title of "5 requirements" gives spaceIndex 1 and postLimit "5", so the
                    // message becomes "One member can post only 5 requirements every day".
                    val spaceIndex = title.indexOf(' ')
                    item.title?.subSequence(0, spaceIndex)?.toString()
                } else {
                    null
                }
                // Only a limit of exactly "1" takes the singular wording, so "1 requirement"
                // yields "1 requirement every day".
                val dynamicLabel = StringBuilder().append(postLimit)
                    .append(if (postLimit == "1") " requirement every day" else " requirements every day").toString()
                val label = postingLimitActivity.findViewById<View>(R.id.txtMessageRequirementLimit) as TextView
                label.text = "One member can post only $dynamicLabel"
                return false
            }
        }
    }
}

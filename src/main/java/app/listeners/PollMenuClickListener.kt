/*
 * Handles the poll screen's two buttons: the menu button opens a themed popup of poll options
 * anchored at the end of the clicked view, and the back button finishes the screen.
 */
package app.listeners

import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.PopupMenu
import androidx.core.view.MenuCompat
import com.fendeno.app.activity.AskQuestionActivity
import com.fendeno.ljuniversity.app.R

class PollMenuClickListener(
    private val activity: AskQuestionActivity,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) = when (kind) {
        0 -> {
            // Show poll options menu
            val themedCtx = ContextThemeWrapper(
                activity,
                R.style.PopupMenu
            )
            val popup = PopupMenu(
                themedCtx,
                v,
                Gravity.END
            ).apply {
                MenuCompat.setGroupDividerEnabled(menu, true)
                for (i in activity.resources.getStringArray(R.array.poll).indices) {
                    val title = activity.resources.getStringArray(R.array.poll)[i]
                    // Each title gets group id i, item id 1 and order i, so all items share one
                    // item id and are told apart by group. With one item per group, the divider
                    // setting draws a line between every pair; for example, three titles give
                    // groups 0, 1 and 2 and two dividers.
                    menu.add(
                        i,
                        1,
                        i,
                        title
                    )
                }
                setOnMenuItemClickListener(
                    PopupMenuItemClickListener(
                        activity,
                        0
                    )
                )
            }
            popup.show()
        }

        else -> {
            // Back
            activity.finish()
        }
    }
}

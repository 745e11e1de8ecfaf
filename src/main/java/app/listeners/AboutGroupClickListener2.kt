package app.listeners

import android.content.Intent
import android.view.View
import com.fendeno.app.activity.AboutGroupActivity
import com.fendeno.app.activity.EditAboutGroupActivity
import com.fendeno.app.activity.QuickAccessActivity
import api.model.GroupInfo

/**
 * About-Group click listener.
 *
 * mode 0 – open EditAboutGroupActivity with the group payload through the
 *           activity-result launcher.
 * mode 1 – open QuickAccessActivity with groupId, user role, group type, and the
 *           amplitude_location analytics tag.
 */
class AboutGroupClickListener2(
    val activity: AboutGroupActivity,
    private val groups: GroupInfo,
    private val mode: Int,
) : View.OnClickListener {

    /**
     * Any mode other than 0 opens quick access.
     */
    override fun onClick(view: View?) {
        when (mode) {
            // ── mode 0: open the about editor ────────────────────────────────────
            0 -> {
                val intent = Intent(activity, EditAboutGroupActivity::class.java)
                // The receiving screen reads the group under the key "MyClass", so that key and
                // the "is_about" flag must match its lookup.
                intent.putExtra("MyClass", groups)
                intent.putExtra("is_about", true)
                // The launcher is used so the activity gets the edit result back; a plain
                // startActivity would lose it.
                activity.resultLauncher.launch(intent)
            }

            // ── mode 1: open quick access ─────────────────────────────────────────
            else -> {
                val intent = Intent(activity, QuickAccessActivity::class.java)
                intent.putExtra("groupId", groups.getGroup().getId())
                // A null membership status puts a null role extra, which the receiver has to tolerate.
                intent.putExtra("user_role", groups.userStatusInGroup?.role)
                intent.putExtra("group_type", groups.getGroup().getGroupType())
                intent.putExtra("amplitude_location", "group-details")
                activity.startActivity(intent)
            }
        }
    }
}

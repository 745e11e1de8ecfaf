/*
 * Reacts to popup menu item taps for two owners, chosen by kind, casting owner and payload to
 * match. Kind 0 works on GroupDetailsActivity with a GroupInfo payload. It opens the invite flow,
 * or it starts the quick access, files and media, member directory or settings screen with group
 * fields as extras. Any other kind works on ProfileFragment with a HighSchool payload. It either
 * opens AddHighSchoolActivity to edit the school or asks for confirmation before deleting it.
 */
package app.listeners

import android.app.AlertDialog
import android.content.Intent
import android.view.MenuItem
import android.widget.PopupMenu
import api.model.GroupInfo
import api.model.HighSchool
import com.fendeno.app.activity.AddHighSchoolActivity
import com.fendeno.app.activity.GroupDataBaseActivity
import com.fendeno.app.activity.GroupDetailsActivity
import com.fendeno.app.activity.GroupSettingsActivity
import com.fendeno.app.activity.MemberDirectoryActivity
import com.fendeno.app.activity.QuickAccessActivity
import app.fragments.ProfileFragment
import app.media.AppUiHelper
import com.fendeno.ljuniversity.app.R
import java.io.Serializable

/**
 * payload is Serializable so the whole object can go into an Intent extra, as the allMembers and
 * edit items do.
 */
class PopupMenuListener(
    private val owner: Any,
    private val payload: Serializable,
    private val kind: Int
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (kind) {
            0 -> {
                // If kind does not match the owner and payload types, the first tap throws
                // ClassCastException.
                val activity = owner as GroupDetailsActivity
                val groupData = payload as GroupInfo
                // Item ids not listed here do nothing.
                when (item.itemId) {
                    R.id.inviteMember -> {
                        // role is null when the user has no status in the group, and it is passed
                        // on unchanged.
                        val role = groupData.userStatusInGroup?.role
                        AppUiHelper.openInviteMemberDefault(
                            activity, role,
                            groupData.group.id,
                            groupData.group.slug,
                            groupData.group.name,
                            groupData.group.groupType,
                            "group-menu", 384
                        )
                    }

                    R.id.quickAccess -> {
                        val intent = Intent(activity, QuickAccessActivity::class.java)
                        intent.putExtra("groupId", groupData.group.id)
                        intent.putExtra("user_role", groupData.userStatusInGroup?.role)
                        intent.putExtra("group_type", groupData.group.groupType)
                        activity.startActivity(intent)
                    }

                    R.id.fileAndMedia -> {
                        val intent = Intent(activity, GroupDataBaseActivity::class.java)
                        intent.putExtra("groupId", groupData.group.id)
                        intent.putExtra("group_type", groupData.group.groupType)
                        activity.startActivity(intent)
                    }

                    R.id.allMembers -> {
                        val intent = Intent(activity, MemberDirectoryActivity::class.java)
                        // The member directory receives the whole GroupInfo under MyClass. The
                        // other screens receive only single fields.
                        intent.putExtra("MyClass", groupData)
                        intent.putExtra("amplitude_location", "group-menu")
                        activity.startActivity(intent)
                    }

                    R.id.groupSettings -> {
                        val intent = Intent(activity, GroupSettingsActivity::class.java)
                        intent.putExtra("groupId", groupData.group.id)
                        activity.startActivity(intent)
                    }
                }
            }

            else -> {
                val fragment = owner as ProfileFragment
                val school = payload as HighSchool
                when (item.itemId) {
                    R.id.edit -> {
                        val intent = Intent(fragment.context, AddHighSchoolActivity::class.java)
                        // The edit marker and the school itself are passed under the type and
                        // MyClass keys.
                        intent.putExtra("type", "edit")
                        intent.putExtra("MyClass", school)
                        fragment.startActivity(intent)
                    }

                    R.id.delete -> {
                        val builder = AlertDialog.Builder(fragment.context, R.style.CustomDialogTheme)
                        builder.setMessage(fragment.resources.getString(R.string.message_delete_school))
                        // The dialog cannot be dismissed by back or by touching outside it. The
                        // user must choose delete, which MemberActionListener handles with the
                        // fragment and school, or cancel.
                        builder.setCancelable(false)
                        builder.setPositiveButton(fragment.resources.getString(R.string.delete),
                            MemberActionListener(fragment, school, 1))
                        builder.setNegativeButton(fragment.resources.getString(R.string.cancel),
                            ActivityDialogDismissListener(10))
                        builder.create().show()
                    }
                }
            }
        }
        // Every path returns false, whether or not an item was handled, so PopupMenu is told the
        // click was not consumed.
        return false
    }
}

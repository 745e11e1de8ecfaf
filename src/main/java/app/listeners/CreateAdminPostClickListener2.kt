/*
 * Handles two buttons on CreateAdminPostActivity. Kind 0 opens SelectFolderActivity with the group
 * id, group type and current folder name, and any other kind starts a gallery attachment pick.
 */
package app.listeners

import android.content.Intent
import android.view.View
import com.fendeno.app.activity.CreateAdminPostActivity
import com.fendeno.app.activity.SelectFolderActivity

class CreateAdminPostClickListener2(
    private val activity: CreateAdminPostActivity,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val intent = Intent(activity, SelectFolderActivity::class.java)
                intent.putExtra("groupId", activity.groupId)
                intent.putExtra("group_type", activity.groupType)
                intent.putExtra("selectedFolder", activity.folderName)
                // The folder choice comes back tagged with request code 103.
                activity.startActivityForResult(intent, 103)
            }

            else -> {
                activity.onAttachmentTypeSelected("gallery")
            }
        }
    }
}

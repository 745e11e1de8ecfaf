/*
 * Opens a group screen from the group menu. Mode 0 starts the about screen for a result with
 * request code 101, passing the whole group, its id and the user's role. Any other mode starts the
 * database screen with only the group id.
 */
package app.listeners

import android.content.Intent
import android.view.View
import com.fendeno.app.activity.AboutGroupActivity
import com.fendeno.app.activity.GroupDataBaseActivity
import com.fendeno.app.activity.GroupMenuActivity
import api.model.GroupInfo

class GroupMenuClickListener(val activity: GroupMenuActivity, val group: GroupInfo, val mode: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        when(mode){
            0->{
                val intent = Intent(activity, AboutGroupActivity::class.java)
                intent.putExtra("MyClass", group)
                intent.putExtra("groupId", group.group.id)
                // userStatusInGroup may be null, and then user_role is put as a null extra.
                intent.putExtra("user_role", group.userStatusInGroup?.role)
                activity.startActivityForResult(intent, 101)

            }
            else->{
                val intent = Intent(activity, GroupDataBaseActivity::class.java)
                intent.putExtra("groupId", group.group.id)
                activity.startActivity(intent)

            }
        }
    }
}

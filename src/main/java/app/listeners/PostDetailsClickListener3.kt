/*
 * Routes a click on the post details screen: kind 0 likes the post, and any other kind sends a
 * NOTATTENDING attendance.
 */
package app.listeners

import android.view.View
import com.fendeno.app.activity.PostDetailsActivity

class PostDetailsClickListener3(
        private val activity: PostDetailsActivity,
        private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> activity.likePost()
            else -> activity.sendAttendance("NOTATTENDING")
        }
    }
}

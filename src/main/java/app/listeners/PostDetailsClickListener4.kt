/*
 * Handles two buttons on the post details screen: code 0 likes the current post through the
 * activity, and any other code asks ResponseManager to confirm changing the current post's
 * response with the value -1.
 */
package app.listeners

import android.view.View
import app.profile.ResponseManager
import com.fendeno.app.activity.PostDetailsActivity

class PostDetailsClickListener4(
    private val activity: PostDetailsActivity,
    private val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> activity.apply{
                    likePost()
            }
            else ->{
                activity.apply {
                    val eventTracker = ResponseManager(this@apply, this@apply)
                    eventTracker.confirmResponseChange(currentPost,-1)
                }

            }
        }
    }
}

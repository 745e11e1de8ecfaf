/*
 * Handles clicks on the admin post screen by key. Key 0 selects the yes image, and any other key
 * chooses documents as the attachment type.
 */
package app.listeners

import android.view.View
import android.widget.ImageView
import com.fendeno.app.activity.CreateAdminPostActivity
import com.fendeno.ljuniversity.app.R

class AdminPostClickListener(private val activity: CreateAdminPostActivity,private val key: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        when(key){
            0 -> {
                (activity.findCachedViewById(R.id.imgYes) as ImageView).setSelected(false);
                (activity.findCachedViewById(R.id.imgNo) as ImageView).setSelected(false);
                ((activity.findCachedViewById(R.id.imgYes)) as ImageView).setSelected(true);

            }
            else -> {
                activity.onAttachmentTypeSelected("documents")

            }
        }

    }
}

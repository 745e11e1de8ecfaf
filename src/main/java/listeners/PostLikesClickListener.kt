package listeners

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import api.model.FeedItem
import app.media.AppUiHelper

/**
 * Like count of an admin post in the admin feed (kind 8): opens the list of members who liked it.
 */
class PostLikesClickListener(
    kind: Int,
    private val holder: RecyclerView.ViewHolder,
    private val groupId: String?,
    private val item: FeedItem
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Same as the donation listener, but with the post's id (null when the item has no post)
        // and the type "ADMIN_POST".
        AppUiHelper.openViewAllLikes(holder.itemView.context, groupId, item.post?.id, "ADMIN_POST", "feed")
    }
}

package listeners

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import api.model.FeedItem
import app.media.AppUiHelper

/**
 * Like count of a payment or donation in the admin feed (kind 8): opens the list of members who
 * liked it.
 */
class DonationLikesClickListener(
    kind: Int,
    private val holder: RecyclerView.ViewHolder,
    private val groupId: String?,
    private val item: FeedItem
) : View.OnClickListener {
    override fun onClick(v: View) {
        // An item without a donation passes a null id to the likes screen.
        AppUiHelper.openViewAllLikes(holder.itemView.context, groupId, item.donation?.id, "PAYMENT_DONATION", "feed")
    }
}

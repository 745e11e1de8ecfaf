/*
 * Shows a list of FeedFilter2 entries in a RecyclerView, using one row layout for every entry.
 * onCreateViewHolder always inflates the same post row. onBindViewHolder fills that row's image,
 * title and message, and hides the separator under the last row. It shows a role badge only on
 * ADMIN_POST and EVENT entries, and only when the adapter-wide role is ADMIN or SUBADMIN. Row
 * clicks are routed through a ClickDispatcher built from itemClick and the bound holder.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import api.model.FeedFilter2
import app.listeners.ClickDispatcher
import com.fendeno.app.activity.GroupFeedsActivity
import com.fendeno.ljuniversity.app.R

/**
 * The role is fixed for the adapter's lifetime, so every badge-eligible row shows the same badge.
 */
class GroupFeedAdapter(
    private val context: GroupFeedsActivity,
    val items: ArrayList<FeedFilter2>,
    private val role: String?,
    private val itemClick: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // viewType is ignored because every position uses the same layout.
            return PostViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.row_add_post,
                    parent,
                    false
                )
            )

    }

    override fun onBindViewHolder(@NonNull viewHolder: RecyclerView.ViewHolder, position: Int) {

            val post = viewHolder as PostViewHolder
            // count is the index of the last row, so with 3 items it is 2.
            val count = itemCount - 1
            val item = items[position]
            // Visibility is reset to VISIBLE on each bind, and with a null image ID the recycled
            // view's previous drawable is cleared.
            post.itemView.findViewById<ImageView>(R.id.imgPostImage).visibility = View.VISIBLE
            val imageId = item.imageID
            if (imageId != null) {
                post.itemView.findViewById<ImageView>(R.id.imgPostImage)
                    .setImageResource(imageId)
            } else {
                post.itemView.findViewById<ImageView>(R.id.imgPostImage)
                    .setImageDrawable(null)
            }
            post.itemView.findViewById<TextView>(R.id.txtAddPostTitle).setText(item.displayText)
            post.itemView.findViewById<TextView>(R.id.txtAddPostMessage)
                .setText(item.displayMessage)

            // With 3 items, only position 2 hides the separator; the explicit VISIBLE branch
            // restores it when a recycled last row is reused higher up.
            post.itemView.findViewById<View>(R.id.viewLineSeparation).visibility =
                if (position == count) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            // The badge comes from the adapter's role rather than from the entry itself. Each
            // branch sets visibility explicitly so a recycled row cannot keep a previous badge.
            if (item.feedType == "ADMIN_POST" || item.feedType == "EVENT") {
                if (role == "ADMIN") {
                    post.itemView.findViewById<ImageView>(R.id.imgUserRoleImage).visibility = View.VISIBLE
                    post.itemView.findViewById<ImageView>(R.id.imgUserRoleImage)
                        .setImageResource(R.drawable.icon_admin)

                } else if (role == "SUBADMIN") {
                    post.itemView.findViewById<ImageView>(R.id.imgUserRoleImage).visibility = View.VISIBLE
                    post.itemView.findViewById<ImageView>(R.id.imgUserRoleImage)
                        .setImageResource(R.drawable.img_co_admin)

                } else {
                    post.itemView.findViewById<ImageView>(R.id.imgUserRoleImage).visibility = View.GONE
                }
            } else {
                post.itemView.findViewById<ImageView>(R.id.imgUserRoleImage).visibility = View.GONE
            }
            // A new listener is attached on every bind, replacing the one left on the recycled
            // view.
            post.itemView.setOnClickListener(
                ClickDispatcher(
                    19,
                    itemClick,
                    post
                )
            )

    }


    override fun getItemCount() = items.size

    class PostViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        companion object {
            const val viewType = 0
        }

    }
}

/*
 * Lists event interaction rows followed by a single progress row at the end. Each interaction is
 * bound through a new ProfileBinder given the row's image and text views, its attendBy value,
 * status and create time, the attendingLabel and the source "attending-by". Items are held in a
 * mutable copy so more rows can be added, and loading decides whether the footer's progress frame
 * is visible.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import api.model.EventInteraction
import app.profile.ProfileBinder
import com.fendeno.ljuniversity.app.R

class LikesAdapter(
    context: Context?,
    items: List<EventInteraction>,
    private val attendingLabel: String?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read only when the footer is bound; a change is visible only after the last position is
     * rebound.
     */
    var loading = false
    /** A copy of the rows, so later pages can be appended. */
    val items: MutableList<EventInteraction> = items.toMutableList()

    /**
     * One extra row for the footer, so an empty list shows only the progress row.
     */
    override fun getItemCount(): Int = items.size + 1

    /**
     * Example: 2 interactions give itemCount 3; positions 0 and 1 are rows and 2 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1) {
            ProgressViewHolder.ITEM_TYPE
        } else {
            LikeViewHolder.ITEM_TYPE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == LikeViewHolder.ITEM_TYPE) {
            LikeViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_view_all_likes, parent, false)
            )
        } else {
            ProgressViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.footer_progress, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == LikeViewHolder.ITEM_TYPE) {
            holder as LikeViewHolder
            // There is no header, so adapter positions map straight onto items.
            val user = items[position]
            // A new binder is built on every bind; the apply block then passes status and time,
            // the label and the source to it in that order.
            ProfileBinder(
                    holder.itemView.findViewById(R.id.imgLikedUser),
                    holder.itemView.findViewById(R.id.txtLikedUserName),
                    user.attendBy,
                    holder.itemView.findViewById(R.id.imgLikedUserRole),
                    holder.itemView.findViewById(R.id.txtUserWork),
                    holder.itemView.findViewById(R.id.txtDate)
                ).apply {
                    bindStatusAndTime(user.userStatusInGroup, user.createTime)
                    setGroupId(attendingLabel)
                    source = "attending-by"
                }

        } else {
            holder as ProgressViewHolder
            holder.itemView.findViewById<FrameLayout>(R.id.frmProgress).visibility =
                if (loading) View.VISIBLE else View.GONE
        }
    }

    class LikeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            val ITEM_TYPE = 1
        }
    }

    class ProgressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            val ITEM_TYPE = 0
        }
    }
}

/*
 * Lists the users who reacted, followed by one footer row whose progress indicator follows the
 * loading flag. The footer always takes the last position, so with 2 likes, positions 0 and 1 are
 * like rows and position 2 is the footer. Each like row is filled by a ProfileBinder built on that
 * row's views.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import api.model.EventInteraction
import app.profile.ProfileBinder
import com.fendeno.app.activity.ViewAllLikesActivity
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.footer_progress.view.*
import kotlinx.android.synthetic.main.row_view_all_likes.view.*

class ViewAllLikesAdapter(
    private val activity: ViewAllLikesActivity?,
    val items: MutableList<EventInteraction>,
    private val userId: String?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    class LikeViewHolder(view: View) :
        RecyclerView.ViewHolder(view)

    class FooterViewHolder(view: View) :
        RecyclerView.ViewHolder(view)


    // This flag is read only when the footer is bound. After changing it, the last position must
    // be rebound, for example with notifyItemChanged(itemCount - 1), before the progress shows or
    // hides.
    var loading = false

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


        if (getItemViewType(position) == 1) {
            val viewHolder = holder as LikeViewHolder
            val item = items[position]


            with(
                ProfileBinder(
                    viewHolder.itemView.imgLikedUser,
                    viewHolder.itemView.txtLikedUserName,
                    item.likedBy,
                    viewHolder.itemView.imgLikedUserRole,
                    viewHolder.itemView.txtUserWork,
                    viewHolder.itemView.txtDate
                )
            ) {
                // The status and time are bound first, and currentUserId and source are then
                // assigned on the same binder.
                bindStatusAndTime(item.userStatusInGroup, item.createTime)
                currentUserId = userId
                source = "reacted-by"
            }

        } else {
            val viewHolder = holder as FooterViewHolder

            if (loading)
                viewHolder.itemView.frmProgress.visibility = View.VISIBLE
            else
                viewHolder.itemView.frmProgress.visibility = View.GONE

        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1)
            LikeViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_view_all_likes,
                    parent, false)
            )
         else
            FooterViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.footer_progress,
                    parent, false
                )
            )


    }


    // The +1 is the footer, so an empty list shows only the footer.
    override fun getItemCount() = items.size + 1

    // Type 0 marks the footer and gets the progress layout; type 1 marks a like row.
    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1)
            0
        else
            1
    }

}

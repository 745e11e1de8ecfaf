/*
 * Lists group members as rows with a profile image and full name, taken from the public homes list
 * that the caller assigns. Tapping a row calls the constructor's callback with that row's
 * position.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fendeno.ljuniversity.app.R
import images.ImageLoader
import api.model.GroupMember

class HomeItemAdapter(
    private val context: Context,
    private val itemClickListener: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts empty, so getItemCount is 0 until the caller assigns a list.
     */
    var homes = listOf<GroupMember>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_text, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ItemViewHolder
        val user = homes[position]
        // Builds initials from the first character of each name, e.g. "Ada" and "Lee" give "AL". A
        // null user or name makes that part the text "null", and an empty name adds nothing.
        val concatName = "${user.user?.firstName?.take(1)}${user.user?.lastName?.take(1)}"
        // Passes the picture URL, which may be null, the target image view and the initials built
        // above.
        ImageLoader.loadProfileImage(
            holder.itemView.context,
            user.user?.profilePicture?.url,
            holder.itemView.findViewById<ImageView>(R.id.imgMyProfile),
            concatName
        )
        // Uses the same nullable parts as the initials, so a member with no user shows "null
        // null".
        holder.itemView.findViewById<TextView>(R.id.txtView).text = "${user.user?.firstName} ${user.user?.lastName}"
        // adapterPosition is read at tap time, not bind time, so the index follows later moves; it
        // is RecyclerView.NO_POSITION, -1, while the row is being removed.
        holder.itemView.setOnClickListener { itemClickListener(holder.adapterPosition) }
    }

    override fun getItemCount(): Int = homes.size

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

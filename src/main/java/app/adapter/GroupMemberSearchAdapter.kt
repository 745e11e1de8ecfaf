/*
 * Lists group members returned by a search, with a header row that appears only when there is at
 * least one member. Position 0 is the header and positions 1 to n show members[position - 1].
 * Binding fills each row's avatar and name and sends taps to the GroupMemberClickListener passed
 * in. The members list is read on every count and bind, so changes to it appear once the rows are
 * bound again.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.model.SearchGroupMember
import com.fendeno.ljuniversity.app.R
import de.hdodenhof.circleimageview.CircleImageView

class GroupMemberSearchAdapter(
    private val context: Context,
    private val members: ArrayList<SearchGroupMember>,
    private val adapterOnClick: GroupMemberClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ITEM = 1
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val viewType = 0
        }
    }

    // One extra row for the header, but only when there are members
    override fun getItemCount(): Int = 0.takeIf { members.size == 0 } ?: (members.size.plus(1))

    /**
     * When the list is empty, no position is ever requested, so the header type only occurs above
     * at least one member.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_HEADER) HeaderViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.row_header_search_group_member,
                parent,
                false
            )
        ) else
            ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.row_item_search_group_member, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE_ITEM -> {
                // This skips the header row: adapter position 1 reads members[0], and position 3
                // reads members[2].
                val position = position - 1
                holder as ItemViewHolder
                holder.itemView.apply {
                    val groupMember = members[position]
                    // imageId is used directly as a drawable resource id, so nothing is loaded
                    // over the network.
                    findViewById<CircleImageView>(R.id.imgGroupMember).setImageResource(groupMember.imageId)
                    findViewById<TextView>(R.id.txtGroupMemberName).text = groupMember.name
                    // The lambda holds the member from this bind, so a recycled row reports the
                    // member it was last bound to.
                    setOnClickListener {
                        adapterOnClick.onMemberClick(groupMember)
                    }
                }
            }
            VIEW_TYPE_HEADER -> {
                holder as HeaderViewHolder

            }
        }
    }

    /**
     * The owner implements this to receive the member whose row was tapped.
     */
    interface GroupMemberClickListener {
        fun onMemberClick(member: SearchGroupMember)
    }


}

/*
 * Shows group search results between a header with the total count and a footer with a progress
 * indicator. Position 0 is the header, the last position is the footer, and each position between
 * them maps to items[position - 1], so the count is items.size + 2. The owner sets loading and
 * totalCount, and these values appear only when the header or footer is next bound. Tapping a
 * group row hands the group to ActionClickListener5 with JOIN_GROUP.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.model.Group
import images.ImageLoader
import com.fendeno.app.activity.SearchGroupActivity
import com.fendeno.ljuniversity.app.R

class SearchGroupAdapter(activity: SearchGroupActivity, val items: MutableList<Group>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read when the footer is bound: true shows the progress frame, and false hides it.
     */
    var loading = false
    /**
     * This value is nullable, and a null is printed as "null" in the header text by string
     * concatenation.
     */
    var totalCount: Int? = 0
    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            val viewType = 0
        }

    }

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * viewType comes from getItemViewType: 0 is the header, 1 is a group and 2 is the footer.
         * Any other value also gets the footer layout.
         */
        return when (viewType) {
            0 -> {
                HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_header_search_group, parent, false))
            }

            1 -> {
                GroupViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_item_search_group, parent, false))
            }

            2 -> {
                FooterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.footer_progress, parent, false))
            }

            else -> FooterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.footer_progress, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> (holder as HeaderViewHolder).apply {
                itemView.findViewById<TextView>(R.id.txtTotals).text =
                    itemView.context.getString(R.string.all_groups) + " (" + totalCount + ")"
            }

            1 -> (holder as GroupViewHolder).apply {
                // The index is offset by one for the header. With 3 groups, positions 1 to 3 show
                // items[0] to items[2], and position 4 is the footer.
                val item = items[position - 1]
                ImageLoader.loadImage(
                    itemView.context,
                    item.icon?.url,
                    itemView.findViewById(R.id.imgSearchGroupImage),
                    R.drawable.img_group_default
                )
                itemView.findViewById<TextView>(R.id.txtSearchGroupName).text = item.name
                // The badge shows only when the flag is explicitly true. Both null and false hide
                // it.
                itemView.findViewById<TextView>(R.id.txtOfficial).visibility =
                    if (item.isVerfied == true) View.VISIBLE else View.GONE
                // The count is followed by the fixed text " Members", so a count of 1 reads "1
                // Members".
                itemView.findViewById<TextView>(R.id.txtTotalMemberGroup).text =
                    item.totalMembers.toString() + " Members"

                itemView.setOnClickListener(
                    ActionClickListener5(
                        ActionClickListener5.JOIN_GROUP,
                        this,
                        item
                    )
                )
            }

            2 -> (holder as FooterViewHolder).apply {
                if (loading) itemView.findViewById<FrameLayout>(R.id.frmProgress).visibility =
                    View.VISIBLE
                else itemView.findViewById<FrameLayout>(R.id.frmProgress).visibility = View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size + 2
    }

    override fun getItemViewType(position: Int): Int {
        // The header check runs first. With an empty list, itemCount is 2, so position 0 is the
        // header and position 1 is the footer, with no group rows.
        return when {
            position == 0 -> 0
            position == itemCount - 1 -> 2
            else -> 1
        }
    }
}

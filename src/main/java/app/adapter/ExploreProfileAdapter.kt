/*
 * Shows a fixed two-row list: a header at position 0 and one profile item below it, each inflated
 * from its own layout. getItemViewType maps a position to a view type, onCreateViewHolder picks
 * the layout for that type, and onBindViewHolder only adds a click listener to the item row. No
 * data is bound to either row.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listeners.PositionClickListener
import com.fendeno.ljuniversity.app.R

class ExploreProfileAdapter(
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These view type ids are returned by getItemViewType and checked again in onCreateViewHolder
     * and onBindViewHolder.
     */
    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ITEM = 1
    }

    class ExploreProfileHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class ExploreProfileItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val viewType = 0
        }
    }

    /**
     * The count does not depend on any data: position 0 is the header and position 1 is the only
     * item.
     */
    override fun getItemCount(): Int = 2

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Views are inflated with the adapter's own context and attachToRoot set to false, because
        // the RecyclerView adds the view itself.
        return if (viewType == VIEW_TYPE_HEADER) ExploreProfileHeaderViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.row_header_explore_profile,
                parent,
                false
            )
        ) else ExploreProfileItemViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.row_item_explore_profile,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // The header layout is static, so nothing is bound beyond the cast.
            VIEW_TYPE_HEADER -> {
                holder as ExploreProfileHeaderViewHolder
            }
            // Each bind sets a new listener on the item view, which replaces the one from an
            // earlier bind of the same recycled view.
            VIEW_TYPE_ITEM -> {
                holder as ExploreProfileItemViewHolder
                // A tap opens the profile's details.
                holder.itemView.setOnClickListener(PositionClickListener(23, holder))
            }
        }
    }


}

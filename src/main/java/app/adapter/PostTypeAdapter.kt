/*
 * Lists post-type filter options as rows. Each row shows a FeedFilter2's displayText and an icon
 * whose selected state marks the current choice. The current choice is kept in selectedPostType as
 * display text and is set from outside; a tap only passes the row's position to the itemClick
 * lambda. Icons change only when rows are bound again after selectedPostType changes.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.model.FeedFilter2
import com.fendeno.app.activity.GroupFeedsActivity
import com.fendeno.ljuniversity.app.R

class PostTypeAdapter(
    activity: GroupFeedsActivity,
    items: ArrayList<FeedFilter2>,
    itemClick: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val context: Context = activity
    val options: List<FeedFilter2> = items
    private val onOptionSelected: (Int) -> Unit = itemClick
    /**
     * This is compared with each option's displayText when a row binds; the adapter itself never
     * writes it.
     */
    var selectedPostType = ""

    class PostTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val viewType = 0
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        when (holder.itemViewType) {
            // There is only one view type, and the default getItemViewType returns 0, which
            // matches PostTypeViewHolder.viewType.
            PostTypeViewHolder.viewType -> {
                val holder = holder as PostTypeViewHolder
                val option = options[position]
                holder.itemView.apply {
                    findViewById<TextView>(R.id.txtAddPostTitle).text = option.displayText
                    findViewById<ImageView>(R.id.imgSearchPost).isSelected =
                        option.displayText == selectedPostType
                    setOnClickListener {
                        // adapterPosition is read at tap time, so it reflects moves since binding.
                        // It can be RecyclerView.NO_POSITION if the row has been removed.
                        onOptionSelected(holder.adapterPosition)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return PostTypeViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.row_search_post,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return options.size
    }
}

/*
 * Shows tag names for filtering posts and marks as selected the tag whose name equals
 * selectedFilter. Taps on the name text go through a dispatching listener tagged TAG_ITEM and
 * built from itemClick and the holder.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.fendeno.app.activity.FilterPostActivity
import api.model.TagRef
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.row_tag.view.*

class TagFilterAdapter(activity: FilterPostActivity,
                       val items: List<TagRef>,
                       private val itemClick: (Int) -> Unit) : RecyclerView.Adapter<ViewHolder>() {

    private val context: Context = activity
    var selectedFilter: String = ""

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return TagViewHolder(LayoutInflater.from(context).inflate(R.layout.row_tag, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val viewHolder = holder as TagViewHolder
        val item = items[position]
        val filter = selectedFilter
        val name = item.masterTag?.name

        viewHolder.itemView.txtTagsName.text = name
        // Plain string equality: a tag with no master tag has a null name and is never selected,
        // even while the filter is empty.
        viewHolder.itemView.txtTagsName.isSelected = name == filter
        // Only the text view takes taps, not the whole row.
        viewHolder.itemView.txtTagsName
                .setOnClickListener(DispatchingClickListener(
                        TAG_ITEM, itemClick, viewHolder))
    }

    class TagViewHolder(view: View) : ViewHolder(view) {
        companion object {
            val viewType = 0
        }
    }

    companion object {
        const val TAG_ITEM = 15
    }

}

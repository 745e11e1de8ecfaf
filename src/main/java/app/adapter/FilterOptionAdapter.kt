/*
 * Shows a list of ApprovalItem filter chips and uses each item's id as its label text. A row is
 * marked selected when its id equals `selectedOption`. Setting `selectedOption` does not refresh
 * the list, so the caller must rebind rows for the change to appear. Clicks pass the row holder
 * and the `itemClick` callback to ClickHandler with action id 27.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import api.model.ApprovalItem
import app.listeners.ClickHandler
import com.fendeno.app.activity.BaseActivity
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.row_item_member_filter.view.*

class FilterOptionAdapter(
    private val context: BaseActivity,
    val filterOptions: List<ApprovalItem>,
    private val itemClick: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Compared against each item's id during binding; the empty default matches no visible chip,
    // because empty ids hide their label.
    var selectedOption: String = ""

    class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view){
        companion object {
            const val VIEW_TYPE = 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val filterHolder = holder as FilterViewHolder
        val categoryOption = filterOptions[position]

        val currentOption: String = selectedOption
        val filterName = categoryOption.id

        holder.itemView.txtFilterName.visibility = View.GONE
        // An empty id hides the label, and any other id shows it.
        holder.itemView.txtFilterName.visibility = if (filterName != "") View.VISIBLE else View.GONE
        holder.itemView.txtFilterName.text = filterName
        // Selection is exact string equality with selectedOption.
        holder.itemView.txtFilterName.isSelected = filterName == currentOption

        // A new listener is created on every bind, so it always holds the holder this row is bound
        // to now.
        holder.itemView.setOnClickListener (
            ClickHandler(
                27, itemClick, filterHolder
            )
        )

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Every row uses the same layout, and viewType is ignored.
        return FilterViewHolder(
            LayoutInflater.from(context).inflate(R.layout.row_item_member_filter,parent,false)
        )

    }

    override fun getItemCount(): Int {
        return filterOptions.size
    }

}

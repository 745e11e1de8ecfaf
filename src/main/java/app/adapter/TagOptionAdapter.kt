/*
 * Shows selectable tags. A tag's text view is marked selected while its id is in selectedIds. A
 * row click goes to a ClickDispatcher2 built with the SelectionToggleHandler and the holder.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.model.OptionItem2
import app.profile.SelectionToggleHandler
import com.fendeno.app.activity.BaseActivity
import com.fendeno.ljuniversity.app.R
import app.listeners.ClickDispatcher2

class TagOptionAdapter(
    context: BaseActivity,
    b: List<OptionItem2>,
    itemClick: SelectionToggleHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val context: Context = context
    private val onSelected = itemClick
    /**
     * Can be replaced from outside; the adapter does not notify RecyclerView itself when it
     * changes.
     */
    var options: List<OptionItem2> = b
    /**
     * Selection state lives only here and is matched with equals, so ids must be stored with the
     * same type as item.id. A change shows only once the row is bound again.
     */
    val selectedIds = arrayListOf<Any>()
    var filterText: String? = null

    class TagHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as TagHolder
        val item = options[position]
        val selectedIds = selectedIds
        val onSelected = onSelected
        holder.itemView.findViewById<TextView>(R.id.txtTagsName).text = item.value
        holder.itemView.findViewById<TextView>(R.id.txtTagsName).isSelected = selectedIds.contains(item.id)
        holder.itemView.setOnClickListener(ClickDispatcher2(26, onSelected, holder))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_tag, parent, false)
        return TagHolder(view)
    }

    override fun getItemCount(): Int {
        return options.size
    }

}

/*
 * Shows a fixed list of GroupInfo2 entries as rows with name, description and image, and reports
 * the tapped entry through GroupTypeListener.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.row_group_type.view.*
import api.model.GroupInfo2

class GroupTypeAdapter(
    val context: Context,
    groups: List<GroupInfo2>,
    val listener: GroupTypeListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class GroupTypeHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val viewType = 0
        }

        fun bind(groupList: GroupInfo2, adapterOnClick: GroupTypeListener) {
            itemView.txtGroupName.text = groupList.name
            itemView.txtGroupDescription.text = groupList.description
            // image holds a drawable resource id, not a URL.
            itemView.imgGroupImage.setImageResource(groupList.image)
            itemView.setOnClickListener { adapterOnClick.onGroupSelected(groupList) }
        }
    }

    val groups: List<GroupInfo2>

    init {
        this.groups = groups
    }

    override fun onCreateViewHolder(p: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with the adapter's own context rather than the parent's.
        val view = LayoutInflater.from(context).inflate(R.layout.row_group_type, p, false)
        return GroupTypeHolder(view)
    }

    override fun getItemCount(): Int {
        return groups.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast always succeeds, because onCreateViewHolder creates only GroupTypeHolder.
        holder as GroupTypeHolder
        holder.bind(groups[position], listener)
    }

    interface GroupTypeListener {
        fun onGroupSelected(group: GroupInfo2)
    }
}

/*
 * Lists form fields as tappable rows. A row shows the field's chosen label in the dark font colour
 * once one is set, or otherwise the field's own label in the light colour. The list is fixed and
 * has no footer. Every row's click goes through ActionClickListener2 with code 0, the itemClick
 * callback and the row's holder.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import api.model.FormField
import com.fendeno.ljuniversity.app.R

class GroupIdentityAdapter(private val context: Context, val items: List<FormField>, private val itemClick: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.row_group_identity, parent, false)
        return IdentityViewHolder(view)
    }

    override fun onBindViewHolder(@NonNull holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: IdentityViewHolder = holder as IdentityViewHolder
        val item: FormField = items.get(position)
        // Both an empty and a null label count as no selection. The colour is set in each branch
        // because a recycled holder keeps the previous row's colour.
        if (item.getSelectedLabel() != "" && item.getSelectedLabel() != null) {
            (holder.itemView.findViewById<View?>(R.id.txtIdentityTitle) as TextView).setTextColor(ContextCompat.getColor(holder.itemView.context,
                R.color.color_font_dark))
            (holder.itemView.findViewById<View?>(R.id.txtIdentityTitle) as TextView).setText(item.getSelectedLabel())
        } else {
            (holder.itemView.findViewById<View?>(R.id.txtIdentityTitle) as TextView).setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_font_light))
            (holder.itemView.findViewById<View?>(R.id.txtIdentityTitle) as TextView).setText(item.getLabel())
        }
        holder.itemView.setOnClickListener(ActionClickListener2(0, itemClick, holder))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class IdentityViewHolder(@NonNull itemView: View) : RecyclerView.ViewHolder(itemView)
}

/*
 * Lists tag groups from a member profile form, each as a card with its label and its options laid
 * out in a Flexbox row. Because editable is always true, each card hides the edit icon and shows
 * the edit and delete buttons, and the delete button is hidden when only one group is left. The
 * icon, edit and delete taps go to three different dispatcher classes, each given the
 * TagGroupClickListener, the group and its position. tagGroups is a var, so a caller can swap in a
 * new list, but must then notify the adapter itself.
 */
package app.adapter



import com.google.android.flexbox.JustifyContent
import com.google.android.flexbox.FlexDirection
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import api.model.DynamicFormField
import com.google.android.flexbox.FlexboxLayoutManager
import com.fendeno.app.activity.GroupMemberProfileActivity
import com.fendeno.ljuniversity.app.R

class TagGroupAdapter(context: GroupMemberProfileActivity, var tagGroups: List<DynamicFormField>, private val clickListener: TagGroupClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Fixed at true, so the else branch in onBindViewHolder never runs.
     */
    private val editable = true

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_view_identity, parent, false)
        return TagGroupViewHolder(view)
    }

    override fun onBindViewHolder(@NonNull holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: TagGroupViewHolder = holder as TagGroupViewHolder
        val item: DynamicFormField = tagGroups[position]
        val totalCount: Int = getItemCount()
        val listener: TagGroupClickListener = clickListener
        if (editable) {
            holder.itemView.findViewById<View?>(R.id.imgEdit).let { it as ImageView }.let { it.setVisibility(View.GONE) }
            holder.itemView.findViewById<View?>(R.id.llButtons).let { it as LinearLayout }.let { it.setVisibility(View.VISIBLE) }
            // With a single group the delete button is hidden, so the last group cannot be removed
            // from its row.
            holder.itemView.findViewById<View?>(R.id.cvDelete).let { it as CardView }.let { it.setVisibility(if (totalCount == 1) View.GONE else View.VISIBLE) }
        } else {
            holder.itemView.findViewById<View?>(R.id.imgEdit).let { it as ImageView }.let { it.setVisibility(View.VISIBLE) }
            holder.itemView.findViewById<View?>(R.id.llButtons).let { it as LinearLayout }.let { it.setVisibility(View.GONE) }
        }
        holder.itemView.findViewById<View?>(R.id.txtTagsTitle).let { it as TextView }.let { it.setText(item.displayLabel) }
        // A new layout manager and inner adapter are made on each bind, and a null options list
        // becomes an empty one.
        val manager = FlexboxLayoutManager(holder.itemView.context)
        manager.flexDirection = FlexDirection.ROW
        manager.justifyContent = JustifyContent.FLEX_START
        holder.itemView.findViewById<View?>(R.id.rvTagsOptions).let { it as RecyclerView }
            .let { it.setLayoutManager(manager) }
        holder.itemView.findViewById<View?>(R.id.rvTagsOptions).let { it as RecyclerView }
            .setAdapter(TagsAdapter(holder.itemView.context, item.displayOptions ?: ArrayList()))
        holder.itemView.findViewById<View?>(R.id.imgEdit).let { it as ImageView }
            .setOnClickListener(ListClickListener(position, 6, listener, item))
        holder.itemView.findViewById<View?>(R.id.cvEdit).let { it as CardView }
            .setOnClickListener(DispatchClickListener(listener, item, position, 10))
        holder.itemView.findViewById<View?>(R.id.cvDelete).let { it as CardView }
            .setOnClickListener(AdapterClickListener(position, 10, listener, item))
    }

    override fun getItemCount(): Int {
        return tagGroups.size
    }

    interface TagGroupClickListener {
        fun onShowOptions(imageView: View?, item: DynamicFormField?, position: Int)
        fun onEdit(item: DynamicFormField?, position: Int)
        fun onDelete(item: DynamicFormField?, position: Int)
    }

    class TagGroupViewHolder(@NonNull itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            const val ROW_TYPE: Int = 0
        }
    }
}

/*
 * Renders profile identity sections. Each FormField becomes a label above a nested list of tags
 * that ProfileTagAdapter shows from the field's value. A divider line separates the sections and
 * is hidden under the last one.
 */
package app.adapter



import com.google.android.flexbox.JustifyContent
import com.google.android.flexbox.FlexDirection
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.model.FormField
import com.google.android.flexbox.FlexboxLayoutManager
import com.fendeno.ljuniversity.app.R

class ProfileIdentityAdapter(
    context: Context,
    private  val items: List<FormField>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class IdentityViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.row_profile_view_identity, parent, false)
        return IdentityViewHolder(layout)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as IdentityViewHolder
        holder.itemView.apply{
            val model = items[position]
            // itemCount equals items.size, so the last row is at size - 1. With 3 fields, the
            // divider is hidden only at position 2.
            val lastItem = itemCount
            findViewById<TextView>(R.id.txtTagTitle).text = model.label
            findViewById<RecyclerView>(R.id.rvTagsOption).apply {
                    // The flexbox manager lays tags out in a row starting from the start edge.
                    layoutManager = FlexboxLayoutManager(context).also {
                        it.flexDirection = FlexDirection.ROW
                        it.justifyContent = JustifyContent.FLEX_START
                    }
                    // A new layout manager and tag adapter are made on every bind, so a recycled
                    // row shows only the current field's tags.
                    adapter = ProfileTagAdapter(context, model.value)
            }
            findViewById<View>(R.id.viewLine).visibility = if (position == lastItem -1 ) View.GONE else View.VISIBLE
        }
    }

    override fun getItemCount(): Int = items.size

}

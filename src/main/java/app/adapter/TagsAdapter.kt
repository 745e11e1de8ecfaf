/*
 * Shows a fixed list of OptionItem2 tags, one row_tag row each, with the item's value as the
 * label. Every bind reapplies the regular text style and the dark font color, so a recycled row
 * always looks the same whatever it showed before.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import api.model.OptionItem2
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.row_tag.view.*

class TagsAdapter(
    private val context: Context,
    private val tags: List<OptionItem2>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class TagViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as TagViewHolder) {
            val optionItem = tags[position]
            // The text appearance is applied first, so the color set on the next line wins over
            // any color the style carries.
            TextViewCompat.setTextAppearance(itemView.txtTagsName, R.style.text_style_regular)
            itemView.txtTagsName.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_font_dark))
            itemView.txtTagsName.text = optionItem.value
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layout is inflated with the adapter's own context, and attachToRoot is false because
        // RecyclerView adds the row itself.
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.row_tag, parent, false)
        return TagViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return tags.size
    }

}

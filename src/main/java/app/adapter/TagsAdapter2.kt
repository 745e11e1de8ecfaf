/*
 * Shows a list of Category tags as selectable labels. `isSelectionByName` decides whether
 * `selectedCategory` is compared with each tag's name or with its id. Clicks on the label pass the
 * row holder and the `itemClick` callback to ViewSponsorClickListener with action id 26. Changing
 * either selection field takes effect only when rows are rebound.
 */
package app.adapter


import listeners.ViewSponsorClickListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import api.model.Category
import com.fendeno.app.activity.BaseActivity
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.row_tag.view.*

class TagsAdapter2(
    private val context: BaseActivity,
    val tags: List<Category>,
    private val itemClick: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Holds either a tag name or a tag id, depending on isSelectionByName.
    var selectedCategory: String = ""
    // With selectedCategory "Music", true selects the tag whose name is "Music", and false selects
    // the tag whose id is "Music".
    var isSelectionByName: Boolean = false

    class TagViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tagHolder = holder as TagViewHolder
        val category = tags[position]

        val selected: String = selectedCategory
        val isShowByName = isSelectionByName

        holder.itemView.txtTagsName.text = category.name

        if (isShowByName){
            holder.itemView.txtTagsName.isSelected = category.name == selected
        }else{
            holder.itemView.txtTagsName.isSelected = category.id == selected
        }

        // The listener is attached to the label view rather than the whole row, and it is rebuilt
        // on every bind with the current holder.
        holder.itemView.txtTagsName.setOnClickListener(
            ViewSponsorClickListener(
                26,
                itemClick, tagHolder
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every row uses the row_tag layout, and viewType is ignored.
        return TagViewHolder(
            LayoutInflater.from(context).inflate(R.layout.row_tag, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return tags.size
    }


}

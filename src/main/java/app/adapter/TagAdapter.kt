/*
 * Shows a group's tags as selectable chips and marks the one whose name matches selectedOption.
 * When collapsed with more than five tags, a "see all" item takes position 5. getItemCount,
 * getItemViewType and onBindViewHolder must agree on that rule: type 1 at position 5 only while
 * showAll is false.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fendeno.app.activity.BaseActivity
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.row_tag.view.*
import kotlinx.android.synthetic.main.row_tag_more.view.*
import app.listeners.ClickHandler
import api.model.TagRef

class TagAdapter(
    context: BaseActivity,
    val tags: List<TagRef>,
    val listener: TagListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class TagHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(tagName: String?, position: Int, adapterOnClick: TagListener, selectedOption: String) {
            itemView.txtTagsName.text = tagName
            // Matches by name, so two tags with the same name would both be marked.
            itemView.txtTagsName.isSelected = tagName == selectedOption
            // Reports the position, not the name.
            itemView.txtTagsName.setOnClickListener { adapterOnClick.onTagSelected(position) }
        }
    }

    class TagMoreHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val viewType = 0
        }

        fun bind(adapterOnClick: TagListener) {
            itemView.txtTagsMore.text = itemView.context.getString(R.string.see_all_tag)
            itemView.txtTagsMore.setOnClickListener(ClickHandler(16, this, adapterOnClick))
        }
    }

    /**
     * Used to inflate both row layouts.
     */
    val context: Context = context
    var selectedOption: String = ""
    /**
     * Nullable, and null acts like neither state: the count can reach 6, but position 5 shows an
     * ordinary tag because the checks test == false.
     */
    var showAll: Boolean? = false

    // Unless expanded, at most five tags are shown, followed by a "see all" item
    override fun getItemCount(): Int {
        return if (showAll == true) {
            tags.size
        } else {
            // For example, 8 tags give 6 items. Exactly 5 tags give 5 items and no "see all".
            if (tags.size <= 5) tags.size else 6
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 5 && showAll == false) {
            holder as TagMoreHolder
            holder.bind(listener)
        } else {
            holder as TagHolder
            // A tag with no masterTag shows no text and is never marked as selected.
            holder.bind(tags[position].masterTag?.name, position, listener, selectedOption)
        }
    }

    override fun onCreateViewHolder(p: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            TagHolder(LayoutInflater.from(context).inflate(R.layout.row_tag, p, false))
        } else TagMoreHolder(LayoutInflater.from(context).inflate(R.layout.row_tag_more, p, false))
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 5 && showAll == false) {
            return 1
        } else {
            return 0
        }
    }

    interface TagListener {
        fun onTagSelected(position: Int)
        fun onShowAllTags()
    }
}

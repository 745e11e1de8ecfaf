/*
 * Lists industry and domain approval items followed by one progress footer row, so the list always
 * has one more row than items. Item rows show the name and, when clicked, pass the item to the
 * IndustryClickListener through ClickHandler. The footer's spinner follows isLoading, which is
 * read only during binding, so a change appears only after the footer is bound again.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.model.ApprovalItem
import app.listeners.ClickHandler
import com.fendeno.app.activity.SearchIndustryDomainActivity
import com.fendeno.ljuniversity.app.R

class IndustryDomainAdapter(
    @Suppress("UNUSED_PARAMETER") activity: SearchIndustryDomainActivity,
    items: List<ApprovalItem>?, private val clickListener: IndustryClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Copies the given list into a new mutable list, and null becomes empty, which leaves only the
     * footer row.
     */
    val items: MutableList<ApprovalItem> = items.orEmpty().toMutableList()

    /**
     * Read only when the footer binds, so toggling it has no visible effect until the footer is
     * rebound.
     */
    var isLoading = false

    interface IndustryClickListener {
        fun onIndustrySelected(industryAndDomain: ApprovalItem)
    }

    companion object {
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_FOOTER = 0
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            const val VIEW_TYPE: Int = 0
        }
    }

    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_ITEM) {
            val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.row_item_industry_domain, parent, false)
            ItemViewHolder(itemView)
        } else {
            val footerView: View = LayoutInflater.from(parent.context).inflate(R.layout.footer_progress, parent, false)
            FooterViewHolder(footerView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            val itemViewHolder = holder as ItemViewHolder
            // Item rows occupy positions 0 until items.size, so this index stays in range.
            val industryAndDomain: ApprovalItem = items[position]
            val listener: IndustryClickListener = clickListener
            itemViewHolder.itemView.findViewById<TextView>(R.id.txtIndustryAndDomainName).text = industryAndDomain.name
            itemViewHolder.itemView.setOnClickListener(ClickHandler(26, listener, industryAndDomain))
        } else {
            val footerHolder = holder as FooterViewHolder
            // Visibility is set in both branches, so a recycled footer never keeps its previous
            // state.
            if (isLoading) footerHolder.itemView.findViewById<FrameLayout>(R.id.frmProgress).visibility = View.VISIBLE
            else footerHolder.itemView.findViewById<FrameLayout>(R.id.frmProgress).visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        // one extra row for the progress footer
        return items.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Example: with 3 items, itemCount is 4, so position 3 is the footer and positions 0 to 2
        // are items.
        return if (position == itemCount - 1) VIEW_TYPE_FOOTER else VIEW_TYPE_ITEM
    }
}

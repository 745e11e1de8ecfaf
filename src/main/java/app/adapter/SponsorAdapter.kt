/*
 * Lists sponsors between a header showing the total count and a footer holding a progress
 * indicator. Positions are offset by one for the header, so position p shows items[p - 1], and the
 * last position is always the footer. items, totalCount and loading are plain properties read at
 * bind time; changing them refreshes nothing until the caller notifies the adapter.
 */
package app.adapter


import images.ImageLoader
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import api.model.SponsorData
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.footer_progress.view.*
import kotlinx.android.synthetic.main.row_header_deal.view.*
import kotlinx.android.synthetic.main.row_sponsor.view.*

class SponsorAdapter(context: Context, items: ArrayList<SponsorData>, private val callback: (Int) -> Unit) : RecyclerView.Adapter<ViewHolder>() {

    var items: MutableList<SponsorData>
    var totalCount: Int = 0
    var loading: Boolean = false

    init {
        this.items = items
    }


    // One header plus one footer: with three sponsors the count is five, and an empty list still
    // shows two rows.
    override fun getItemCount(): Int  = items.size + 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            when (viewType) {
                0 -> HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_header_deal, parent, false))
                1 -> SponsorViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_sponsor, parent, false))
                else -> FooterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.footer_progress, parent, false))
            }

    // With five rows, position 0 is type 0, position 4 is type 2, and positions 1 to 3 are type 1.
    override fun getItemViewType(position: Int): Int {
        return if (position == 0)
            0
        else if (position == itemCount - 1) 2 else 1
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val headerHolder = holder as HeaderViewHolder
                // totalCount fills the string's format argument and is independent of items.size.
                val message = holder.itemView.context.getString(R.string.all_sponsor, totalCount)
                headerHolder.itemView.txtTotalDeal.text = message
            }

            1 -> {
                val viewHolder = holder as SponsorViewHolder
                val item = items[position - 1]
                ImageLoader.loadImage(viewHolder.itemView.context, item.displayPhoto?.url,
                        viewHolder.itemView.imgDisplayPhoto)

                // Blank labels are treated like missing ones, and the view is made visible again
                // in the other branch because holders are recycled.
                if (item.label.isNullOrBlank()) {
                    viewHolder.itemView.txtLabel.visibility = View.GONE
                } else {
                    viewHolder.itemView.txtLabel.visibility = View.VISIBLE
                    viewHolder.itemView.txtLabel.text = item.label
                }

                val logo = item.logo?.previewThumb
                ImageLoader.loadImage(viewHolder.itemView.context, logo, viewHolder.itemView.imgLogo)
                viewHolder.itemView.txtName.text = item.name
                viewHolder.itemView.txtDescription.text = item.details
                // 9 is the listener kind used for sponsor rows
                viewHolder.itemView.setOnClickListener(ActionClickListener2(
                        9, callback, viewHolder))
            }

            2 -> {
                val footerHolder = holder as FooterViewHolder
                // Set on every bind, so toggling loading takes effect only once the footer row is
                // rebound.
                footerHolder.itemView.frmProgress.visibility = if (loading) View.VISIBLE else View.GONE
            }
        }
    }

    class SponsorViewHolder(view: View) : ViewHolder(view) {
        companion object {
            val viewType = 0
        }
    }

    class HeaderViewHolder(view: View) : ViewHolder(view)

    class FooterViewHolder(view: View) : ViewHolder(view)
}

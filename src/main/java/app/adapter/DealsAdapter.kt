/*
 * Shows a list of deals framed by a header row at the top and a progress row at the bottom.
 * Position 0 is the header, the last position is the footer, and every position between maps to
 * items[position - 1]. Callers replace the list through updateData and set totalCount and loading,
 * which are read only when the header or footer is bound. A click on a deal row goes to
 * ViewSponsorClickListener with code 22, the callback and the holder.
 */
package app.adapter



import com.bumptech.glide.request.RequestOptions
import listeners.ViewSponsorClickListener
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import api.model.Deal
import com.fendeno.ljuniversity.app.R
import java.util.ArrayList

class DealsAdapter(context: Context, var items: ArrayList<Deal>, callback: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Only read when the footer is bound, so after changing it the last position must be rebound
     * for the spinner to show or hide.
     */
    var loading = false
    /**
     * Shown in the header as given by the caller; it is not derived from items, so it may differ
     * from the number of rows.
     */
    var totalCount = 0;

    /** Shows data in place of the current deals. */
    fun updateData(data: List<Deal>) {
        // The new list is copied, and notifyDataSetChanged rebinds everything, including header
        // and footer.
        items = ArrayList(data)
        notifyDataSetChanged()
    }
    val onItemClick: (Int) -> Unit = callback

    override fun getItemCount(): Int {
        // Two extra rows for header and footer, so an empty list still gives 2 rows: header at 0,
        // footer at 1.
        return items.size + 2
    }

    /**
     * Example: 3 deals give itemCount 5; position 0 is the header, 4 the footer, and 1 to 3 are
     * deals.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> {
                HeaderViewHolder.ITEM_TYPE
            }
            itemCount - 1 -> {
                ProgressViewHolder.ITEM_TYPE
            }
            else -> {
                DealViewHolder.ITEM_TYPE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DealViewHolder.ITEM_TYPE -> {
                DealViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.row_all_deal, parent, false)
                )
            }
            HeaderViewHolder.ITEM_TYPE -> {
                HeaderViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.row_header_deal, parent, false)
                )
            }
            else -> {
                ProgressViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.footer_progress, parent, false)
                )
            }

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            DealViewHolder.ITEM_TYPE -> {
                holder as DealViewHolder
                // Shifts past the header: position 1 shows items[0] and position 3 shows items[2].
                val deal = items[position - 1]
                // Only an explicit true counts as expired; null is shown as active. Both branches
                // set visibility and color because a recycled row keeps its previous state.
                if(deal.expired == true){
                    holder.itemView.findViewById<TextView>(R.id.txtOfferExpired).visibility = View.VISIBLE
                    holder.itemView.findViewById<CardView>(R.id.cvMain).setCardBackgroundColor(ContextCompat.getColor(holder.itemView.context,R.color.disable_color))
                }else{
                    holder.itemView.findViewById<TextView>(R.id.txtOfferExpired).visibility = View.GONE
                    holder.itemView.findViewById<CardView>(R.id.cvMain).setCardBackgroundColor(ContextCompat.getColor(holder.itemView.context,R.color.white))
                }
                Glide.with(holder.itemView.context)
                    .load(deal.logo?.previewThumb)
                    .apply(RequestOptions.placeholderOf(R.drawable.img_ph_deal_logo))
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.itemView.findViewById<ImageView>(R.id.imgLogo))
                holder.itemView.findViewById<TextView>(R.id.txtCompanyName).text = deal.name
                holder.itemView.findViewById<TextView>(R.id.txtCategory).text =
                    deal.category?.name
                holder.itemView.findViewById<TextView>(R.id.txtTitle).text = deal.title
                holder.itemView.findViewById<TextView>(R.id.txtDetails).text = deal.details
                // The holder rather than the position is passed, so the listener can read the
                // row's position at click time.
                holder.itemView.setOnClickListener(ViewSponsorClickListener(22, onItemClick, holder))
            }

            HeaderViewHolder.ITEM_TYPE -> {
                holder as HeaderViewHolder
                // Example: a title of "All Deals" with totalCount 12 gives "All Deals (12)".
                val total =
                    holder.itemView.context.getString(R.string.title_all_deals) + " (" + this.totalCount + ")"
                holder.itemView.findViewById<TextView>(R.id.txtTotalDeal).text =
                    total
            }

            ProgressViewHolder.ITEM_TYPE -> {
                holder as ProgressViewHolder
                // The footer row stays in the list at all times; only its progress frame is shown
                // or hidden by loading.
                holder.itemView.findViewById<FrameLayout>(R.id.frmProgress).visibility =
                    if (loading) View.VISIBLE else View.GONE
            }
        }
    }

    class DealViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            val ITEM_TYPE = 1
        }
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            val ITEM_TYPE = 0
        }
    }

    class ProgressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            val ITEM_TYPE = 2
        }
    }
}

/*
 * Shows a short row of sponsor logos from image URLs, with the last slot turned into a "+N" count
 * when there are more than three. getItemCount and getItemViewType together decide which positions
 * hold a logo and which holds the count, and onBindViewHolder loads logos with Glide.
 */
package app.adapter


import com.bumptech.glide.request.RequestOptions
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bumptech.glide.Glide
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.row_count_sponsor_hl.view.*
import kotlinx.android.synthetic.main.row_image_sponsor_hl.view.*

class SponsorLogoAdapter(
    context: Context,
    val imageUrls: List<String>,
) : RecyclerView.Adapter<ViewHolder>() {

    class SponsorImageHolder(view: View) : ViewHolder(view)
    class SponsorCountHolder(view: View) : ViewHolder(view)

    override fun onCreateViewHolder(p: ViewGroup, viewType: Int): ViewHolder {
        /**
         * Type 0 is a logo. Any other type is the count cell.
         */
        return if (viewType == 0) SponsorImageHolder(
            LayoutInflater.from(p.context).inflate(R.layout.row_image_sponsor_hl, p, false)
        )
        else SponsorCountHolder(LayoutInflater.from(p.context).inflate(R.layout.row_count_sponsor_hl, p, false))
    }

    // At most three logos are shown, followed by a count of the remaining ones
    override fun getItemCount(): Int {
        // For example, 7 URLs give 4 items: logos at positions 0 to 2 and the count at position 3.
        return if (imageUrls.size < 4) imageUrls.size else 4
    }

    override fun getItemViewType(position: Int): Int {
        // Once there are four or more URLs, position 3 holds the count, not the fourth logo. With
        // exactly 4 URLs it shows "+1".
        return if (imageUrls.size > 3 && position == 3) {
            1
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val type = getItemViewType(position)
        when (type) {
            0 -> {
                holder as SponsorImageHolder
                val imageUrl = imageUrls[position]
                holder.itemView.apply {
                    // context here is the item view's own context, since the constructor parameter
                    // is not stored. A placeholder shows until the image loads, and the result is
                    // cropped to a circle.
                    Glide.with(context).load(imageUrl)
                        .apply(RequestOptions.placeholderOf(R.drawable.img_ph_deal_logo))
                        .apply(RequestOptions.circleCropTransform())
                        .into(imgSponsorLogo)
                }
            }

            1 -> {
                holder as SponsorCountHolder
                holder.itemView.apply {
                    // Counts every URL past the first three, e.g. 7 URLs give "+4".
                    txtCount.text = "+${imageUrls.size - 3}"
                }
            }
        }
    }
}

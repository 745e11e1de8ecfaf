/*
 * Shows a group's shared links as rows in a RecyclerView, with a progress footer at the last
 * position while hasFooter is set. Each row gets a preview image, an optional title and
 * description, the URL, the creator's avatar and name through ProfileBinder, and the creation
 * date. Tapping the top area hands the holder and the link to a ClickDispatcher. The view type
 * decides both which holder is created and whether onBindViewHolder binds data or leaves the
 * footer as inflated.
 */
package app.adapter


import dates.DateFormatter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fendeno.ljuniversity.app.R
import app.listeners.ClickDispatcher
import api.model.Banner
import app.profile.ProfileBinder

class LinkAdapter(
    private val context: Context,
    var links: MutableList<Banner>,
    private val groupId : String?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When it is true, the last index of links is shown as the footer rather than a link row, so
     * with 10 links only indices 0 to 8 are drawn as links.
     */
    var hasFooter = false

    // The last position shows the progress footer while more links are loading
    override fun getItemViewType(position: Int) =
        if (position == links.size - 1 && hasFooter)
            LinkViewHolder.TYPE_FOOTER
        else
            1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            LinkViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.row_item_group_db_link, parent, false)
            )
        } else {
            LinkFooterViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.footer_progress, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 1) {

            val holder = holder as LinkViewHolder
            val link = links[position]

            // IMAGE
            if (link.image != null) {
                // The image URL is used first, and the icon is the fallback when image is null;
                // both show the background color as a placeholder while loading.
                Glide
                    .with(holder.itemView.context)
                    .load(link.image)
                    .placeholder(R.color.background)
                    .into(holder.itemView.findViewById<ImageView>(R.id.imgLink))

            } else {
                Glide
                    .with(holder.itemView.context)
                    .load(link.icon)
                    .placeholder(R.color.background)
                    .into(holder.itemView.findViewById<ImageView>(R.id.imgLink))
            }


            // Title and description each get their visibility set in both branches, since a
            // recycled view may still be hidden or may still show text from an earlier link.
            if (link.title == null) {
                holder.itemView.findViewById<TextView>(R.id.txtLinkTitle).visibility = View.GONE
            } else {
                holder.itemView.findViewById<TextView>(R.id.txtLinkTitle).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.txtLinkTitle).text = link.title
            }

            if (link.description == null) {
                holder.itemView.findViewById<TextView>(R.id.txtLinkDescription).visibility =
                    View.GONE
            } else {
                holder.itemView.findViewById<TextView>(R.id.txtLinkDescription).visibility =
                    View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.txtLinkDescription).text =
                    link.description
            }

            holder.itemView.findViewById<TextView>(R.id.txtLink).text = link.url

            // USER BINDING
            ProfileBinder(
                imageView = holder.itemView.findViewById(R.id.imgUser),
                nameView = holder.itemView.findViewById(R.id.txtUserName),
                profile = link.createdBy
            ).setGroupId(groupId)

            holder.itemView.findViewById<TextView>(R.id.txtLinDate).text =
                DateFormatter.format(link.createTime.toString())

            // Only the rlTop area takes the tap, not the whole row.
            holder.itemView.findViewById<RelativeLayout>(R.id.rlTop)
                .setOnClickListener(
                    ClickDispatcher(22, holder, link)
                )
        } else {
            // The footer shows only its inflated progress layout and is not bound to a link.
            holder as LinkFooterViewHolder
        }
    }

        class LinkViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        companion object {
            const val TYPE_FOOTER = 0
        }
    }

        class LinkFooterViewHolder(item: View) : RecyclerView.ViewHolder(item)

    override fun getItemCount() = links.size
}

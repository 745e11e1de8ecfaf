/*
 * Shows a user's uploaded media files as rows in a RecyclerView, with a progress footer at the
 * last position while hasMore is set. onCreateViewHolder picks the row or footer layout from
 * getItemViewType. onBindViewHolder fills each row from items with a thumbnail or document icon
 * chosen by media type, the file name, the uploader's avatar and name, and the creation date. Taps
 * on the card and on the menu icon go to the OnItemActionListener together with that row's item.
 * Callers who replace items or flip hasMore must notify the adapter so the view types are computed
 * again.
 */
package app.adapter



import dates.DateFormatter
import images.ImageLoader
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.fendeno.ljuniversity.app.R
import api.model.UserMedia

class FileMediaAdapter(
    context: Context,
    var items: MutableList<UserMedia>,
    private val listener: OnItemActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemActionListener {
        fun onItemClick(item: UserMedia)
        fun onItemMenuClick(view: View, item: UserMedia)
    }

    /**
     * Read on every getItemViewType call. When it is true, the entry at the last index is not
     * bound as a row and its position shows the footer instead, so with 5 items only indices 0 to
     * 3 are drawn as files.
     */
    var hasMore: Boolean = false

    // The last position shows the progress footer while more items are loading
    override fun getItemViewType(position: Int) =
        if (position == items.size - 1 && hasMore)
            MediaViewHolder.TYPE_FOOTER
        else
            1

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        // Type 1 means a file row; any other value, namely TYPE_FOOTER, inflates the progress
        // footer.
        return if (viewType == 1) {
            MediaViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_item_files_media, parent, false)
            )
        } else {
            FooterViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.footer_progress, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (getItemViewType(position) == 1) {

            val holder = holder as MediaViewHolder
            val item = items[position]

            // Rows are recycled, so all three icons are hidden first and only the ones for this
            // media type are shown again below: an IMAGE row ends with imgPicture visible, a VIDEO
            // row with imgPicture plus the imgVideo overlay, and any other type, including null,
            // with imgViewDocs.
            holder.itemView.findViewById<ImageView>(R.id.imgPicture).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.imgVideo).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.imgViewDocs).visibility = View.GONE

            if (item.mediaType == "IMAGE" ||
                item.mediaType == "VIDEO"
            ) {
                holder.itemView.findViewById<ImageView>(R.id.imgPicture).visibility = View.VISIBLE
                ImageLoader.loadImage(
                    holder.itemView.context,
                    item.url,
                    holder.itemView.findViewById(R.id.imgPicture),
                    item.mediaType
                )
            if (item.mediaType == "VIDEO") {
                holder.itemView.findViewById<ImageView>(R.id.imgVideo).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.imgVideo).visibility = View.GONE
            }
            } else {
                holder.itemView.findViewById<ImageView>(R.id.imgViewDocs).visibility = View.VISIBLE

            }

            // CLICK ITEM
            holder.itemView.findViewById<CardView>(R.id.cvImage)
                .setOnClickListener {
                    listener.onItemClick(item)
                }

            // MENU CLICK
            holder.itemView.findViewById<ImageView>(R.id.imgDotsDatabase)
                .setOnClickListener { view ->
                    listener.onItemMenuClick(view, item)
                }

            // Falls back to fileName when originalFilename is null.
            holder.itemView.findViewById<TextView>(R.id.txtFileName).text =
                item.originalFilename ?: item.fileName

            // A null name part makes string concatenation emit the text "null", and an empty name
            // contributes nothing.
            val initials =
                item.userData?.firstName?.take(1) +
                        item.userData?.lastName?.take(1)

            ImageLoader.loadProfileImage(
                holder.itemView.context,
                item.userData?.profilePicture?.url,
                holder.itemView.findViewById(R.id.imgUser),
                initials
            )

            holder.itemView.findViewById<TextView>(R.id.txtUserName).text =
                "${item.userData?.firstName} ${item.userData?.lastName}"

            holder.itemView.findViewById<TextView>(R.id.txtFileDate).text =
                DateFormatter.formatDate(
                    item.createTime.toString()
                )
        } else {
            // The footer layout needs no data, so the cast only checks the holder type.
            holder as FooterViewHolder
        }
    }

    override fun getItemCount() = items.size

    class MediaViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        companion object { const val TYPE_FOOTER = 0 }
    }

    class FooterViewHolder(item: View) : RecyclerView.ViewHolder(item)
}

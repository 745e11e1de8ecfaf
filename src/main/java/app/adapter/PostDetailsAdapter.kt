/*
 * Lists a post's attachments, showing images and videos as a media preview and every other
 * attachment as a document row. getItemViewType chooses the layout from the attachment's type
 * string, and onCreateViewHolder inflates the matching row. onBindViewHolder fills that row and
 * wires its taps to the PostDetailsClickListener given by the caller. There is no header or
 * footer, so adapter positions match list indexes.
 */
package app.adapter


import images.ImageLoader
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fendeno.app.activity.PostDetailsActivity
import com.fendeno.ljuniversity.app.R
import api.model.Attachment
import util.ViewUtils

class PostDetailsAdapter(
    activity: PostDetailsActivity,
    val items: List<Attachment>,
    val listener: PostDetailsClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // The match is exact and case-sensitive: "IMAGE" and "VIDEO" give 0, while "image", "PDF"
        // or a null type all give 1.
        if (item.type == "IMAGE" || item.type == "VIDEO") {
            return PostDetailsImageHolder.VIEW_TYPE
        } else {
            return 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type != PostDetailsImageHolder.VIEW_TYPE) {
            val documentHolder = holder as PostDetailsDocumentHolder
            val item = items[position]

            with(documentHolder.itemView) {
                findViewById<TextView>(R.id.txtDocumentName).text = item.name
                // The extension is upper-cased and suffixed, so "pdf" shows "PDF File"; a null
                // extension shows "null File".
                findViewById<TextView>(R.id.txtDocumentDescription).text = item.extension?.toUpperCase() + " File"

                // The row body selects the attachment, while the download icon reports it as an
                // attachment click; both lambdas capture position as of this bind.
                findViewById<RelativeLayout>(R.id.rlData).setOnClickListener {
                    listener.onItemSelected(item, position)
                }

                findViewById<ImageView>(R.id.imgDownload).setOnClickListener {
                    listener.onAttachmentClick(item)
                }
            }
        } else {
            val viewHolder = holder as PostDetailsImageHolder
            val attachment = items[position]
            ImageLoader.loadMedia(
                viewHolder.itemView.context,
                attachment.url,
                viewHolder.itemView.findViewById(R.id.feedSingleImage),
                attachment.type
            )
            // The play overlay appears only for VIDEO, and the GONE branch clears it when a
            // recycled holder shows an image.
            if (attachment.type == "VIDEO")
                viewHolder.itemView.findViewById<ImageView>(R.id.imgPlayVideoSingle).visibility =
                    View.VISIBLE
            else
                viewHolder.itemView.findViewById<ImageView>(R.id.imgPlayVideoSingle).visibility =
                    View.GONE

            viewHolder.itemView.setOnClickListener { listener.onItemSelected(attachment, position) }
        }
    }

    /**
     * Implemented by the caller: onItemSelected gets the attachment and its bind-time position,
     * and onAttachmentClick gets only the attachment.
     */
    interface PostDetailsClickListener {
        fun onItemSelected(attachment: Attachment, position: Int)
        fun onAttachmentClick(attachment: Attachment)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 gets the media layout; any other type gets the document layout.
        return if (viewType == PostDetailsImageHolder.VIEW_TYPE) {
            val view = ViewUtils.inflate(parent, 
                R.layout.row_item_single_image_post_details,
                parent,
                false
            )
            PostDetailsImageHolder(view)
        } else {
            val view = ViewUtils.inflate(parent, 
                R.layout.row_item_documents_post_details,
                parent,
                false
            )
            PostDetailsDocumentHolder(view)
        }
    }

    override fun getItemCount() = items.size

    class PostDetailsImageHolder(view: View) : RecyclerView.ViewHolder(view) {

        companion object {
            const val VIEW_TYPE = 0
        }
    }

    class PostDetailsDocumentHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }
}

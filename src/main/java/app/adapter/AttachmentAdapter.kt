/*
 * Shows a list of attachments as rows with a thumbnail, a name and a video or document badge.
 * Users can remove rows and, for some types, rename an attachment in place. onCreateViewHolder
 * inflates the same row layout for every item, and onBindViewHolder fills the row and wires its
 * edit and remove taps. Removal goes through removeAt, which edits the shared attachments list
 * directly and tells the listener once the list becomes empty.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import android.text.InputType
import android.widget.EditText
import app.media.AppUiHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import api.model.Attachment
import com.bumptech.glide.Glide
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.row_item_attachment.view.*

class AttachmentAdapter(
    val context: Context,
    val attachments: MutableList<Attachment>,
    val listener: AttachmentListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = attachments.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflatedView = LayoutInflater.from(context).inflate(R.layout.row_item_attachment, parent, false)

        return AttachmentViewHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only AttachmentViewHolder is ever created by onCreateViewHolder, so this cast always
        // matches.
        val attachmentsViewHolder = holder as AttachmentViewHolder

        val data = attachments[position]

        with(attachmentsViewHolder) {

            val context = itemView.context
            Glide.with(context)
                .load(data.thumbnail)
                .into(itemView.imgDisplayImage)

            itemView.txtImageName.text = data.name

            // Each badge's visibility is set in both branches, because a recycled row may still
            // show the badge of the attachment it held before.
            if (data.type ==
                "VIDEO"
            ) itemView.imgVideo.visibility =
                View.VISIBLE
            else itemView.imgVideo.visibility =
                View.GONE

            if (data.type == "DOCUMENT"
            ) itemView.imgDocument.visibility =
                View.VISIBLE
            else itemView.imgDocument.visibility =
                View.GONE

            // The rename editor opens only for types other than VIDEO, IMAGE and DOCUMENT; for
            // those three the tap does nothing. Otherwise it swaps the name label for the edit
            // field and fills the field with the shown name. It then turns on word capitalisation,
            // opens the keyboard and hides the edit icon itself.
            itemView.imgEditPhotoName.setOnClickListener {
                if (data.type == "VIDEO" ||
                    data.type == "IMAGE" ||
                    data.type == "DOCUMENT"
                )
                else {
                    itemView.edtRenameImage.visibility =
                        View.VISIBLE
                    itemView.txtImageName.visibility = View.GONE
                    itemView.edtRenameImage.setText(
                        itemView
                            .txtImageName
                            .text.toString()
                    )
                    itemView.edtRenameImage.titleCase()
                    openKeyboard(itemView)
                    it.visibility = View.GONE
                }
            }
            holder.itemView.imgRemoveAttachment.setOnClickListener {
                // The row's current adapter position is read at tap time, since removeAt does not
                // rebind the rows after it.
                val current = holder.adapterPosition
                if (current != RecyclerView.NO_POSITION) removeAt(current)
            }
        }
    }

    /** Capitalises each word typed into the rename field. */
    private fun EditText.titleCase() {
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
    }

    /** Opens the soft keyboard on a row's rename field. */
    private fun openKeyboard(row: View) {
        (context as? Activity)?.let { AppUiHelper.showKeyboard(it, row.edtRenameImage) }
    }

    // Removes the item from the backing list and animates its row out. For example, removing
    // position 1 of 3 leaves 2 items, and the listener fires only when the last item is gone.
    private fun removeAt(position: Int) {
        attachments.removeAt(position)
        notifyItemRemoved(position)

        if(attachments.isEmpty()){
            listener?.onAttachmentRemoved()
        }
    }

    class AttachmentViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        companion object {
            const val viewType = 0
        }
    }

    interface AttachmentListener {
        fun onAttachmentRemoved()
    }
}

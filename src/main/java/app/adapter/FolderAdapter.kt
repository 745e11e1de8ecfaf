/*
 * Shows a pageable list of folders followed by one footer row that holds a progress indicator.
 * Every position except the last binds the folder at the same index, and the last always binds the
 * footer, whose spinner follows isLoading at bind time. Each folder row shows the trimmed name, an
 * item count with singular or plural wording, and the last update date when one is present. Taps
 * on a folder row go through ViewSponsorClickListener with code 28, the listener and the folder.
 */
package app.adapter


import listeners.ViewSponsorClickListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import api.model.Folder
import com.fendeno.app.activity.AdminSectionDetailsActivity
import com.fendeno.ljuniversity.app.R
import java.text.SimpleDateFormat

class FolderAdapter(activity: AdminSectionDetailsActivity, items: List<Folder>?, private val clickListener: FolderClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** A copy of the folders, so later pages can be appended. */
    val items: MutableList<Folder> = items.orEmpty().toMutableList()
    /**
     * Read only when the footer is bound, so a change shows only after the footer row is rebound.
     */
    var isLoading = false
    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        viewHolder = if (viewType == 1) {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.row_item_admin_section_details, parent, false)
            FolderViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.footer_progress, parent, false)
            FooterViewHolder(view)
        }
        return viewHolder
    }

    override fun onBindViewHolder(@NonNull holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            val viewHolder: FolderViewHolder = holder as FolderViewHolder
            val item: Folder = items.get(position)
            val listener: FolderClickListener = clickListener
            (holder.itemView.findViewById<View?>(R.id.txtFolderName) as TextView).setText(item.name.toString().trim())
            // A count of exactly 1 reads "1 item"; any other count, including 0, reads like "3
            // items".
            var fileCountText: String = item.count.toString() + " items"
            if (item.count == 1) {
                fileCountText = item.count.toString() + " item"
            }
            val txtFileCount: TextView = holder.itemView.findViewById(R.id.txtFileCount)
            if (item.updateTime != null) {
                // An unparsable timestamp leaves the date empty
                var formattedDate: String
                try {
                    // The pattern needs a literal T, one fractional-second field and a trailing
                    // literal Z. A string in any other shape throws and is caught below. Both
                    // formats use the device's default locale and time zone.
                    val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'").parse(item.updateTime.toString())
                    formattedDate = SimpleDateFormat("dd MMM yy").format(date)
                } catch (e: Exception) {
                    e.printStackTrace()
                    formattedDate = ""
                }
                txtFileCount.setText(fileCountText + " | Updated on " + formattedDate)
            } else {
                txtFileCount.setText(fileCountText)
            }
            holder.itemView.setOnClickListener(ViewSponsorClickListener(28, listener, item))
        } else {
            val viewHolder: FooterViewHolder = holder as FooterViewHolder
            if (isLoading) {
                (holder.itemView.findViewById<View?>(R.id.frmProgress) as FrameLayout).setVisibility(View.VISIBLE)
            } else {
                (holder.itemView.findViewById<View?>(R.id.frmProgress) as FrameLayout).setVisibility(View.GONE)
            }
        }
    }

    override fun getItemCount(): Int {
        // The extra slot is the footer, so an empty folder list still shows one row.
        return items.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last position is the footer (type 0). Folder rows are type 1, which is the
        // value onCreateViewHolder and onBindViewHolder check for.
        return if (position == getItemCount() - 1) {
            0
        } else {
            1
        }
    }

    interface FolderClickListener {
        fun onFolderClicked(folder: Folder?)
    }

    class FooterViewHolder(@NonNull itemView: View) : RecyclerView.ViewHolder(itemView)
    class FolderViewHolder(@NonNull itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            const val ROW_TYPE: Int = 0
        }
    }
}

/*
 * Lists folders to choose from, with a progress footer row after them. A folder row is marked
 * selected when its name matches selectedOption, ignoring case. Every folder row shows an item
 * count, and folders other than the default UNASSIGNED one also show an update date and a dots
 * icon. Taps are handed to the FolderClickListener. selectedOption and showProgress are read only
 * during binding, so the caller must notify the adapter after changing them.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import api.model.Folder
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.footer_progress.view.*
import kotlinx.android.synthetic.main.row_item_select_folder.view.*
import java.text.SimpleDateFormat

class FolderAdapter2(
    context: Context,
    folders: MutableList<Folder>,
    private val listener: FolderClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var folders = folders
    var selectedOption = ""

    /** Marks the folder of this name as the chosen one. */
    fun setSelectedFolder(name: String) { selectedOption = name }
    /**
     * Read only when the footer binds, so a change takes effect only after that row is notified or
     * rebound.
     */
    var showProgress = false

    /**
     * One extra row holds the footer. Three folders give a count of four with the footer at
     * position 3, and an empty list still shows the footer alone.
     */
    override fun getItemCount() = folders.size + 1

    // the last row is the progress footer
    override fun getItemViewType(position: Int) =
        if (position == itemCount - 1) 0 else 1

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Type 1 is a folder row; type 0, given only to the last position, gets the footer layout.
        return when (viewType) {
            1 -> {
                FolderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_item_select_folder, parent, false))
            }
            else -> ProgressViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.footer_progress, parent, false))
        }

    }
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        when (getItemViewType(position)) {
            1 -> {
                val folderHolder = holder as FolderViewHolder
                val folders = folders
                val selectedOption = selectedOption
                val listener = listener
                val data = folders[position]
                with(folderHolder) {
                    itemView.imgSelectFolder.isSelected=
                        data.name.equals(selectedOption, true)
                    // A count of exactly 1 reads "1 item"; any other value is written with
                    // "items".
                    val fileCount = if (data.count != null && data.count == 1)
                        "${data.count} item" else "${data.count} items"
                    if (data.type == "UNASSIGNED") {
                        itemView.txtCreatedFolderName.text = "${data.name}".trim() + " (Default)"
                        itemView.txtCountFile.text = fileCount
                        itemView.imgDots.visibility = View.GONE
                    } else {
                        itemView.txtCreatedFolderName.text = "${data.name}".trim()
                        itemView.imgDots.visibility = View.VISIBLE
                        // createTime is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss.S'Z' and
                        // shown as day, short month and two-digit year in the device's default
                        // locale. If parsing throws, the date part after "Updated on" is left
                        // empty.
                        val formattedString =
                            try {
                                val form =
                                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'").parse(data.createTime.toString())
                                SimpleDateFormat("dd MMM yy").format(form)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ""
                            }
                        itemView.txtCountFile.text = "$fileCount | Updated on $formattedString"
                    }
                    // The dots open the folder's edit menu; the circle selects the folder.
                    itemView.imgDots.setOnClickListener {
                        listener.onFolderSelected(it,data,position)
                    }
                    itemView.imgSelectFolder.setOnClickListener(DispatchClickListener(listener, data, position, 9))
                }
            }
            else -> {
                val progressHolder = holder as ProgressViewHolder
                // The footer's visibility is set in both branches so a reused footer view never
                // keeps an older state.
                if (showProgress) {
                    progressHolder.itemView.frmProgress.visibility = View.VISIBLE
                } else {
                    progressHolder.itemView.frmProgress.visibility = View.GONE
                }
            }
        }
    }

    class ProgressViewHolder(v: View) : RecyclerView.ViewHolder(v)

    class FolderViewHolder(v: View) :
        RecyclerView.ViewHolder(v) {
        companion object {
            const val viewType = 0
        }
    }

    interface FolderClickListener {
        fun onFolderMenuClick(folder: Folder)
        fun onFolderSelected(view: View, folder: Folder, position: Int)
    }
}

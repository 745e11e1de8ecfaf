/*
 * Shows one selectable row per section with its icon and title. There is no header, so the adapter
 * position equals the items index. Clicks go through ActionClickListener2 code 8, which hands the
 * row's current position to itemClick.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import api.model.FeedFilter2
import com.fendeno.app.activity.SelectSectionActivity
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.row_select_section.view.*

class SelectSectionAdapter(
    private val context: SelectSectionActivity?,
    val items: ArrayList<FeedFilter2>,
    private val userRole: String?,
    private val itemClick: (Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    class SectionViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        companion object {
            /**
             * This matches the default getItemViewType of 0, since there is only one row type.
             */
            const val viewType = 0
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SectionViewHolder
        val item = items[position]

        // Only ADMIN_POST rows are gated: txtSelect is enabled for the ADMIN and SUBADMIN roles
        // and disabled for any other role, including null.
        if (item.feedType == "ADMIN_POST")
            viewHolder.itemView.txtSelect.isEnabled =
                userRole == "ADMIN" || userRole == "SUBADMIN"

        // A null or 0 imageID is skipped, because 0 is never a valid resource id.
        item.imageID?.takeIf { it != 0 }?.let {
            viewHolder.itemView.imgPostImageShare.setImageResource(it)
        }
        viewHolder.itemView.txtSectionTitle.text = item.displayText

        viewHolder.itemView.setOnClickListener(
            ActionClickListener2(
                8, itemClick,
             viewHolder
            )
        )

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SectionViewHolder(
            LayoutInflater.from(context).inflate(R.layout.row_select_section, parent, false)
        )

    }


    override fun getItemCount() = items.size
}

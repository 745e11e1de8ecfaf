/*
 * Shows a header row followed by one row per TypeCount. Each data row gets an icon picked by its
 * section type, a title, a file-count line and a divider, and a click listener built from this
 * holder. Position 0 is always the header, so data rows read items[position - 1].
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import api.model.TypeCount
import app.listeners.ClickDispatcher
import com.fendeno.app.activity.GroupDataBaseActivity
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.row_group_databse.view.*

class GroupDatabaseAdapter(
    private val activity: GroupDataBaseActivity?,
    private val items: List<TypeCount>, private val itemClick: (Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private companion object {
        /**
         * This is the view type for position 0; every other position returns type 1, and
         * onCreateViewHolder inflates the header layout only for this value.
         */
        val headerType = 0
    }


    class HeaderViewHolder(view: View) :
        RecyclerView.ViewHolder(view)

    class ItemViewHolder(view: View) :
        RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GroupDatabaseAdapter.ItemViewHolder) {
            // Position 0 is the header row
            val item = items[position - 1]


            // Types other than the five listed set no image.
            when (item.type) {
                "JOB_SECTION" -> {
                    holder.itemView.imgSection.setImageResource(R.drawable.img_db_job)

                }
                "OFFERING_SECTION" -> {
                    holder.itemView.imgSection.setImageResource(R.drawable.img_db_group_offer)

                }
                "FORUM_SECTION" -> {
                    holder.itemView.imgSection.setImageResource(R.drawable.img_db_group_forum)

                }
                "REQUIREMENT_SECTION" -> {
                    holder.itemView.imgSection.setImageResource(R.drawable.img_db_group_requirement)

                }
                "ADMIN_SECTION" -> {
                    holder.itemView.imgSection.setImageResource(R.drawable.img_db_admin)
                }
            }


            holder.itemView.txtGroupTitle.text = item.title

            // For example, a count of 12 shows "12 files & media".
            holder.itemView.txtGroupFileCount.text = "${item.count} files & media"

            // itemCount includes the header, so itemCount - 1 equals items.size, the last data
            // row. With 3 items, positions 1 to 3 are data rows and only position 3 hides its
            // divider.
            holder.itemView.viewLineFolder.visibility =
                if (position == itemCount - 1) View.GONE else View.VISIBLE


            // The listener is built from code 24, the click callback and this holder, and is
            // recreated on every bind.
            holder.itemView.setOnClickListener(
                ClickDispatcher(
                    24, itemClick,
                    holder
                )
            )


        } else if (holder is GroupDatabaseAdapter.HeaderViewHolder) {


        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == headerType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_header_group_db, parent, false)
            HeaderViewHolder(view)

        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_group_databse, parent, false)
            ItemViewHolder(view)

        }
    }


    // The +1 is the header row, so an empty list still shows the header alone.
    override fun getItemCount() = items.size + 1


    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> headerType
            else -> 1
        }
    }
}

/*
 * Binds group menu options, where the option name picks the row style: "You" shows the profile
 * image, "Applied" shows a count badge, and any other option shows its icon. imageUrl and
 * appliedCount are read only at bind time, so a change to them appears only after the affected
 * rows are rebound. Each row's tap goes through a dispatching listener tagged MENU_ITEM and built
 * from itemClick and the holder.
 */
package app.adapter


import images.ImageLoader
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.fendeno.app.activity.GroupFeedsActivity
import api.model.OptionItem
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.row_group_menu_options.view.*

class GroupMenuAdapter(activity: GroupFeedsActivity,
                       val menuOptions: List<OptionItem>,
                       private val userName: String,
                       private val itemClick: (Int) -> Unit)
    : RecyclerView.Adapter<ViewHolder>() {

    // Kept from the activity and used as the inflation context for every row.
    private val context: Context = activity
    var imageUrl: String? = null
    var appliedCount: Int = 0

    override fun getItemCount(): Int = menuOptions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.row_group_menu_options, parent, false))


    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        val viewHolder = holder as MenuViewHolder
        val menuOption = menuOptions[position]
        val imageUrl = imageUrl
        val count = appliedCount
        // Both views are hidden first because holders are recycled, so a row never keeps the badge
        // or image left over from a different option.
        viewHolder.itemView.txtAppliedCount.visibility = View.GONE
        viewHolder.itemView.imgMenuOptions.visibility = View.GONE

        // Matching is on the exact display name, so an option named anything else falls through to
        // the icon branch.
        when (menuOption.name) {
            "You" -> {
                viewHolder.itemView.imgMenuOptions.visibility = View.VISIBLE
                ImageLoader.loadProfileImage(viewHolder.itemView.context, imageUrl, viewHolder.itemView.imgMenuOptions, userName)
            }
            "Applied" -> {
                viewHolder.itemView.imgMenuOptions.visibility = View.GONE
                viewHolder.itemView.txtAppliedCount.visibility = View.VISIBLE
                viewHolder.itemView.txtAppliedCount.text = count.toString()
            }
            else -> {
                viewHolder.itemView.txtAppliedCount.visibility = View.GONE
                viewHolder.itemView.imgMenuOptions.visibility = View.VISIBLE
                menuOption.imageId?.let { viewHolder.itemView.imgMenuOptions.setImageResource(it) }
            }
        }
        viewHolder.itemView.txtMenuOptionName.text = menuOption.name
        viewHolder.itemView.setOnClickListener(DispatchingClickListener(MENU_ITEM, itemClick, viewHolder))
    }

    class MenuViewHolder(view: View) : ViewHolder(view) {
        companion object {
            val viewType = 0
        }
    }

    /** A menu option tapped, with the tapped view. */
    interface AdapterOnClick {
        fun onItemClick(view: View, item: OptionItem)
    }

    companion object {
        const val MENU_ITEM = 7
    }

}

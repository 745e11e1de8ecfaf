/*
 * Lists notification settings under a fixed header. Position 0 shows an explanatory message, and
 * every later position binds items[position - 1] with its icon, title, on/off label and switch.
 * Switch toggles go to a NotificationSwitchListener, which is built from the item, the holder, the
 * SettingActionListener and the adapter position. That position still counts the header.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import api.model.FeedFilter2
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.row_header_search_group.view.*
import kotlinx.android.synthetic.main.row_notification_setting.view.*

class NotificationSettingAdapter(
    context: Context,
    val items: ArrayList<FeedFilter2>,
    private val listener: SettingActionListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class SearchHeaderViewHolder(view: View) :
        RecyclerView.ViewHolder(view)

    class NotificationViewHolder(view: View) :
        RecyclerView.ViewHolder(view)


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            val viewHolder = holder as NotificationViewHolder
            with(items[position - 1]) {
                val action = listener
                imageID?.let {
                    viewHolder.itemView.imgPostImage.setImageResource(it)
                }
                viewHolder.itemView.txtTitle.text = displayText

                // The old listener is removed before isChecked is set. Otherwise setting the state
                // would fire the listener left from the holder's previous binding and report a
                // change the user never made.
                viewHolder.itemView.switchNotification.setOnCheckedChangeListener(null)
                // Only the value 1 counts as on; 0, null or any other value shows the off label
                // and an unchecked switch.
                if (isNotification == 1) {
                    viewHolder.itemView.txtMessage.text = viewHolder.itemView.context.getString(R.string.on)
                    viewHolder.itemView.switchNotification.isChecked = true
                } else {
                    viewHolder.itemView.txtMessage.text = viewHolder.itemView.context.getString(R.string.off)
                    viewHolder.itemView.switchNotification.isChecked = false
                }

                // The position passed here is the adapter position, so the listener for items[0]
                // receives 1.
                viewHolder.itemView.switchNotification.setOnCheckedChangeListener(
                    NotificationSwitchListener(this, viewHolder, action, position)
                )

           }


        } else {
            val viewHolder = holder as SearchHeaderViewHolder
            viewHolder.itemView.txtTotals.text =
                viewHolder.itemView.context.getString(R.string.notification_setting_message)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            SearchHeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_header_search_group, parent, false)
            )
        } else
            NotificationViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_notification_setting, parent, false)
            )

    }


    // The +1 is the header row, so an empty list shows only the header.
    override fun getItemCount() = items.size + 1


    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 0
            else -> 1
        }
    }

    interface SettingActionListener {
        fun onSwitchChanged(item: FeedFilter2, position: Int)
        fun onItemClick(item: FeedFilter2)
    }
}

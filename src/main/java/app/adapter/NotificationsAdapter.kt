/*
 * Shows notifications as rows followed by one progress row at the end. Each row's avatar depends
 * on the notification type: the like, comment and mention types listed show the sender's picture
 * or initials, and every other type, including a missing one, shows the group image. A row also
 * shows the group name, the message as HTML, a formatted date and a read-state background, plus a
 * day header hidden when the previous row falls on the same day. Clicks go through
 * ClickDispatcher2 with code 28, the callback and the holder.
 */
package app.adapter




import com.bumptech.glide.request.RequestOptions
import dates.DateFormatter
import images.ImageLoader
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import api.model.Notification2
import app.listeners.ClickDispatcher2
import com.fendeno.ljuniversity.app.R

class NotificationsAdapter(context: Context?, items: List<Notification2>, itemClickListener: (Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A mutable copy, so later pages can be appended without touching the caller's list.
     */
    val items: MutableList<Notification2> = items.toMutableList()
    /**
     * Read only when the footer is bound; the last position must be rebound for a change to show.
     */
    var loading: Boolean = false
    val onItemClick: (Int) -> Unit = itemClickListener

    override fun getItemCount(): Int {
        // One extra row for the footer, so an empty list shows only the progress row.
        return items.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Example: 4 notifications give itemCount 5; positions 0 to 3 are rows and 4 is the
        // footer.
        return if (position == itemCount - 1) ProgressViewHolder.ITEM_TYPE else NotificationViewHolder.ITEM_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == NotificationViewHolder.ITEM_TYPE) {
            NotificationViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_item_notification, parent, false)
            )
        } else {
            ProgressViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.footer_progress, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            NotificationViewHolder.ITEM_TYPE -> {
                holder as NotificationViewHolder
                val notification = items[position]
                // Null details or a null type fall to the else branch and show the group image.
                when (notification.details?.type) {
                    "INTRO_POST_LIKE",
                    "OFFERINGS_POST_LIKE",
                    "EVENT_POST_LIKE",
                    "JOB_POST_LIKE",
                    "REQUIREMENTS_POST_LIKE",
                    "FORUM_POST_LIKE",
                    "ADMIN_POST_LIKE",
                    "INTRO_POST_COMMENT",
                    "OFFERINGS_POST_COMMENT",
                    "EVENT_POST_COMMENT",
                    "JOB_POST_COMMENT",
                    "REQUIREMENTS_POST_COMMENT",
                    "FORUM_POST_COMMENT",
                    "ADMIN_POST_COMMENT",
                    "INTRO_POST_COMMENT_MENTION",
                    "OFFERINGS_POST_COMMENT_MENTION",
                    "EVENT_POST_COMMENT_MENTION",
                    "JOB_POST_COMMENT_MENTION",
                    "REQUIREMENTS_POST_COMMENT_MENTION",
                    "FORUM_POST_COMMENT_MENTION",
                    "ADMIN_POST_COMMENT_MENTION" -> {
                        // take(1) gives an empty string for an empty first or last name; a null name makes
                        // the whole chain null and it shows as "null" in the initials.
                        val firstInitial = items[position].details?.sender?.firstName?.take(1)
                        val lastInitial = items[position].details?.sender?.lastName?.take(1)
                        // Example: sender first name "Ab" and last name "Cd" give initials "AC".
                        val initials = "$firstInitial$lastInitial"
                        ImageLoader.loadImageLetter(holder.itemView.context,
                            items[position].details?.sender?.profileImage?.url,
                            holder.itemView.findViewById(R.id.imgGroupImage),
                            initials)
                    }
                    else -> {
                        // The group image falls back to the default group drawable as placeholder
                        // and is cropped to a circle.
                        Glide.with(holder.itemView.context)
                            .load(items[position].details?.group?.image?.url)
                            .apply(RequestOptions.placeholderOf(R.drawable.img_group_default))
                            .apply(RequestOptions.circleCropTransform())
                            .into(holder.itemView.findViewById<ImageView>(R.id.imgGroupImage))
                    }
                }
                holder.itemView.findViewById<TextView>(R.id.txtNotificationGroupName).text =
                    items[position].details?.group?.name
                holder.itemView.findViewById<TextView>(R.id.txtNotificationMessage).text =
                    Html.fromHtml(
                        items[position].details?.message
                    )
                holder.itemView.findViewById<TextView>(R.id.txtNotificationDate).text =
                    DateFormatter.formatNotificationDate(items[position].createdAt.toString())
                // Only a readStatus of exactly 0 gets the white background with the dots hidden;
                // any other value, null included, gets light blue with the dots shown.
                if (items[position].readStatus == 0) {
                    holder.itemView.setBackgroundColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.white
                        )
                    )
                    holder.itemView.findViewById<ImageView>(R.id.imgDots).visibility = View.GONE
                } else {
                    holder.itemView.setBackgroundColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.light_blue
                        )
                    )
                    holder.itemView.findViewById<ImageView>(R.id.imgDots).visibility = View.VISIBLE
                }
                // The day header text is set on every bind; whether it shows is decided below.
                holder.itemView.findViewById<TextView>(R.id.txtNotificationDates).text =
                    DateFormatter.formatDayHeader(
                        items[position].createdAt.toString()
                    )
                // The first row always shows its day header, and later rows show it only when
                // their day differs from the row above. Example: two notifications on the same day
                // show the header once. Inserting or removing a row can change whether the next
                // row's header should show, so that row needs rebinding too.
                if (position > 0) {
                    if (DateFormatter.formatDayHeader(items[position].createdAt) == DateFormatter.formatDayHeader(items[position - 1].createdAt)) {
                        holder.itemView.findViewById<TextView>(R.id.txtNotificationDates).visibility =
                            View.GONE
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.txtNotificationDates).visibility =
                            View.VISIBLE
                    }
                } else {
                    holder.itemView.findViewById<TextView>(R.id.txtNotificationDates).visibility =
                        View.VISIBLE
                }


                // The holder is passed so the dispatcher can read the row's position when the
                // click happens.
                holder.itemView.setOnClickListener(ClickDispatcher2(28, onItemClick, holder))
            }
            ProgressViewHolder.ITEM_TYPE -> {
                holder as ProgressViewHolder
                holder.itemView.findViewById<FrameLayout>(R.id.frmProgress).visibility =
                    if (loading) View.VISIBLE else View.GONE
            }
        }

    }

    /**
     * Type 0 is the footer and type 1 a notification row; getItemViewType and onCreateViewHolder
     * both depend on these values.
     */
    class ProgressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            val ITEM_TYPE = 0
        }
    }

    class NotificationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            val ITEM_TYPE = 1
        }
    }

}

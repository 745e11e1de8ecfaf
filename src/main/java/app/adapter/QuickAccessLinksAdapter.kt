/*
 * Shows contact links, each with a title, a linkified address and an optional details text, and
 * exposes an action icon only to admin roles. The given list is copied into the adapter's own
 * mutable list, which drives both the row count and the binding. A tap on the action icon reports
 * the icon view, the item and the row position to the listener given at construction.
 */
package app.adapter

import android.content.Context
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.model.ContactDetails
import com.fendeno.app.activity.ViewQuickAccessLinksActivity
import com.fendeno.ljuniversity.app.R

class QuickAccessLinksAdapter(
    activity: ViewQuickAccessLinksActivity,
    items: List<ContactDetails>,
    val userRole: String?,
    val onClick: OnLinkClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val context: Context = activity

    /**
     * toMutableList makes a new list, so later changes to the caller's list do not alter these
     * rows, and this list can be changed in place.
     */
    val items: MutableList<ContactDetails> = items.toMutableList()

    class LinksViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val viewType: Int = 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as LinksViewHolder).apply {
            val item = items[position]
            itemView.findViewById<TextView>(R.id.txtLinksTitle).text = item.title
            itemView.findViewById<TextView>(R.id.txtLinks).text = item.addLink
            // The link field makes only web URLs clickable. The details field below uses
            // Linkify.ALL, which also covers email addresses, phone numbers and map addresses.
            Linkify.addLinks(itemView.findViewById<TextView>(R.id.txtLinks), Linkify.WEB_URLS)

            // Both null and empty details hide the field, while whitespace-only text still shows
            // it.
            if (item.details != null && item.details != "") {
                itemView.findViewById<TextView>(R.id.txtMore).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.txtMore).text = item.details
                Linkify.addLinks(itemView.findViewById<TextView>(R.id.txtMore), Linkify.ALL)
            } else {
                itemView.findViewById<TextView>(R.id.txtMore).visibility = View.GONE
            }

            // Only the exact, case-sensitive roles "ADMIN" and "SUBADMIN" see the icon. A null
            // role or any other value hides it.
            itemView.findViewById<ImageView>(R.id.imgActionLinks).visibility = when (userRole) {
                "ADMIN", "SUBADMIN" -> View.VISIBLE
                else -> View.GONE
            }

            itemView.findViewById<ImageView>(R.id.imgActionLinks).setOnClickListener {
                // The position is the one captured when this row was bound.
                onClick.onItemClick(it, item, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LinksViewHolder(LayoutInflater.from(context).inflate(R.layout.row_quick_access_links, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    interface OnLinkClickListener {
        fun onItemClick(view: View, item: ContactDetails, position: Int)
    }
}

/*
 * Shows contact addresses as rows with a title, an address, an optional map area, optional
 * linkified details and an action icon limited to admin roles. A click on the map area goes to
 * ActionClickListener2 with the item and holder; a click on the action icon goes to
 * ListClickListener with the position and the AddressActionListener. Every optional part gets its
 * visibility set on every bind, so recycled rows do not keep a previous row's state.
 */
package app.adapter

import android.content.Context
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.model.ContactDetails
import com.fendeno.ljuniversity.app.R

class QuickAddressAdapter(
    private val context: Context,
    items: List<ContactDetails>,
    private val role: String?,
    private val clickListener: AddressActionListener,

    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds a new mutable copy, so later changes to the caller's list do not reach the adapter.
     */
    val items: MutableList<ContactDetails> = items.toMutableList()

    interface AddressActionListener {
        fun onAddressAction(v: View, address: ContactDetails, click: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        companion object {
            const val VIEW_TYPE: Int = 0
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_quick_access_address, viewGroup, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val items = items
        @Suppress("NAME_SHADOWING") val role = role
        @Suppress("NAME_SHADOWING") val clickListener = clickListener
        @Suppress("NAME_SHADOWING") val position = position
        val item = items[position]
        @Suppress("NAME_SHADOWING") val clickListener2 = clickListener
        @Suppress("NAME_SHADOWING") val item2 = item
        val res = holder as ViewHolder
        val itemView = res.itemView
        itemView.findViewById<TextView>(R.id.txtAddressTitle).text = item2.title
        itemView.findViewById<TextView>(R.id.txtQuickAddress).text = item2.address
        val mapRelativeLayout: RelativeLayout = itemView.findViewById(R.id.rlViewMap)

        // The map is hidden only when the location is missing or its address equals the empty
        // string; a location with a null address still shows it.
        val ophasVisibility = item2.location != null && item2.location?.address != ""
        val visibilityMap = if (ophasVisibility) { View.VISIBLE } else { View.GONE }
        mapRelativeLayout.setVisibility(visibilityMap)

        // Details appear only when they are non-null and non-empty, and Linkify then turns web,
        // email, phone and map text into links.
        if (item2.otherDetails == null || item2.otherDetails == "") {
            res.itemView.findViewById<RelativeLayout>(R.id.rlOther).visibility = View.GONE
        } else {
            res.itemView.findViewById<RelativeLayout>(R.id.rlOther).visibility = View.VISIBLE

            res.itemView.findViewById<TextView>(R.id.txtAddressDetail).text = item2.otherDetails
            Linkify.addLinks(
                res.itemView.findViewById<TextView>(R.id.txtAddressDetail), Linkify.ALL
            )
        }
        res.itemView.findViewById<RelativeLayout>(R.id.rlViewMap)
            .setOnClickListener(ActionClickListener2(6, item2, res))
        // True unless role is exactly ADMIN or SUBADMIN, and a null role counts as true; true
        // hides the action icon, so role "MEMBER" gives GONE and "ADMIN" gives VISIBLE.
        val isAdminOrSubAdmin = role != "ADMIN" && role != "SUBADMIN"
        val idv = if (isAdminOrSubAdmin) { View.GONE } else { View.VISIBLE }
        res.itemView.findViewById<ImageView>(R.id.imgActionAddress).visibility = idv
        res.itemView.findViewById<ImageView>(R.id.imgActionAddress)
            .setOnClickListener(ListClickListener(position, 3, clickListener, item2))
    }

    override fun getItemCount(): Int {
        return items.size
    }
}

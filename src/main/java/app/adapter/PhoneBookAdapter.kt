/*
 * Lists contacts by name and number, each row showing its photo or a default picture. updateItems
 * swaps in a whole new list and redraws every row. A tap hands the row to onItemClick through a
 * DispatchingClickListener holding the callback and holder.
 */
package app.adapter


import images.ImageLoader
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.model.Contacts
import com.fendeno.ljuniversity.app.R
import de.hdodenhof.circleimageview.CircleImageView
import util.ViewUtils
import java.util.ArrayList
import java.util.regex.Pattern

class PhoneBookAdapter(
    val context: Context,
    contacts: ArrayList<Contacts>,
    val onItemClick: (View, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * updateItems replaces this reference instead of copying it, and until then it is the list
     * passed to the constructor.
     */
    var contacts: List<Contacts> = contacts

    /** Shows items (the search result) in place of the current list. */
    fun updateItems(items: List<Contacts>) {
        contacts = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneBookViewHolder {
        val view = ViewUtils.inflate(context, R.layout.row_item_phone_book, parent, false)
        return PhoneBookViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as PhoneBookViewHolder

        val contacts: Contacts = contacts[position]

        // Uri.EMPTY marks a contact with no photo; any other Uri is loaded from its string form,
        // and the default image set here also replaces a picture left by a recycled row.
        if (Uri.EMPTY != contacts.image) {
            ImageLoader.loadImage(
                holder.itemView.context,
                contacts.image.toString(),
                holder.itemView.findViewById<CircleImageView>(R.id.imgPhoneBook),
                null
            )
        } else {

            holder.itemView.findViewById<CircleImageView>(R.id.imgPhoneBook)
                .setImageResource(R.drawable.img_user_default)
        }

        val num = contacts.number
        // Removes whitespace and hyphens, so "12 34-56" shows as "123456"; number must not be
        // null, or the !! throws.
        val p = Pattern.compile("[\\s-]")
        val m = p.matcher(num!!)

        val phoneNumber = m.replaceAll("")
        holder.itemView.findViewById<TextView>(R.id.txtPhoneBookName).text = contacts.name
        holder.itemView.findViewById<TextView>(R.id.txtPhonebookNumber).text = phoneNumber
        // The holder is passed instead of the bound position.
        holder.itemView.setOnClickListener(DispatchingClickListener(12, onItemClick, holder))
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    class PhoneBookViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }
}

/*
 * Feeds group members to a list view while keeping its own list in items instead of the
 * ArrayAdapter's storage. Each row shows the member's profile image and full name, and the first
 * letters of the first and last names go to the image loader along with the picture. A row click
 * reports that row's position to itemClickCallback through PositionClickListener.
 */
package app.adapter


import images.ImageLoader
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import api.model.GroupMember
import com.fendeno.ljuniversity.app.R
class ContactArrayAdapter(
    context: Context,
    val itemClickCallback: (Int) -> Unit
) :
    ArrayAdapter<GroupMember>(context, R.layout.row_text) {
    var items: List<GroupMember> = listOf()

    /**
     * Replaces the whole list rather than appending to it, and does not notify observers itself.
     */
    override fun addAll(collection: Collection<GroupMember>) {
        this.items = collection.toList()
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): GroupMember {
        return items[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = items[position]
        val v = LayoutInflater.from(this.context).inflate(R.layout.row_text, parent, false)

        // A missing or empty first or last name adds nothing to the initials.
        val name = item.user?.firstName.orEmpty().take(1) + item.user?.lastName.orEmpty().take(1)

        ImageLoader.loadProfileImage(v.context, item.user?.profilePicture?.url, v.findViewById<ImageView>(R.id.imgMyProfile), name)
        v.findViewById<TextView>(R.id.txtView).text = "${item.user?.firstName} ${item.user?.lastName}"
        // The position is fixed when the row is built, which holds because every call inflates a
        // new row.
        v.setOnClickListener(PositionClickListener(this, position))

        return v
    }
}

/*
 * Shows one image per Photo, set from the photo's drawable resource id into the row's large
 * ImageView; the row count is simply the list size, and every row uses the same layout and view
 * holder.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.fendeno.ljuniversity.app.R
import api.model.Photo
import java.util.ArrayList

class PhotoAdapter(private val context: Context, private val items: ArrayList<Photo>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PhotoViewHolder(
            LayoutInflater.from(context).inflate(R.layout.row_item_photos, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as PhotoViewHolder
        // Items are read at the position with no offset, so position 0 shows the first photo.
        val photo = items[position]

        viewHolder.itemView.findViewById<ImageView>(R.id.imgBigImage).setImageResource(photo.imageId)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view)

}

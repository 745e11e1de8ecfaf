/*
 * Shows a list of DirectoryOption rows, each with an icon, a title and a separator line, and
 * reports a tap to the caller through the itemClick lambda as the row's index. The activity passed
 * in is used only to inflate the row layout.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fendeno.app.activity.GroupFeedsActivity
import com.fendeno.ljuniversity.app.R
import api.model.DirectoryOption
import java.util.ArrayList

class AddPostAdapter(private val context: GroupFeedsActivity,
                     val items: ArrayList<DirectoryOption>,
                     private val itemClick: (Int)->Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as AddPostViewHolder
        val option = items[position]

        val itemCount = getItemCount()

        // Visibility is set on every bind, so a recycled row always shows its icon.
        viewHolder.itemView.findViewById<ImageView>(R.id.imgSettingImage).visibility = View.VISIBLE
        viewHolder.itemView.findViewById<ImageView>(R.id.imgSettingImage).setImageResource(option.image)
        viewHolder.itemView.findViewById<TextView>(R.id.txtAddPostTitle).text = option.name
        // The separator is hidden only under the last row: with 4 items, position 3 gets GONE and
        // positions 0 to 2 get VISIBLE, and because each bind sets it either way, recycled rows
        // keep no stale state.
        viewHolder.itemView.findViewById<View>(R.id.viewLineSeparation).visibility = if (position == (itemCount-1)) View.GONE else View.VISIBLE

        // adapterPosition is read when the tap happens rather than captured at bind time, so the
        // index follows the row's current place if items shift without a rebind.
        viewHolder.itemView.setOnClickListener { itemClick.invoke(viewHolder.adapterPosition) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AddPostViewHolder(
            LayoutInflater.from(context).inflate(R.layout.row_add_post, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }


    class AddPostViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        companion object{
            const val viewTypeItem = 0
        }
    }


}

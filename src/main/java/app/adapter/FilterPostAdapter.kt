/*
 * Shows a row of feed filters: the first row is drawn selected, with no icon or dot, and every
 * later row is drawn unselected, with its icon and a dot when its count is above zero.
 * onCreateViewHolder inflates row_filter_post for every position, and onBindViewHolder fills it in
 * by position. Clicks on rows after the first go through DispatchingClickListener with the
 * itemClick callback. The list passed in is kept by reference, so rows follow that ArrayList's
 * contents whenever they are rebound.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fendeno.app.activity.GroupFeedsActivity
import api.model.FeedFilter2
import com.fendeno.ljuniversity.app.R
import java.util.ArrayList

/**
 * The GroupFeedsActivity is only kept as a Context, which is used to inflate rows.
 */
class FilterPostAdapter(context: GroupFeedsActivity, items: ArrayList<FeedFilter2>, itemClick: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class FilterPostViewHolder(view: View): RecyclerView.ViewHolder(view)
    {
        companion object {
            const val viewType = 0
        }
    }

    val items: List<FeedFilter2> = items
    private val context: Context = context
    private val itemClick: (Int) -> Unit = itemClick

    //Logic for CARDVIEW PRIMARY
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates FilterPostViewHolder.
        val viewLayout = (holder as FilterPostViewHolder)
        val item = items[position]
        val event = itemClick

        // Position 0 always gets the fixed selected look, whatever its item holds.
        if(position == 0) {
            viewLayout.itemView.findViewById<ImageView>(R.id.imgFilterPost).visibility = View.GONE
            viewLayout.itemView.findViewById<RelativeLayout>(R.id.rlFilterView).isSelected = true
            viewLayout.itemView.findViewById<TextView>(R.id.txtFilterPostName).text = item.displayText
            viewLayout.itemView.findViewById<ImageView>(R.id.imgForumDots).visibility = View.GONE
        } else{
            viewLayout.itemView.findViewById<ImageView>(R.id.imgFilterPost).visibility = View.VISIBLE
            // When imageID is null, setImageResource is skipped, so the view keeps the drawable it
            // already had.
            item.imageID?.let {
                viewLayout.itemView.findViewById<ImageView>(R.id.imgFilterPost).setImageResource(it.toInt())
            }
            viewLayout.itemView.findViewById<RelativeLayout>(R.id.rlFilterView).isSelected = false
            viewLayout.itemView.findViewById<TextView>(R.id.txtFilterPostName).text = item.displayText
            // A null count counts as 0, so the dot shows only for counts of 1 or more, for example
            // 3 shows it and null or 0 hides it.
            viewLayout.itemView.findViewById<ImageView>(R.id.imgForumDots).visibility = if((item.count ?: 0) > 0){
                View.VISIBLE
            } else{
                View.GONE
            }
        }

        // Position 0 and NO_POSITION (-1) get no click listener from this bind.
        if(viewLayout.bindingAdapterPosition > 0){
            viewLayout.itemView.setOnClickListener(DispatchingClickListener(13, event, viewLayout))
        }
    }

    //Logic for CARDVIEW PRIMARY
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(context).inflate(R.layout.row_filter_post, parent, false)
        return FilterPostViewHolder(view)
    }

    override fun getItemCount() = items.size
}

/*
 * Shows committee types as rows of names and marks the image of the row whose name equals
 * selectedType as selected. onCreateViewHolder inflates row_search_post and onBindViewHolder sets
 * the name, the selected state and a ClickDispatcher built from the itemClick callback. A change
 * to selectedType shows only on rows bound after it, so the caller has to ask the adapter to
 * redraw.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fendeno.app.activity.CoreCommitteeActivity
import api.model.CommitteeType
import app.listeners.ClickDispatcher
import com.fendeno.ljuniversity.app.R

class SearchPostAdapter(context: CoreCommitteeActivity, items: List<CommitteeType>, itemClick: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class SearchPostViewHolder(view: View): RecyclerView.ViewHolder(view)
    {
        companion object {
            const val viewType = 0
        }
    }

    val items: List<CommitteeType> = items
    private val context: Context = context
    private val itemClick: (Int) -> Unit = itemClick
    /**
     * The match against item.name is exact and case-sensitive.
     */
    var selectedType: String = ""

    //Logic for CARDVIEW PRIMARY
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates SearchPostViewHolder.
        val viewLayout = (holder as SearchPostViewHolder)
        val item = items[position]
        val event = itemClick

        viewLayout.itemView.findViewById<ImageView>(R.id.imgSearchPost).isSelected = item.name == selectedType
        viewLayout.itemView.findViewById<TextView>(R.id.txtAddPostTitle).text = item.name

        // Every row, including position 0, gets a new listener on each bind.
        viewLayout.itemView.setOnClickListener(ClickDispatcher(21, event, viewLayout))
    }

    //Logic for CARDVIEW PRIMARY
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_search_post, parent, false)
        return SearchPostViewHolder(view)
    }

    override fun getItemCount() = items.size
}

/*
 * Adapter that always reports exactly one row, inflated from the added-bio-data layout with the
 * stored context.
 */
package app.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fendeno.ljuniversity.app.R
import util.ViewUtils

class BioDataAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Every view type gets the same layout, and the stored context is used for inflation rather
     * than the parent's.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BioDataViewHolder {
        val view =
            ViewUtils.inflate(context, R.layout.row_item_your_added_bio_data, parent, false)
        return BioDataViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as BioDataViewHolder
    }

    override fun getItemCount(): Int {
        return 1
    }

    class BioDataViewHolder(view: View) : RecyclerView.ViewHolder(view)
}

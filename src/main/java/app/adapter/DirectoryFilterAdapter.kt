/*
 * Shows each DirectoryOption as a row with an image and a name, and reports the tapped option to
 * the listener given at construction. There is one row per option and a single row layout, so no
 * header or footer shifts positions.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.model.DirectoryOption
import com.fendeno.ljuniversity.app.R

/**
 * Adapter for displaying directory filter options
 */
class DirectoryFilterAdapter(
    context: Context,
    val filters: List<DirectoryOption>,
    val onFilterClick: OnFilterSelectedListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Interface for filter click callbacks
     */
    interface OnFilterSelectedListener {
        /**
         * Receives the exact option that was bound to the tapped row.
         */
        fun onFilterSelected(option: DirectoryOption)
    }

    class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val viewType: Int = 0
        }
    }

    /**
     * Every row inflates the same layout whatever the viewType, so each holder is a
     * FilterViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_directory_filter, parent, false)
        return FilterViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder creates only FilterViewHolder.
        val item = holder as FilterViewHolder
        val filter = filters[position]

        // Set image
        item.itemView.findViewById<ImageView>(R.id.imgFilterImage).setImageResource(filter.getImage())

        // Set name
        item.itemView.findViewById<TextView>(R.id.txtFilterName).text = filter.getName()

        // Set click listener
        item.itemView.setOnClickListener {
            // The lambda captures the filter at bind time, so a recycled row reports the option it
            // was last bound to.
            onFilterClick.onFilterSelected(filter)
        }
    }

    /**
     * Positions map one to one onto filters, with no extra rows.
     */
    override fun getItemCount(): Int = filters.size
}

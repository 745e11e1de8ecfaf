/*
 * Lists added services by their description. Each row has a cross icon whose click goes to a
 * DispatchClickListener built with the ServiceClickListener, the item and the holder.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.model.Industry
import app.listeners.DispatchClickListener
import com.fendeno.ljuniversity.app.R

class ServiceAdapter(
    context: Context?,
    items: List<Industry>,
    adapterOnCLick: ServiceClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is the same list object the caller passed, not a copy; getItemCount follows its size.
     */
    private val services:List<Industry> = items
    /**
     * Non-null asserted: a null context throws when the adapter is constructed.
     */
    private val context: Context = context!!
    private val listener: ServiceClickListener = adapterOnCLick

    class ServiceHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }

    interface ServiceClickListener {
        fun onRemoveClick(service: Industry, position: Int)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ServiceHolder
        val list = services[position]
        val clickDispatcher = listener
        holder.itemView.findViewById<TextView>(R.id.txtAddedServiceName).text = list.description
        holder.itemView.findViewById<ImageView>(R.id.imgCrossService).setOnClickListener(
            DispatchClickListener(
                9,
                clickDispatcher,
                list,
                holder
            )
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.row_item_product_service, parent, false)
        return ServiceHolder(view)
    }

    override fun getItemCount(): Int {
       return services.size
    }

    /** The row at position is leaving the list the adapter shares with its screen. */
    fun removeItem(position: Int) = notifyItemRemoved(position)
}

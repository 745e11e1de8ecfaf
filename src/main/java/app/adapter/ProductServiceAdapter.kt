/*
 * Lists Industry items as single-text rows that show each item's description. There is one row per
 * item, all inflated from one layout with the context stored at construction.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.model.Industry
import com.fendeno.ljuniversity.app.R

class ProductServiceAdapter(
    context: Context,
    val items: List<Industry>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val context: Context = context

    class ProductServiceViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ProductServiceViewHolder).let {
            val item = items[position]
            it.itemView.findViewById<TextView>(R.id.txtDisplayServiceName).text =
                item.description
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row is inflated against the parent without being attached, and RecyclerView adds it
        // to the list itself.
        return ProductServiceViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.row_item_display_product_service, parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }
}

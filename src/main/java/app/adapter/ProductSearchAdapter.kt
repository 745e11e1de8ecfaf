/*
 * Shows autocomplete suggestions for a product search or, when there are none, one row offering
 * the typed text as a new entry. The view type decides both the inflated layout and the attached
 * listener: a suggestion row carries its Industry under PRODUCT_ITEM, the new-entry row carries
 * the search string under NEW_PRODUCT. The list and the search string are fixed for each adapter
 * instance.
 */
package app.adapter


import listeners.ViewSponsorClickListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.fendeno.app.activity.AddProductsServicesActivity
import api.model.Industry
import app.listeners.ClickDispatcher
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.row_add_product_services.view.*
import kotlinx.android.synthetic.main.row_autocomplete_product.view.*

class ProductSearchAdapter(activity: AddProductsServicesActivity,
                           private val items: List<Industry>,
                           private val searchString: String,
                           private val adapterOnClick: ProductSearchListener
                            ) : RecyclerView.Adapter<ViewHolder>() {

    // An empty list still yields one row, the new-entry row; with three suggestions the count is
    // three and no new-entry row appears.
    override fun getItemCount(): Int  = if (items.size == 0) 1 else items.size

    // 1 shows the "add new" row when there are no suggestions
    override fun getItemViewType(position: Int): Int = if (items.size == 0) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Type 0 inflates the suggestion row and any other type the add row, matching the casts in
        // onBindViewHolder.
        if (viewType == 0) {
            return CategoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_autocomplete_product, parent, false))
        } else {
            return SearchViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_add_product_services, parent, false))
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val searchHolder = holder as CategoryViewHolder
                val item: Industry = items[position]
                searchHolder.itemView.txtSuggestedCategory.text = item.name
                searchHolder.itemView.setOnClickListener(ViewSponsorClickListener(PRODUCT_ITEM, adapterOnClick, item))
            }

            1 -> {
                val searchHolder = holder as SearchViewHolder
                searchHolder.itemView.txtAddServices.text = searchString
                // The typed text, not an Industry, is what reaches the listener when the new-entry
                // row is tapped.
                searchHolder.itemView.setOnClickListener(ClickDispatcher(NEW_PRODUCT, adapterOnClick, searchString))
            }
        }
    }

    class SearchViewHolder(view: View) : ViewHolder(view) {
        companion object {
            val viewType: Int = 0
        }
    }

    class CategoryViewHolder(view: View) : ViewHolder(view) {
        companion object {
            val viewType: Int = 0
        }
    }

    interface ProductSearchListener {
        fun onProductSelected(detail: Industry)
        // The same choice under the name the shared click listener calls.
        fun onProductServiceClick(detail: Industry) = onProductSelected(detail)
        fun onSearchChanged(searchString: String)
    }

    // Kind codes handed to the click listeners so that a tap can be told apart from the others.
    companion object {
        const val PRODUCT_ITEM = 23
        const val NEW_PRODUCT = 20
    }

}

/*
 * Passes a click on the bound view to the highlight click listener with the stored card;
 * onHighlightClick is called with it for every kind value.
 */
package app.adapter

import android.view.View
import api.model.Card

class ItemClickListener(
    private val itemClick: HighlightAdapter.HighlightClickListener,
    private val item: Card,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> itemClick.onHighlightClick(item)
            else -> {
                itemClick.onHighlightClick(item)
            }
        }
    }
}

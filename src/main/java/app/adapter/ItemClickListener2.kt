/*
 * Forwards a view click to onHighlightClick with the bound Card. Both branches of kind make the
 * same call, so kind does not change the outcome.
 */
package app.adapter

import android.view.View
import api.model.Card
import app.adapter.HighlightAdapter.HighlightClickListener

class ItemClickListener2(
    private val itemClick: HighlightClickListener,
    private val item: api.model.Card,
    private val kind : Int
) : View.OnClickListener {

    override fun onClick(v: View?) {

        when (kind) {
            0 -> {
                itemClick.onHighlightClick(item)
            }
            else -> {
                itemClick.onHighlightClick(item)
            }
        }

    }
}

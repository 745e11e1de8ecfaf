/*
 * Routes a highlight card's click by type: 0 calls onHighlightAction with a null second argument,
 * and 1 or any other value calls onHighlightClick.
 */
package app.adapter

import android.view.View
import api.model.Card
import app.adapter.HighlightAdapter.HighlightClickListener

class ItemClickListener4(val itemClick: HighlightClickListener, private val item: Card,
    val type : Int
                  ) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type){
            0->itemClick.onHighlightAction(item,null)
            1->itemClick.onHighlightClick(item)
            else->itemClick.onHighlightClick(item)
        }
    }
}

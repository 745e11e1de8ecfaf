package app.adapter

import android.view.View
import api.model.FeedPost

/**
 * Code 0 opens the post with its position. Any other value opens the post menu, which needs only
 * the item.
 */
class ItemClickListener3(
    private val adapterOnClick: AdminPostAdapter.ItemClickListener,
    private val item: FeedPost,
    private val position: Int,
    private val actionType: Int
) : View.OnClickListener {


    override fun onClick(view: View) {
        when(actionType){
           0-> adapterOnClick.onPostClick(item,position)
            else->adapterOnClick.onPostMenu(item)
        }
    }
}

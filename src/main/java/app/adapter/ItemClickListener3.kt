package app.adapter

import android.view.View
import api.model.FeedPost

/**
 * Code 0 opens the post's options with its position. Any other value opens its comments.
 */
class ItemClickListener3(
    private val adapterOnClick: AdminPostAdapter.PostActionListener,
    private val item: FeedPost,
    private val position: Int,
    private val actionType: Int
) : View.OnClickListener {


    override fun onClick(view: View) {
        when(actionType){
           0-> adapterOnClick.onOptionsClicked(item,position)
            else->adapterOnClick.onCommentClicked(item,position)
        }
    }
}

/*
 * Forwards a tap on an offering post, with the post and its position, to the adapter's listener.
 * Type 0 reports a comment-count tap, and any other value opens the post menu.
 */
package app.adapter

import android.view.View
import api.model.FeedPost

class OptionClickListener ( private val adapterOnClick: OfferingsAdapter.OfferingClickListener,  private val item: FeedPost,private val position: Int,private val type:Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                adapterOnClick.onCommentCountClick(item,position)
            }
            else -> {
                adapterOnClick.onPostMenu(item,position)            }
        }
    }
}

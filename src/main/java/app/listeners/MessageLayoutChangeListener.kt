/*
 * Each time the view it listens to changes layout, the message list rvMessage is scrolled so that
 * position 2 is shown, whatever the new bounds are.
 */
package app.listeners

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fendeno.app.activity.MessageActivity
import app.adapter.MessageAdapter
import com.fendeno.ljuniversity.app.R

class MessageLayoutChangeListener(var activity:MessageActivity,
                                  var messageAdapter:MessageAdapter ):View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val lastIndex = 2
        activity.findViewById<RecyclerView>(R.id.rvMessage)
            .scrollToPosition(lastIndex)

    }
}

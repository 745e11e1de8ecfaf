/*
 * On every scroll-state change of a list, hides the given layout and closes the keyboard for the
 * optional text field. It also stops and hides the optional ripple view.
 */
package app.paging

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.AppUiHelper
import com.skyfishjy.library.RippleBackground

class HideOnScrollListener(manager: LinearLayoutManager, val layout: RelativeLayout, val context: Context, text: EditText?, val rippleView: RippleBackground?) : RecyclerView.OnScrollListener() {
    val text: EditText?

    init {
        this.text = text
    }

    override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int
    ) {
        super.onScrollStateChanged(recyclerView, newState)
        // Runs on every state change, including idle, so the layout stays hidden; nothing here
        // shows it again.
        layout.visibility = View.GONE
        text?.let {
            AppUiHelper.hideKeyboard(
                context, it
            )
        }
        rippleView?.stopRippleAnimation()
        rippleView?.visibility = View.GONE
    }

    /**
     * Adds nothing to the base behaviour; hiding depends only on state changes, not scroll
     * distance.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
    }


}

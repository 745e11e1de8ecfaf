/*
 * Click listener that hands every click to the given activity's onBackPressed, whatever value type
 * holds.
 */
package app.listeners

import android.view.View
import com.fendeno.app.activity.BaseActivity

class BackClickListener(@JvmField val activity: BaseActivity, @JvmField val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> activity.onBackPressed()
            else -> activity.onBackPressed()
        }
    }
}

/*
 * Reports the row position it was built with to the contact adapter's item callback.
 */
package app.adapter

import android.view.View

internal class PositionClickListener(
    private val adapter: ContactArrayAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.itemClickCallback(position)
    }
}

package app.fragments

import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import api.model.ApiResponse
import api.model.ResultStatus
import com.fendeno.ljuniversity.app.R

/**
 * Result of demoting an admin on the admins tab (DialogActionListener2 action 1). [position] is
 * the row of that admin; [mode] 1 removes the row once the role change went through.
 */
class AdminsObserver(
    private val fragment: AdminsFragment,
    private val position: Int,
    private val mode: Int
) : Observer<ApiResponse<*>> {

    /**
     * Every status hides the overlay; only SUCCESS with mode 1 changes the list.
     */
    override fun onChanged(value: ApiResponse<*>) {
        when (value.status) {
            ResultStatus.SUCCESS -> {
                fragment.setLoading(0)
                val adapter = fragment.teamData
                // The bounds check skips removal when the list shrank or was reloaded since the
                // menu opened.
                if (mode == 1 && adapter != null && position in adapter.items.indices) {
                    // The demoted admin is now a member, so the row leaves the admins list and
                    // the following rows are rebound to their new positions.
                    adapter.items.removeAt(position)
                    adapter.notifyItemRemoved(position)
                    // Example: with 5 rows, removing row 2 leaves 4, and rows from position 2
                    // onward are rebound so their click positions stay current.
                    adapter.notifyItemRangeChanged(position, adapter.items.size)
                    // Reports the rows left, not a server total.
                    fragment.onAdminsChanged(adapter.items.size)
                    fragment.view?.findViewById<RelativeLayout>(R.id.rlNoAdminData)?.visibility =
                        if (adapter.items.isEmpty()) View.VISIBLE else View.GONE
                }
            }

            ResultStatus.ERROR -> {
                fragment.setLoading(0)
                fragment.showToast(value.message)
            }

            else -> fragment.setLoading(0)
        }
    }
}

/*
 * Reacts to values from an observed stream for GroupDetailsActivity in one of two modes fixed by
 * type. Mode 0 treats each value as an ApiResponse and shows a toast only on ERROR. Any other type
 * treats the value as GroupBadgeCounts and shows or hides four dot indicators. Views are looked up
 * on the activity again on every change.
 */
package app.listeners

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import api.model.ApiResponse
import api.model.ResultStatus
import api.model.GroupBadgeCounts
import com.fendeno.app.activity.GroupDetailsActivity
import com.fendeno.ljuniversity.app.R

class GroupDetailsObserver(
    val vThis: GroupDetailsActivity, val type: Int
) : Observer<Any?> {

    override fun onChanged(it: Any?) {
        when (type) {
            0 -> {
                // A value that is not an ApiResponse throws ClassCastException here, so mode 0
                // must only observe response values.
                val it = it as ApiResponse<Void>
                when (it.status) {
                    ResultStatus.ERROR -> {
                        vThis.showToast(it.message)
                    }
                    else -> {}
                }
            }
            else -> {
                val it = it as GroupBadgeCounts

                // Each count drives one dot: zero hides it with GONE, and any other value,
                // negatives included, shows it. For example, forum 3 shows imgForumDots and admin
                // 0 hides imgAdminDots.
                if (it.forum == 0) {
                    vThis.findViewById<ImageView>(R.id.imgForumDots).visibility = View.GONE
                } else {
                    vThis.findViewById<ImageView>(R.id.imgForumDots).visibility = View.VISIBLE
                }
                if (it.admin == 0) {
                    vThis.findViewById<ImageView>(R.id.imgAdminDots).visibility = View.GONE
                } else {
                    vThis.findViewById<ImageView>(R.id.imgAdminDots).visibility = View.VISIBLE
                }
                if (it.requirements == 0) {
                    vThis.findViewById<ImageView>(R.id.imgRequirementDots).visibility = View.GONE
                } else {
                    vThis.findViewById<ImageView>(R.id.imgRequirementDots).visibility = View.VISIBLE
                }
                if (it.offerings == 0) {
                    vThis.findViewById<ImageView>(R.id.imgOfferingDots).visibility = View.GONE
                } else {
                    vThis.findViewById<ImageView>(R.id.imgOfferingDots).visibility = View.VISIBLE
                }
            }
        }
    }
}

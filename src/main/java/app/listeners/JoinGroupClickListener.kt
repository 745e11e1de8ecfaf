/*
 * Click listener for the join-group screen whose type picks the action: 0 pops up a bottom sheet
 * built from the join-group dialog layout, and any other value marks the with-admin option as
 * chosen and reveals the optional section.
 */
package app.listeners

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.JoinGroupActivity
import com.fendeno.ljuniversity.app.R

class JoinGroupClickListener(@JvmField val activity: JoinGroupActivity, @JvmField val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            // A new bottom sheet is built and shown on every click, and no reference to it is kept
            // here.
            0 -> {
                // Passing null as the parent means the layout is inflated without a container.
                val inflate: View = activity.layoutInflater.inflate(R.layout.bottom_dialog_join_group, null)
                val bottomSheetDialog = BottomSheetDialog(activity)
                bottomSheetDialog.setContentView(inflate)
                bottomSheetDialog.show()
            }
            else -> {
                // Clear both options, then select the with-admin option
                (activity.findCachedViewById(R.id.imgWithoutAdmin) as ImageView).setSelected(false)
                (activity.findCachedViewById(R.id.imgWithAdmin) as ImageView).setSelected(false)
                (activity.findCachedViewById(R.id.imgWithAdmin) as ImageView).setSelected(true)
                (activity.findCachedViewById(R.id.rlOptionalView) as RelativeLayout).visibility = View.VISIBLE
            }
        }
    }
}

/*
 * Replaces one bottom sheet with another. The click closes the sheet it came from, inflates the
 * group-privacy layout into a new sheet, hides its mobile row and wires its picker and save
 * controls to further listeners before showing it. The two drawable ids reach the save listener in
 * reversed order, secondary first.
 */
package app.listeners

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.GroupMemberProfileActivity
import com.fendeno.ljuniversity.app.R

class GroupPrivacyClickListener(
    val primaryDrawableId: Int,
    val secondaryDrawableId: Int,
    val primaryDialog: BottomSheetDialog,
    val memberProfileActivity: GroupMemberProfileActivity
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The first sheet is closed before the second is built, so the two are never shown
        // together.
        primaryDialog.dismiss()
        val dialogView =
            memberProfileActivity.layoutInflater.inflate(R.layout.bottom_dialog_group_privacy, null)
        val bottomDialog = BottomSheetDialog(memberProfileActivity)
        bottomDialog.setContentView(dialogView)
        (bottomDialog.findViewById<View>(R.id.rlMobile) as RelativeLayout).visibility = View.GONE
        (bottomDialog.findViewById<View>(R.id.imgSelectWp) as ImageView).setOnClickListener(
            ClickDispatcher(14, memberProfileActivity, bottomDialog)
        )
        (bottomDialog.findViewById<View>(R.id.btnSave) as TextView).setOnClickListener(
            ProfileVisibilityListener(secondaryDrawableId, primaryDrawableId, bottomDialog, memberProfileActivity)
        )
        bottomDialog.show()
        return
    }
}

/*
 * Click handler whose kind picks the action; only kind 0 has one, so a tap with any other kind
 * does nothing.
 */
package app.listeners

import android.view.View
import api.model.Group
import app.media.AppUiHelper
import com.fendeno.app.activity.FinalJoinGroupActivity
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * kind 0: the membership sheet's register button, which opens the group's registration form.
 */
class OtherStreamClickListener(
    private val kind: Int,
    private val dialog: BottomSheetDialog,
    private val activity: FinalJoinGroupActivity,
    private val group: Group
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // The sheet closes even when the form URL is blank and openUrl returns without
                // opening anything.
                dialog.dismiss()
                AppUiHelper.openUrl(activity, group.getWebformURL())
            }
        }
    }
}

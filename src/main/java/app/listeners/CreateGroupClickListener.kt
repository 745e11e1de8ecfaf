package app.listeners

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.CreateNewGroupActivity
import com.fendeno.ljuniversity.app.R
import app.media.AppUiHelper

/**
 * Bottom-sheet click listener for [CreateNewGroupActivity].
 *
 * mode 0 — dismisses the sheet and opens WhatsApp with the default phone number.
 *
 * mode 1 — dismisses the sheet and finishes the activity.
 */
class CreateGroupClickListener(
    private val dialog: BottomSheetDialog,  // the open bottom sheet to dismiss
    private val activity: CreateNewGroupActivity,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // This value is read but never used.
        val REQUEST_CODE_GROUP_TYPE = CreateNewGroupActivity.REQUEST_CODE_GROUP_TYPE
        when (mode) {
            // ── mode 0: open WhatsApp support ────────────────────────────────────
            0 -> {
                // The sheet is dismissed first so it does not stay over the chat app or the
                // finishing activity.
                dialog.dismiss()
                // The pattern is read but not used for the call.
                val pattern = AppUiHelper.linkPattern
                AppUiHelper.openWhatsApp(activity, activity.getString(R.string.default_phone_number))
            }

            // ── mode 1: close the sheet and finish ────────────────────────────────
            else -> {
                dialog.dismiss()
                activity.finish()
            }
        }
    }
}

package app.listeners

import android.content.Intent
import android.view.View
import com.fendeno.app.activity.CreateNewGroupActivity
import com.fendeno.app.activity.CreateNewGroupInfoActivity
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Closes the "request sent" sheet; kind 1 then moves the group request form on to its info page.
 */
class ThanksClickListener(
    private val dialog: BottomSheetDialog,
    private val owner: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The sheet is dismissed for every kind, before any navigation.
        dialog.dismiss()
        when (kind) {
            1 -> {
                // Kind 1 requires owner to be a CreateNewGroupActivity, or the cast throws.
                val activity = owner as CreateNewGroupActivity
                activity.startActivity(Intent(activity, CreateNewGroupInfoActivity::class.java))
                // The request form ends, so back from the info page skips it.
                activity.finish()
            }
        }
    }
}

/*
 * Dialog button handler on the group feed that dismisses the dialog and submits a
 * self-introduction request for the current group. With network available it shows loading and
 * observes the result with GroupFeedsObserver4, passing this listener's mode and a fixed 1.
 * Without network it shows the retry dialog.
 */
package app.listeners

import android.content.DialogInterface
import com.fendeno.app.activity.GroupFeedsActivity
import app.media.NetworkUtils
import com.fendeno.ljuniversity.app.R
import java.util.HashMap

class GroupFeedDialogListener(
    private val activity: GroupFeedsActivity,
    private val mode: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()

        // The body holds the group id as a string and selfIntroOption fixed at 1, whichever dialog
        // button was pressed.
        val jsonObject = HashMap<String, Any>()
        jsonObject["group"] = "${activity.groupId}"
        jsonObject["selfIntroOption"] = 1

        if (NetworkUtils.isNetworkAvailable(activity)) {
            activity.setLoading(1)
            activity.feedViewModel.addSelfIntroduction(jsonObject)
                .observe(activity, GroupFeedsObserver4(activity, mode, 1))
        } else {
            activity.getString(R.string.internet_error)
            activity.showRetryDialog()
        }
    }
}

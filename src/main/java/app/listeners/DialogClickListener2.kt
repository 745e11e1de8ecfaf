/*
 * Dispatches a dialog button press by kind to one of six screens, casting the untyped target to
 * the class that kind expects. Most kinds pass the dialog to a back or confirm handler. Kind 4
 * leaves the group, and kind 5 picks an image source.
 */
package app.listeners

import android.content.DialogInterface
import com.fendeno.app.activity.AddSponsorActivity
import com.fendeno.app.activity.AddYourOfferActivity
import com.fendeno.app.activity.CommentActivity
import com.fendeno.app.activity.FinalJoinGroupActivity
import com.fendeno.app.activity.GroupMenuActivity
import com.fendeno.app.activity.ImagePickerActivity
import com.fendeno.app.activity.UpdateBasicProfileActivity
import app.media.NetworkUtils
import com.fendeno.ljuniversity.app.R

class DialogClickListener2(
        private val kind: Int,
        private val target: Any
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Kinds 0 to 5 each need their matching target type, and any kind outside 0 to 5 falls to
        // the profile screen. A wrong target throws ClassCastException.
        when (kind) {
            0 -> (target as AddSponsorActivity).onDialogBackPressed(dialog)
            1 -> AddYourOfferActivity.onDialogBackPressed(target as AddYourOfferActivity, dialog)
            2 -> CommentActivity.handleDialogBack(target as CommentActivity, dialog)
            3 -> FinalJoinGroupActivity.onGoBackConfirmed(target as FinalJoinGroupActivity, dialog)
            4 -> {
                val activity = target as GroupMenuActivity
                val str = activity.groupId
                // Offline, the leave request is not sent and a retry dialog is shown instead.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    activity.setLoading(1)
                    activity.viewModel.value.getGroupLeave(str.toString())
                            .observe(activity, GroupMenuObserver(activity, 1))
                } else {
                    activity.getString(R.string.internet_error)
                    activity.showRetryDialog()
                }
            }
            5 -> {
                val listener = target as ImagePickerActivity.PickerOptionListener
                // which is the tapped item index: 0 is camera, 1 is gallery, and any other index
                // does nothing.
                when (which) {
                    0 -> listener.onCameraChosen()
                    1 -> listener.onGalleryChosen()
                }
            }
            else -> (target as UpdateBasicProfileActivity).onDialogBackPressed(dialog)
        }
    }
}

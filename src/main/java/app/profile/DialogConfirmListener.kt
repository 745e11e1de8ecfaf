package app.profile

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import api.model.Attachment

class DialogConfirmListener(private val dialog: AlertDialog, private val activity: Activity, private val groupId: String?, private val groupType: String?, private val owner: AttachmentPicker,
                            private val coverImage: Attachment?, private val view: ViewGroup?) : View.OnClickListener {

    override fun onClick(v: View) {
        // The dialog closes before tracking and download start, so a failure below leaves no
        // dialog on screen.
        dialog.dismiss()

        /*** Registering this event - Post Attachment Downloaded  */
        val groupEventTracker = GroupEventTracker(activity)
        groupEventTracker.trackPostAttachmentDownloaded(groupId, groupType)

        // coverImage and the view are asserted non-null, so a null one throws here after the event
        // was already recorded.
        owner.showDownloadDialog(activity, coverImage!!, view!!)
    }

}

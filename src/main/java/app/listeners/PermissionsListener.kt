/*
 * Receives Dexter's multi-permission result for EventMeetingActivity. Rationale prompts are passed
 * over by continuing the request. A full grant opens the image source dialog, and a permanent
 * denial shows the denied dialog.
 */
package app.listeners

import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.fendeno.app.activity.EventMeetingActivity

class PermissionsListener(
    val vThis: EventMeetingActivity
) : MultiplePermissionsListener {

    override fun onPermissionRationaleShouldBeShown(
        permissions: MutableList<PermissionRequest>,
        token: PermissionToken
    ) {
        token.continuePermissionRequest()
    }

    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
        if (report.areAllPermissionsGranted()) {
            vThis.showImageSourceDialog()
        }
        // This is checked separately rather than as an else, so a partial denial that is not
        // permanent shows neither dialog.
        if (report.isAnyPermissionPermanentlyDenied) {
            vThis.fileController.showPermissionDeniedDialog()
        }
    }

}

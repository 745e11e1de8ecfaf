/*
 * Dexter listener for the permissions that the quick profile photo picker needs. Full grant opens
 * the photo source dialog, and any permanent denial shows the denied dialog. The two checks are
 * independent, so both can run in one report.
 */
package app.listeners

import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.fendeno.app.activity.QuickProfileActivity

class QuickProfilePermissionListener(private val activity: QuickProfileActivity) : MultiplePermissionsListener {

    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
        if (report.areAllPermissionsGranted()) {
            activity.showPhotoSourceDialog()
        }
        if (report.isAnyPermissionPermanentlyDenied) {
            activity.fileController.showPermissionDeniedDialog()
        }
    }

    override fun onPermissionRationaleShouldBeShown(permissions: MutableList<PermissionRequest>, token: PermissionToken) {
        // The request continues at once, with no rationale shown to the user.
        token.continuePermissionRequest()
    }
}

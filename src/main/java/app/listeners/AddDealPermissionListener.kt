/*
 * Handles the result of a Dexter multi-permission request for AddDealActivity. When every
 * permission is granted it opens the image picker, and when any permission is permanently denied
 * it shows the file controller's denied dialog.
 */
package app.listeners

import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.fendeno.app.activity.AddDealActivity

class AddDealPermissionListener(
    private val activity: AddDealActivity
) : MultiplePermissionsListener {

    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
        if (report.areAllPermissionsGranted()) {
            activity.showImagePickerDialog()
        }

        // This is a separate if, not an else, so a report whose denials are all non-permanent
        // triggers neither dialog.
        if (report.isAnyPermissionPermanentlyDenied()) {
            activity.fileController.showPermissionDeniedDialog()
        }
    }

    override fun onPermissionRationaleShouldBeShown(
        permissions: List<PermissionRequest?>,
        token: PermissionToken
    ) {
        token.continuePermissionRequest()
    }
}

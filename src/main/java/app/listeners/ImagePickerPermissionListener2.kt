/*
 * Dexter permission callback for the image picker that opens the system gallery once every
 * requested permission has been granted.
 */
package app.listeners

import android.content.Intent
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.fendeno.app.activity.ImagePickerActivity

class ImagePickerPermissionListener2(private val activity: ImagePickerActivity) :
    MultiplePermissionsListener {

    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
        // If any permission is denied, nothing is launched and no message is shown here.
        if (report.areAllPermissionsGranted()) {
            // ACTION_PICK on external image media lets the user choose a gallery image, and the
            // result comes back through the activity's galleryLauncher.
            activity.galleryLauncher.launch(
                Intent(
                    Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                )
            )
        }
    }

    override fun onPermissionRationaleShouldBeShown(
        permissionList: List<PermissionRequest>,
        permissionToken: PermissionToken
    ) {
        // This continues the request without showing a rationale, so the permission flow goes on
        // instead of stopping at this point.
        permissionToken.continuePermissionRequest()
    }
}

/*
 * Handles the outcome of a multi-permission request for the image picker. When every permission is
 * granted it opens the camera with a fresh output file. A permanently denied permission brings up
 * the denial dialog.
 */
package app.listeners

import android.content.Intent
import android.provider.MediaStore
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.fendeno.app.activity.ImagePickerActivity

class ImagePickerPermissionListener(val activity: ImagePickerActivity) : MultiplePermissionsListener {

    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
        // Check if all permissions are granted
        if (report.areAllPermissionsGranted()) {
            // The current time in milliseconds gives each capture its own file name, which is
            // stored in the static cachedValue so it outlives this listener.
            val imageName = System.currentTimeMillis().toString()+".jpg"
            ImagePickerActivity.cachedValue = imageName
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.getCameraImageUri(ImagePickerActivity.cachedValue)) // Set the output location for the photo
            // If no app can handle the capture intent, nothing is launched and no message is
            // shown.
            if (intent.resolveActivity(this.activity.packageManager) != null) {
                activity.galleryLauncher.launch(intent)
            }
        }

        // Check for permanent denial of any permission
        if (report.isAnyPermissionPermanentlyDenied)
            // This check is independent of the grant check above, and it is false whenever every
            // permission is granted.
            activity.fileController.showPermissionDeniedDialog()
    }

    override fun onPermissionRationaleShouldBeShown(
        permissions: List<PermissionRequest>,
        token: PermissionToken,
    ) {
        // Continues the request without showing any rationale first.
        token.continuePermissionRequest()
    }
}

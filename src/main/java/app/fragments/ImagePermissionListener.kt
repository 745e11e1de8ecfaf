/*
 * Handles the answer to the camera and storage request made from OrganizationDetailsFragment: a
 * full grant opens the picker dialog with an ImagePickedCallback bound to that same fragment, so
 * the chosen logo returns there.
 */
package app.fragments

import app.profile.AttachmentPicker
import com.fendeno.app.activity.ImagePickerActivity
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

/**
 * Before Android 13: once camera and storage are granted the logo picker opens; a permanent denial
 * offers the app settings instead.
 */
class ImagePermissionListener(private val fragment: OrganizationDetailsFragment) : MultiplePermissionsListener {

    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
        if (report.areAllPermissionsGranted()) {
            ImagePickerActivity.showPickerDialog(fragment.requireActivity(), ImagePickedCallback(fragment))
        }
        // Checked apart from the grant above; a plain, non-permanent denial does nothing at all.
        if (report.isAnyPermissionPermanentlyDenied) {
            AttachmentPicker(fragment.requireActivity()).showPermissionDeniedDialog()
        }
    }

    override fun onPermissionRationaleShouldBeShown(permissions: MutableList<PermissionRequest>, token: PermissionToken) {
        // No rationale is shown; the request simply goes on.
        token.continuePermissionRequest()
    }
}

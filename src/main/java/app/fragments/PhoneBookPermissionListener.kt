package app.fragments

import android.content.Intent
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.fendeno.app.activity.AddFromPhoneBookActivity

/**
 * Opens the phone book picker once contacts permission is granted; the result comes back with
 * request code 101.
 */
class PhoneBookPermissionListener(private val fragment: AddMembersFragment) : PermissionListener {
    override fun onPermissionGranted(permissionGrantedResponse: PermissionGrantedResponse?) {
        val intent = Intent(fragment.context, AddFromPhoneBookActivity::class.java)
        intent.putExtra("groupId", fragment.groupId)
        fragment.startActivityForResult(intent, 101)
    }

    override fun onPermissionDenied(permissionDeniedResponse: PermissionDeniedResponse) {
        // Only a permanent denial shows the dialog, since the system prompt can no longer appear;
        // an ordinary denial does nothing.
        if (permissionDeniedResponse.isPermanentlyDenied) {
            fragment.fileController.showPermissionDeniedDialog()
        }
    }

    override fun onPermissionRationaleShouldBeShown(
        permissionRequest: PermissionRequest?,
        permissionToken: PermissionToken?
    ) {
        // Continues straight to the system prompt without showing a rationale first.
        permissionToken?.continuePermissionRequest()
    }
}

/*
 * Reacts to the outcome of a single Dexter permission request made for CommentActivity. When
 * permission is granted, it opens AddFromPhoneBookActivity through the activity's resultLauncher
 * and passes groupId, so the picked result returns to that launcher's callback. A permanent denial
 * asks fileController to show its denied dialog, while an ordinary denial does nothing.
 */
package app.listeners

import android.content.Intent
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.fendeno.app.activity.AddFromPhoneBookActivity
import com.fendeno.app.activity.CommentActivity

class ContactPermissionListener(private val activity: CommentActivity) : PermissionListener {
    override fun onPermissionGranted(response: PermissionGrantedResponse) {
        val i = Intent(activity, AddFromPhoneBookActivity::class.java)
        i.putExtra("groupId", activity.groupId)
        activity.resultLauncher.launch(i)
    }

    override fun onPermissionDenied(response: PermissionDeniedResponse) {
        if (response.isPermanentlyDenied) {
            activity.fileController?.showPermissionDeniedDialog()
        }
    }

    override fun onPermissionRationaleShouldBeShown(
        permission: PermissionRequest,
        token: PermissionToken?
    ) {
        // Continuing without showing a rationale lets the request go on, and with a null token
        // nothing is continued.
        if (token != null) token.continuePermissionRequest()
    }
}

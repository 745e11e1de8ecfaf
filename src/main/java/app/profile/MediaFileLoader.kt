package app.profile

import a9.q_2
import android.graphics.Bitmap
import android.net.Uri
import api.model.Attachment
import b7.E
import com.fendeno.app.activity.BaseActivity
import e4.t
import java.io.File

// Compresses the picked image and fills the attachment with its descriptor, type and name
suspend fun loadMediaFile(activity: BaseActivity, file: File, mediaTarget: Attachment, controller: FileController, key: String, fileSize: Long) {
    // Files over 250 are compressed at quality 70, others at 90, always as JPEG; fileSize's unit
    // is set by the caller.
    val compressedFile = q_2.d(activity, file) {
        if (fileSize > 250L)
            t(70)
        else t(90)
        E(Bitmap.CompressFormat.JPEG)
    }
    val mediaUri = Uri.fromFile(compressedFile)
    // The descriptor opened here is stored in the attachment, which then owns it and must close
    // it.
    val assetFileDescriptor = activity.contentResolver.openFileDescriptor(mediaUri, "r")
    mediaTarget.fileDescriptor = assetFileDescriptor
    // MIME type and display name come from the compressed file, not the picked one.
    val mimeType = controller.getMimeType(mediaUri.toString())
    mediaTarget.mimeType = mimeType
    mediaTarget.mediaType = FileController.getMediaType(mimeType)
    mediaTarget.displayName = controller.getDisplayName(mediaUri)
}

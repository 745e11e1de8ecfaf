/*
 * Because this is a suspend function, callers run it from a coroutine, and it returns only after
 * compression finishes. Everything set on the attachment describes the compressed copy rather than
 * the original file. AttachmentPicker supplies the MIME type, the media type and the display name.
 */
package app.profile

import android.graphics.Bitmap
import android.net.Uri
import api.model.Attachment
import com.fendeno.app.activity.BaseActivity
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.quality
import java.io.File

// Compresses the picked image and fills the attachment with its descriptor, type and name
suspend fun loadMediaFile(activity: BaseActivity, file: File, mediaTarget: Attachment, controller: AttachmentPicker, fileSize: Long) {
    val compressedFile = Compressor.compress(activity, file) {
        // A fileSize above 250 gets quality 70, and anything else gets 90. For example, 300 gives
        // 70 and 250 gives 90.
        if (fileSize > 250L)
            quality(70)
        else quality(90)
        format(Bitmap.CompressFormat.JPEG)
    }
    val mediaUri = Uri.fromFile(compressedFile)
    // The descriptor is opened read-only on the compressed copy and kept on the attachment.
    val assetFileDescriptor = activity.contentResolver.openFileDescriptor(mediaUri, "r")
    mediaTarget.fileDescriptor = assetFileDescriptor
    val mimeType = controller.getMimeType(mediaUri.toString())
    mediaTarget.mimeType = mimeType
    mediaTarget.fileType = AttachmentPicker.getMediaType(mimeType)
    mediaTarget.displayName = controller.getDisplayName(mediaUri)
}

package app.listeners

import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.quality

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.fendeno.app.activity.QuickProfileActivity
import app.media.NetworkUtils
import com.fendeno.ljuniversity.app.R
import java.io.File

/**
 * Compresses the chosen photo, then uploads it if the device is online, or shows a network error
 * otherwise.
 */
suspend fun uploadQuickProfilePhoto(
    activity: QuickProfileActivity,
    file: File?,
    data: Intent?,
    imageName: String?,
    sizeInKb: Long
) {
    // Larger images are compressed harder
    val compressedFile = file?.let {
        // The quality is 70 above 250 KB and 90 otherwise; for example, a 300 KB image gets 70.
        Compressor.compress(activity, file) { quality(if (sizeInKb > 250) 70 else 90)
           format(Bitmap.CompressFormat.JPEG)
        }
    }

    // When file is null the compressed file is null too, and there is nothing to upload.
    if (compressedFile == null) return
    val contentUri = Uri.fromFile(compressedFile)
    // The compressed file is always JPEG, so that is the type sent with it.
    val mimeType = "image/jpeg"
    val imagePath = contentUri.path

    if (NetworkUtils.isOnline(activity)) {
        activity.authViewModel.value.authRepository.uploadPhoto(
            imagePath.toString(),
            imageName.toString(),
            mimeType.toString()
        ).observe(activity,
            ObserverRouter(15, activity)
        )
    } else {
        activity.getString(R.string.internet_error)
        activity.showNetworkError()
    }
}

/*
 * Compresses a picked image to JPEG and, when the device is online, uploads it with the given body
 * text through the activity's view model, sending the result to ObserverRouter with code 1.
 * Offline, only the internet error message is shown. upload is a suspend function, so it has to be
 * called from a coroutine.
 */
package app.listeners

import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.quality

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import app.media.NetworkUtils
import com.fendeno.app.activity.AddDealActivity
import com.fendeno.ljuniversity.app.R
import java.io.File

class AddDealUploadCoroutine(private val activity: AddDealActivity,private val file: File,
                             private val data: Intent?,private val body: String?,private val millis: Long) {

    suspend fun upload() {
        val compressedFile: File = Compressor.compress(activity, file) {
            // Quality drops to 70 only when millis is above 250: 300 gives 70, while exactly 250
            // gives 90.
            quality(if (millis > 250) 70 else 90)
            format(Bitmap.CompressFormat.JPEG)
        } as File
        val uri = Uri.fromFile(compressedFile)

        // The compressed file is always JPEG, so that is the type sent with it.
        val mimeType = "image/jpeg"
        val mediaFile = uri?.path

        val requestType = AddDealActivity.DEFAULT_CODE
        if (NetworkUtils.isNetworkAvailable(activity)) {

            // The "$body" template turns a null body into the text "null".
            activity.viewModel.value.uploadFile(
                    mediaFile.toString(),
                    "$body",
                    mimeType.toString()
            ).observe(activity, ObserverRouter(1, activity))

        } else {
            activity.showMessage(
                activity.getString(R.string.internet_error)
            )
        }

    }
}

package app.listeners

import android.content.Intent
import android.net.Uri
import id.zelory.compressor.Compressor
import app.media.NetworkUtils
import com.fendeno.app.activity.AddSponsorActivity
import com.fendeno.ljuniversity.app.R
import java.io.File

/**
 * Uploads a sponsor image picked in [com.fendeno.app.activity.AddSponsorActivity].
 * The chosen file is compressed with [app.listeners.SponsorImageCompressor], its
 * name is resolved through the activity's file controller and, when a network
 * connection is available, the sponsor is saved together with the image.
 *
 * @param activity The [com.fendeno.app.activity.AddSponsorActivity] hosting the upload.
 * @param file The file chosen by the user.
 * @param intent The activity-result intent that may hold the MIME type.
 * @param sponsorId The ID of the sponsor whose image is being set or updated.
 * @param fileSize The size of [file], used to choose the compression quality.
 */
class SponsorImageUpload(
    private val activity: AddSponsorActivity,
    private val file: File,
    private val intent: Intent?,
    private val sponsorId: String?,
    private val fileSize: Long
) {

    /**
     * Runs inside the caller's coroutine. Compresses the file, then sends its
     * name, the sponsor ID and the MIME type to the view model and observes the
     * result in the activity, or reports the missing connection.
     */
    suspend operator fun invoke() {
        // The compressed copy, not the picked file, is what gets uploaded; its settings come from
        // the original size passed in, so quality is fixed before compression starts.
        val compressedFile: File = Compressor.compress(
            context = activity,
            imageFile = file,
            compressionPatch = SponsorImageCompressor(fileSize)
        )

        val uri = Uri.fromFile(compressedFile)
        // The compressed file is always JPEG, so that is the type sent with it.
        val mimeType = "image/jpeg"
        // The name is read from the compressed file's URI, so it reflects the compressed copy
        // rather than the original pick.
        val fileName = activity.fileController.getDisplayName(uri)

        if (NetworkUtils.isNetworkAvailable(activity)) {
            // A null sponsorId or fileName also reaches the view model as the text "null";
            // AddSponsorObserver is created with type 1.
            activity.viewModel.value.saveSponsorWithImage(fileName.toString(), sponsorId.toString(), mimeType.toString()).observe(activity, AddSponsorObserver(activity,1))
        } else {
            // The looked-up string is discarded; only showRetryDialog() affects the screen.
            activity.getString(R.string.internet_error)
            activity.showRetryDialog()
        }
    }
}

package app.listeners

import api.model.ResultStatus

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import app.media.NetworkUtils
import com.fendeno.app.activity.EventMeetingActivity
import com.fendeno.ljuniversity.app.R
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.quality
import java.io.File

/**
 * Compresses the picked image to JPEG, then starts an upload only when a network is available;
 * otherwise it reports the offline state to the activity.
 */
suspend fun resultFileUploadCoroutine(
    eventMeetingActivity: EventMeetingActivity,
    imgFile: File,
    data: Intent?,
    fileType: String,
    sizeInKb: Long
) {
    // Anything above 250 gets a lower JPEG quality
    val file = Compressor.compress(eventMeetingActivity, imgFile) {
        // Threshold is strictly greater: sizeInKb of 250 keeps quality 90, 251 drops to 70.
        quality(if (sizeInKb > 250) 70 else 90)
        format(Bitmap.CompressFormat.JPEG)
    }
    val compressedUri = Uri.fromFile(file)
    // The compressed file is always JPEG, so that is the type sent with it.
    val mime = "image/jpeg"
    val displayName = eventMeetingActivity.fileController
        .getDisplayName(compressedUri)
    if (NetworkUtils.isNetworkAvailable(eventMeetingActivity)) {
        // The photo goes to the upload URL it is given; its file name then stands for it on the
        // event.
        eventMeetingActivity.viewModel
            .authRepository
            .load(eventMeetingActivity.groupId.toString(), displayName.toString(), mime.toString())
            .observe(eventMeetingActivity) { response ->
                val upload = response.data
                if (response.status == ResultStatus.SUCCESS && upload != null) {
                    eventMeetingActivity.photoPath = upload.fileName
                    eventMeetingActivity.uploadEventPhoto(upload.url.toString(), file.readBytes())
                } else {
                    eventMeetingActivity.showToast(response.message)
                }
            }
    } else {
        // The returned string is not used; only the retry dialog has an effect here.
        eventMeetingActivity.getString(R.string.internet_error)
        eventMeetingActivity.showRetryDialog()
    }
}

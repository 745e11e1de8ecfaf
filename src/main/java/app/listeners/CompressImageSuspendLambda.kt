/*
 * Compresses a file on the activity's behalf and stores the output there before the activity
 * refreshes the result views that show it.
 */
package app.listeners

import id.zelory.compressor.Compressor

import com.fendeno.app.activity.ImageCompressionActivity

suspend fun compressImage(
    imageCompressionActivity: ImageCompressionActivity,
    file: java.io.File
): Unit {
    imageCompressionActivity.outputFile = Compressor.compress(imageCompressionActivity, file)
    imageCompressionActivity.updateResultViews()
}

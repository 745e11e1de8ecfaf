/*
 * Compresses an image file to JPEG at the activity's chosen quality using Compressor. It stores
 * the result in the activity's outputFile and then asks the activity to refresh its result views.
 */
package app.listeners

import android.graphics.Bitmap
import com.fendeno.app.activity.ImageCompressionActivity
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.quality
import java.io.File

class ImageCompressionTask(private val activity: ImageCompressionActivity, private val file: File) {

    /**
     * This must run in a coroutine. outputFile is assigned before updateResultViews runs, so the
     * views read the new file.
     */
    suspend fun compressAndUpdate() {
        activity.outputFile = Compressor.compress(activity, file) {
            quality(activity.compressionQuality)
            format(Bitmap.CompressFormat.JPEG)
        }

        // After compression, update the UI
        activity.updateResultViews()
    }
}

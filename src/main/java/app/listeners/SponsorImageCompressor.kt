package app.listeners

import android.graphics.Bitmap
import id.zelory.compressor.constraint.Compression
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.quality

/**
 * Compression configuration used by [SponsorImageUpload] when a sponsor image is
 * uploaded: quality 70 for files larger than 250, quality 90 otherwise, and
 * JPEG output.
 *
 * @param fileSize The size of the original file, used to decide the quality.
 */
class SponsorImageCompressor(private val fileSize: Long) : (Compression) -> Unit {
    override fun invoke(options: Compression) {
        // The threshold compares the raw fileSize value with 250, so a size of 251 gets quality 70
        // and 250 gets 90.
        options.quality(if (fileSize > 250L) 70 else 90)
        // Output is always JPEG regardless of the source format.
        options.format(Bitmap.CompressFormat.JPEG)
    }
}

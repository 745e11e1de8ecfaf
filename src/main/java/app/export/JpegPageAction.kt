/*
 * Configures a Compressor request to scale images toward 612 by 816 pixels and re-encode them as
 * JPEG at quality 80.
 */
package app.export

import android.graphics.Bitmap
import id.zelory.compressor.constraint.Compression
import id.zelory.compressor.constraint.DefaultConstraint

/**
 * Compress to JPEG
 */
object JpegPageAction : (Compression) -> Unit {

    override fun invoke(options: Compression) {
        val page = DefaultConstraint(612, 816, Bitmap.CompressFormat.JPEG, 80)
        options.constraint(page)
    }
}

package app.export

import android.graphics.Bitmap
import app.options.CompressOptions
import app.options.CompressPage

/**
 * Compress to JPEG
 */
object JpegPageAction : (CompressOptions) -> Unit {

    override fun invoke(options: CompressOptions) {
        // Adds one 612 by 816 JPEG page at quality 80.
        val page = CompressPage(612, 816, Bitmap.CompressFormat.JPEG, 80)
        options.pages.add(page)
    }
}

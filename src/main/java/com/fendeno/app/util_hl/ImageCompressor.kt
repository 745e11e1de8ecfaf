package com.fendeno.app.util_hl

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import com.fendeno.app.activity.ImageCompressionActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Custom compression of the image compression screen: brings a picture down to the size typed on
 * the screen ([ImageCompressionActivity.pendingImageCount], in KB) by lowering the JPEG quality
 * step by step.
 */
class ImageCompressor(private val activity: ImageCompressionActivity) {

    /**
     * Returns the file the result should be written to and the compressed bytes, or (null, null)
     * when the picture cannot be decoded. A picture already within the target keeps its bytes.
     * The lowest quality tried is 5, so a very small target gives the smallest result reachable.
     */
    suspend fun compressImage(currentSize: Long, file: File): Pair<File?, ByteArray?> =
        withContext(Dispatchers.IO) {
            // pendingImageCount is in KB, so 200 gives a target of 204,800 bytes.
            val targetBytes = activity.pendingImageCount * 1024L
            // A currentSize of 0 falls outside 1..targetBytes, so an empty or unknown-size file
            // goes through decoding rather than being copied.
            val bytes: ByteArray? = if (currentSize in 1..targetBytes) {
                file.readBytes()
            } else {
                BitmapFactory.decodeFile(file.absolutePath)?.let { bitmap ->
                    var quality = 95
                    var out: ByteArray
                    // Compresses at least once, even when one pass would already fit. It tries
                    // quality 95, 90, down to 5 (19 passes at most) and stops at the first result
                    // within the target.
                    do {
                        val stream = ByteArrayOutputStream()
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
                        out = stream.toByteArray()
                        quality -= 5
                    } while (out.size > targetBytes && quality >= 5)
                    out
                }
            }
            if (bytes == null) {
                Pair(null, null)
            } else {
                // getExternalFilesDir gives null when shared storage is unavailable; the cache
                // directory is used then.
                val folder = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: activity.cacheDir
                Pair(File(folder, "compressed_${System.currentTimeMillis()}.jpg"), bytes)
            }
        }
}

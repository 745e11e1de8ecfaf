package qrcode

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

/**
 * Draws text (a membership number or a deal code) as a black-on-white QR code. Encoding throws
 * for a null or empty text, so callers catch around getQrBitmap.
 */
class QrCodeGenerator(private val text: String?, private val size: Int = 512) {

    fun getQrBitmap(): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        // Row-major: index it is pixel x = it % size, y = it / size, the order createBitmap reads
        // the array in.
        val pixels = IntArray(size * size) { if (matrix.get(it % size, it / size)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }
}

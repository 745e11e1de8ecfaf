/*
 * Lets the user pick a picture, shows it with its file size, and shows a compressed copy once one
 * exists. A picked result arrives in onActivityResult, which resolves the uri to a File, previews
 * it and stores it in selectedFile. compressImage hands a file to ImageCompressionTask, and
 * updateResultViews shows whatever outputFile points to in both result image views with its size.
 * The three buttons are wired in init to listener objects that receive this activity, so those
 * listeners depend on the public fields selectedFile, outputFile, compressionQuality and
 * pendingImageCount. resetPreviews clears the compressed result whenever a new original is shown.
 */
package com.fendeno.app.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.activity_image_compression.*
import app.listeners.ActionClickListener
import app.listeners.ActivityClickListener
import app.listeners.DispatchingClickListener
import app.listeners.ImageCompressionTask
import app.media.FileResolver
import java.io.File
import java.io.IOException
import java.text.DecimalFormat
import java.util.Random

class ImageCompressionActivity : BaseActivity() {

    /**
     * Set only after a picked image is read without an IOException, so it stays null (or keeps the
     * previous pick) when reading fails.
     */
    var selectedFile: File? = null
    var pendingImageCount = DEFAULT_VALUE
    /**
     * Read by updateResultViews; while it is null that method changes nothing on screen.
     */
    var outputFile: File? = null
    var compressionQuality = 80

    /**
     * A suspend function, so it can only be called from a coroutine or another suspend function.
     */
    suspend fun compressImage(file: File) = ImageCompressionTask(this, file).compressAndUpdate()

    /**
     * Blanks the compressed preview and its size text and gives both previews a new random tint,
     * so an old compressed result is never left beside a newly picked original.
     */
    fun resetPreviews() {
        actualImageView!!.setBackgroundColor(randomBackgroundColor())
        compressedImageView!!.setImageDrawable(null)
        compressedImageView!!.setBackgroundColor(randomBackgroundColor())
        compressedSizeTextView!!.text = "Size : -"
    }

    override fun init() {
        actualImageView!!.setBackgroundColor(randomBackgroundColor())
        resetPreviews()
        chooseImageButton!!.setOnClickListener(ActionClickListener(17, this))
        compressImageButton!!.setOnClickListener(DispatchingClickListener(21, this))
        customCompressImageButton!!.setOnClickListener(ActivityClickListener(21, this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 1 with RESULT_OK is handled; a cancelled pick or any other request
        // does nothing here.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data == null) {
                showToast("Failed to open picture!")
                return
            }
            try {
                val file = FileResolver.fromUri(this, data.data)
                actualImageView!!.setImageBitmap(BitmapFactory.decodeFile(file.absolutePath))
                actualSizeTextView!!.text = "${data.data?.path} \n " +
                        String.format("Size : %s", formatFileSize(file.length()))
                // Runs after the original preview is updated, so only the compressed side is
                // cleared.
                resetPreviews()
                selectedFile = file
            } catch (e: IOException) {
                showToast("Failed to read picture data!")
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_compression)
        init()
    }

    override fun onRetry() {
    }

    /** Shows the compressed result (see the companion's updateResultViews). */
    fun updateResultViews() = updateResultViews(this)

    companion object {

        const val DEFAULT_VALUE = 0

        // Alpha 100 of 255 makes the tint translucent; each colour channel is drawn from 0 to 255.
        fun randomBackgroundColor(): Int {
            val random = Random()
            return Color.argb(100, random.nextInt(256), random.nextInt(256), random.nextInt(256))
        }

        fun formatFileSize(length: Long): String {
            val units = arrayOf("B", "KB", "MB", "GB", "TB")
            // Zero and negative lengths return "0" with no unit, which also keeps log10 away from
            // zero and negative input.
            if (length <= 0) return "0"
            // Index of the largest 1024-based unit that fits the size
            val digitGroups = (Math.log10(length.toDouble()) / Math.log10(1024.0)).toInt()
            // Example: 1536 bytes gives log10(1536)/log10(1024) ≈ 1.06, truncated to 1, then
            // 1536/1024 = 1.5 formatted as "1.5 KB"; the pattern keeps at most one decimal and
            // groups thousands, so 1000 bytes is "1,000 B".
            return DecimalFormat("#,##0.#").format(length / Math.pow(1024.0, digitGroups.toDouble())) + " " + units[digitGroups]
        }

        // Looks views up by id on the given activity; the output file is decoded twice, once for
        // the compressed preview and once for imgFullCompress.
        fun updateResultViews(imageCompressionActivity: ImageCompressionActivity) {
            val file = imageCompressionActivity.outputFile
            if (file != null) {
                imageCompressionActivity.findViewById<ImageView>(R.id.compressedImageView)
                        .setImageBitmap(BitmapFactory.decodeFile(file.absolutePath))
                imageCompressionActivity.findViewById<ImageView>(R.id.imgFullCompress)
                        .setImageBitmap(BitmapFactory.decodeFile(file.absolutePath))
                imageCompressionActivity.findViewById<TextView>(R.id.compressedSizeTextView).text = "${file.path} \n " +
                        String.format("Size : %s", formatFileSize(file.length()))
            }
        }
    }
}

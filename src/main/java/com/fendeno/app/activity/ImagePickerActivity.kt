/*
 * Obtains an image from the camera or the gallery, crops it with UCrop and returns the cropped uri
 * to the caller. onCreate reads the aspect-ratio and picker-option extras. Option 0 requests
 * camera permission, plus storage below Android 13, through ImagePickerPermissionListener. Any
 * other option opens the gallery directly on Android 13 and later, or requests storage permissions
 * first through ImagePickerPermissionListener2. A gallery pick flows from galleryLauncher into
 * startCrop and then into cropLauncher, which sets the result. Every failed or cancelled step ends
 * in finishWithImageSelected. getCameraImageUri supplies a FileProvider uri under the external
 * cache for camera output, and PickerDialog lets a caller choose between camera and gallery
 * beforehand.
 */
package com.fendeno.app.activity

import android.webkit.MimeTypeMap
import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.karumi.dexter.Dexter
import com.fendeno.ljuniversity.app.R
import com.yalantis.ucrop.UCrop
import app.listeners.DialogClickListener2
import app.listeners.ImagePickerPermissionListener
import app.listeners.ImagePickerPermissionListener2
import app.profile.AttachmentPicker
import java.io.File

class ImagePickerActivity : AppCompatActivity() {
    /**
     * Created in onCreate; reading fileController before then throws because of the !!.
     */
    var pickerHelper: AttachmentPicker? = null

    /** The picker under the name the permission listeners read it by. */
    val fileController get() = pickerHelper!!

    /**
     * Default 16:9 ratio, overridden by extras, and applied to the crop only when lockAspectRatio
     * is true.
     */
    private var aspectRatioX = 16
    private var aspectRatioY = 9
    private var lockAspectRatio = false
    /**
     * Becomes -1 when the extra is missing, so every value other than 0 takes the gallery path.
     */
    private var pickerOption: Int? = 0
    /**
     * Registered as a property initializer, so registration happens while the activity is
     * constructed, before it reaches STARTED, as the Activity Result API requires.
     */
    val cropLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // Hands the cropped image back to the caller
        if (result.resultCode == RESULT_OK && result.data != null) {
            val resultIntent = Intent()
            // The output uri is the cache file passed to UCrop in startCrop. Callers read it
            // under "path", with the picked type and the MIME type taken from its extension.
            val output = UCrop.getOutput(result.data!!)
            resultIntent.data = output
            resultIntent.putExtra("path", output)
            resultIntent.putExtra("fileType", "IMAGE")
            // Example: ".../photo.PNG" gives "png" and "image/png"; a path with no dot gives "",
            // for which no type is found, so "image/jpeg" is used.
            val extension = output?.path?.substringAfterLast('.', "")?.lowercase().orEmpty()
            resultIntent.putExtra(
                "mimeType",
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "image/jpeg"
            )
            setResult(RESULT_OK, resultIntent)
            finish()
        } else {
            // An unsuccessful crop, or one with no data, still ends through the shared cancel
            // path.
            finishWithImageSelected()
        }
    }
    val galleryLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // The picked content uri goes straight to cropping; a cancelled pick ends the
            // activity.
            startCrop(result.data?.data)
        } else {
            finishWithImageSelected()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_picker)

        pickerHelper = AttachmentPicker(this)
        val intent = intent
        // With no intent the activity shows a toast and stays open without starting any picker.
        if (intent == null) {
            Toast.makeText(
                this, getString(R.string.toast_image_intent_null),
                Toast.LENGTH_LONG
            )
                .show()
            return
        }
        aspectRatioX = intent.getIntExtra("aspect_ratio_x", aspectRatioX)
        // The key is read with an uppercase Y exactly as written, so callers must send
        // "aspect_ratio_Y".
        aspectRatioY = intent.getIntExtra("aspect_ratio_Y", aspectRatioY)
        lockAspectRatio = intent.getBooleanExtra("lock_aspect_ratio", false)

        pickerOption = intent.getIntExtra("image_picker_option", -1)

        if (pickerOption == 0) {
            Dexter.withContext(this)
                // From Android 13 storage permission is never granted, so only the camera is asked.
                .withPermissions(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) listOf(Manifest.permission.CAMERA)
                    else listOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                )
                .withListener(ImagePickerPermissionListener(this))
                .check()
        } else {
            // On Android 13 and later the gallery pick starts with no permission request at all.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val pickImageIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                galleryLauncher.launch(pickImageIntent)
            } else {
                Dexter.withContext(this)
                    .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    .withListener(ImagePickerPermissionListener2(this))
                    .check()
            }
        }
    }

    fun startCrop(uri: Uri?) {
        // The cropped copy keeps the display name of the source image
        val cursor = contentResolver.query(uri!!, null, null, null, null)!!
        // Reads the provider's display-name column from the first row of the query.
        val columnIndex = cursor.getColumnIndex("_display_name")
        cursor.moveToFirst()
        // Taking File(...).name drops any directory part of the display name, so "a/b.jpg" becomes
        // "b.jpg".
        val name = File(cursor.getString(columnIndex)).name
        cursor.close()
        val destinationFile = File(cacheDir, name)
        // The crop target must resolve to a path inside cacheDir; a name such as ".." resolves to
        // cacheDir's parent, fails the prefix test and ends the activity instead of cropping.
        if (!destinationFile.canonicalPath.startsWith(cacheDir.canonicalPath + File.separator)) {
            finishWithImageSelected()
            return
        }
        val destinationUri = Uri.fromFile(destinationFile)
        val options = UCrop.Options()
        options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary))
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
        options.setActiveControlsWidgetColor(ContextCompat.getColor(this, R.color.colorPrimary))
        // Bottom controls are hidden and free-style cropping is on; a fixed ratio is added only
        // when the caller locked it.
        options.setHideBottomControls(true)
        options.setFreeStyleCropEnabled(true)
        if (lockAspectRatio) {
            options.withAspectRatio(aspectRatioX.toFloat(), aspectRatioY.toFloat())
        }
        val intent = UCrop.of(uri, destinationUri)
            .withOptions(options)
            .getIntent(this@ImagePickerActivity)
        cropLauncher.launch(intent)
    }

    /**
     * Creates externalCacheDir/camera if it is missing and returns a content uri for the named
     * file there. The authority packageName + ".file_provider" must match a provider declared for
     * the app, or getUriForFile throws.
     */
    fun getCameraImageUri(fileName: String?): Uri {
        val file = File(externalCacheDir, "camera")
        if (!file.exists()) {
            file.mkdirs()
        }
        val outputPath = File(
            file,
            fileName
        )
        return FileProvider.getUriForFile(
            this,
            packageName + ".file_provider",
            outputPath
        )
    }

    /**
     * Every unsuccessful path returns RESULT_CANCELED with isImageSelected set to true, so callers
     * tell success apart by the result code.
     */
    fun finishWithImageSelected() {
        val intent = Intent()
        intent.putExtra("isImageSelected", true)
        setResult(RESULT_CANCELED, intent)
        finish()
    }

    object PickerDialog {
        /**
         * The item order sets the index the click listener receives: 0 for the camera picture and
         * 1 for the gallery.
         */
        fun show2(context: Context, listener: PickerOptionListener) {
            val builder = android.app.AlertDialog.Builder(context, R.style.PickerDialogTheme)
            builder.setItems(
                arrayOf(
                    context.getString(R.string.take_camera_picture),
                    context.getString(R.string.choose_from_gallery)
                ),
                DialogClickListener2(5, listener)
            )
            builder.create().show()
        }

        /**
         * Delegates unchanged to show2.
         */
        fun show(context: Context, listener: PickerOptionListener) = show2(context, listener)
    }

    interface PickerOptionListener {
        fun onCameraChosen()
        fun onGalleryChosen()
    }

    companion object {
        var cachedValue: String = ""

        /** Shows the camera / gallery choice; the chosen option goes to [listener]. */
        fun showPickerDialog(context: Context, listener: PickerOptionListener) =
            PickerDialog.show2(context, listener)
    }
}

/*
 * Lets a user attach photos, videos or documents from an activity, and download an attachment into
 * the public Downloads folder. A bottom sheet offers camera, gallery or document picker. Below
 * TIRAMISU each choice first passes a Dexter permission check, then starts a picker for a result
 * under its own request code. The host activity passes results to handleActivityResult, which
 * size-checks each picked URI, turns it into an Attachment and publishes the list through a new
 * LiveData. introConfig is the only mutable state: openGalleryWithIntro sets it and openGallery
 * then reads it.
 */
package app.profile

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.fendeno.ljuniversity.app.R
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import kotlinx.coroutines.launch

import api.model.Attachment
import app.listeners.ActivityDialogDismissListener
import app.listeners.ClickActionListener
import app.listeners.DialogClickListener3
import app.listeners.DismissDialogListener
import app.media.FileResolver
import app.media.AppUiHelper
import app.imaging.ImageEngines
import com.fendeno.app.activity.BaseActivity
import java.io.File
import java.util.ArrayList
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Every dialog, permission request and content-resolver call built without an explicit activity
 * parameter uses the activity given here.
 */
class AttachmentPicker(
    val activity: Activity
) {

    /** The gallery screen's colours and its "next" button, set before the gallery opens. */
    var introConfig: PictureSelectorStyle? = null

    /**
     * Each of the three rows dismisses the sheet before starting its flow, so the sheet is gone by
     * the time a permission prompt or picker appears. The !! calls mean the inflated layout must
     * contain rlCamera, rlGallery and rlDocument, or a NullPointerException is thrown when the
     * sheet is built.
     */
    fun showAttachmentSheet() {
        val view = activity.layoutInflater.inflate(
            R.layout.bottom_dialog_attachment,
            null
        )

        val dialog = BottomSheetDialog(activity)
        dialog.setContentView(view)

        dialog.findViewById<RelativeLayout>(R.id.rlCamera)!!
            .setOnClickListener {
                dialog.dismiss()
                requestCameraCapture()
            }

        dialog.findViewById<RelativeLayout>(R.id.rlGallery)!!
            .setOnClickListener {
                dialog.dismiss()
                openGalleryWithIntro()
            }

        dialog.findViewById<RelativeLayout>(R.id.rlDocument)!!
            .setOnClickListener {
                dialog.dismiss()
                requestDocumentPicker()
            }

        dialog.show()
    }

    /**
     * On TIRAMISU and above the camera opens with no request here; below it, CAMERA and
     * WRITE_EXTERNAL_STORAGE are requested together through Dexter.
     */
    fun requestCameraCapture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            openCamera()
        } else {
            Dexter.withContext(activity)
                .withPermissions(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionRationaleShouldBeShown(
                        permissions: MutableList<PermissionRequest>,
                        token: PermissionToken
                    ) {
                        // Continuing the request, instead of showing a custom rationale, lets the
                        // system prompt go ahead so onPermissionsChecked is still reached.
                        token.continuePermissionRequest()
                    }

                    // The two checks are independent: the camera opens only when every permission
                    // is granted, and the settings dialog shows when any is permanently denied. A
                    // plain denial with no permanent one ends the flow silently.
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        if (report.areAllPermissionsGranted()) {
                            openCamera()
                        }
                        if (report.isAnyPermissionPermanentlyDenied) {
                            showPermissionDeniedDialog()
                        }
                    }
                }).check()
        }
    }

    /**
     * Same gate as requestCameraCapture, but asking for read and write storage before opening the
     * system document picker.
     */
    fun requestDocumentPicker() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            openDocumentPicker()
        } else {
            Dexter.withContext(activity)
                .withPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionRationaleShouldBeShown(
                        permissions: MutableList<PermissionRequest>,
                        token: PermissionToken
                    ) {
                        token.continuePermissionRequest()
                    }

                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        if (report.areAllPermissionsGranted()) {
                            openDocumentPicker()
                        }
                        if (report.isAnyPermissionPermanentlyDenied) {
                            showPermissionDeniedDialog()
                        }
                    }
                }).check()
        }
    }

    /**
     * The style is built before the version check, so it is in place whichever branch reaches
     * openGallery.
     */
    fun openGalleryWithIntro() {
        // A fresh style on every call replaces any earlier styling. openGallery reads this field.
        introConfig = PictureSelectorStyle().apply {
            titleBarStyle = TitleBarStyle().apply {
                titleBackgroundColor = ContextCompat.getColor(activity, R.color.colorPrimary)
                titleTextColor = ContextCompat.getColor(activity, R.color.white)
            }
            selectMainStyle = SelectMainStyle().apply {
                // The selector's confirm button shows the next_intro string, white when active and
                // color_font_dark otherwise.
                setSelectText(activity.getString(R.string.next_intro))
                selectTextColor = ContextCompat.getColor(activity, R.color.white)
                selectNormalTextColor = ContextCompat.getColor(activity, R.color.color_font_dark)
            }
        }

        // Below TIRAMISU the gallery opens only after both storage permissions are granted, with
        // the same permanent-denial handling as the other two entry points.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            openGallery()
        } else {
            Dexter.withContext(activity)
                .withPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionRationaleShouldBeShown(
                        permissions: MutableList<PermissionRequest>,
                        token: PermissionToken
                    ) {
                        token.continuePermissionRequest()
                    }

                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        if (report.areAllPermissionsGranted()) {
                            openGallery()
                        }
                        if (report.isAnyPermissionPermanentlyDenied) {
                            showPermissionDeniedDialog()
                        }
                    }
                }).check()
        }
    }

    /**
     * Opens the picture selector's camera for one photo. Results arrive in handleActivityResult
     * under request code 102.
     */
    fun openCamera() {
        // The camera captures images only (ofImage), and its result comes back as a LocalMedia
        // list like the gallery's.
        PictureSelector.create(activity)
            .openCamera(SelectMimeType.ofImage())
            .forResultActivity(102)
    }

    fun openDocumentPicker() {
        val intent = Intent()
        intent.action = Intent.ACTION_OPEN_DOCUMENT
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.type = "*/*"

        // Document results come back with request code 101
        activity.startActivityForResult(
            intent,
            101
        )
    }

    /**
     * Opens the picture selector's gallery: up to 10 items, 4 of them videos, in 3 columns, styled
     * by introConfig. Results arrive in handleActivityResult under request code 100.
     */
    fun openGallery() {
        val model = PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofAll())
            .setImageEngine(ImageEngines.DefaultImageEngine)
            .setMaxSelectNum(10)
            .setMaxVideoSelectNum(4)
            .setImageSpanCount(3)
            .isPreviewImage(false)
        // introConfig is null when openGallery is called directly, and the selector then keeps its
        // own default style.
        introConfig?.let { model.setSelectorUIStyle(it) }
        model.forResult(100)
    }

    /**
     * The positive button is handed to DialogClickListener3 together with this picker, and the
     * negative one to DismissDialogListener; both come from the listeners package.
     */
    fun showPermissionDeniedDialog() {
        val dialog = AlertDialog.Builder(activity)
        dialog.setTitle("Need Permissions")
        dialog.setMessage("This app needs permission to use this feature. You can grant them in app settings.")

        dialog.setPositiveButton(
            "GOTO SETTINGS",
            DialogClickListener3(7, this)
        )

        dialog.setNegativeButton(
            "Cancel",
            DismissDialogListener(10)
        )

        dialog.show()
    }

    /**
     * The activity parameter, not the field, supplies the builder and inflater, so the dialog
     * attaches to whichever screen calls it.
     */
    fun showSelectLimitWarning(
        activity: Activity,
        count: Int,
        action: String?
    ) {
        val builder = AlertDialog.Builder(activity)
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_select_file_warning, null)
        builder.setView(view)
        builder.setCancelable(true)

        val txtWarning = view.findViewById<TextView>(R.id.txtWarningTitle)
        val txtSelectNow = view.findViewById<TextView>(R.id.txtSelectNow)

        // With count 10 the title reads the select_more_than string, a space, a line break, then
        // "10", a space and the items_now string.
        txtWarning.text =
            activity.getString(R.string.select_more_than) + " " +
                    "\n" +
                    "$count" + " " +
                    activity.getString(R.string.items_now)

        val dialog = builder.create()

        // The click goes to ClickActionListener, which receives the dialog, the caller's action
        // string and this picker.
        txtSelectNow.setOnClickListener(
            ClickActionListener(9, dialog, action, this)
        )

        // Clearing the default window background leaves only the inflated layout visible.
        dialog.window?.setBackgroundDrawableResource(
            android.R.color.transparent
        )
        dialog.show()
    }

    /**
     * Shows the attachment name and a download row; this overload checks no permissions itself.
     * Tapping rlDownloadToPhone hands the dialog, both messages, this picker, the attachment and
     * rlTransfer to DialogConfirmListener.
     */
    fun showDownloadDialog(
        activity: Activity,
        coverImage: Attachment,
        rlTransfer: ViewGroup?,
        prevMessage: String?,
        nextMessage: String?
    ) {
        val builder = AlertDialog.Builder(activity)
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.layout_download_video, null)
        builder.setView(view)
        builder.setCancelable(true)

        val dialog = builder.create()
        val title = view.findViewById<TextView>(R.id.txtTitle)
        title.text = coverImage.name

        val rlPlay = view.findViewById<RelativeLayout>(R.id.rlDownloadToPhone)
        rlPlay.setOnClickListener(
            DialogConfirmListener(
                dialog, activity, prevMessage, nextMessage, this, coverImage, rlTransfer
            )
        )

        dialog.show()
    }

    /**
     * Dexter is asked for storage permissions on every version, but from TIRAMISU on the download
     * goes ahead whatever the report says. The denied-settings dialog is limited to older
     * versions.
     */
    fun showDownloadDialog(
        activity: Activity,
        mediaItem: Attachment,
        view: View
    ) {
        Dexter.withContext(activity)
            .withPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>,
                    token: PermissionToken
                ) {
                    token.continuePermissionRequest()
                }

                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    if (report.areAllPermissionsGranted() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // Ref.ObjectRef is the Kotlin runtime's mutable box; its element field is
                        // what the poller reads and writes.
                        val statusMessage = Ref.ObjectRef<String?>().apply { element = "" }
                        val lastStatusMessage = Ref.ObjectRef<String>().apply { element = "" }

                        try {
                            // From Q on, a Downloads row is inserted with RELATIVE_PATH set to the
                            // Downloads directory and IS_PENDING set to true. If the insert
                            // returns a URI, the same values are written back with IS_PENDING set
                            // to false.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                val values = ContentValues().apply {
                                    put(
                                        MediaStore.Downloads.RELATIVE_PATH,
                                        Environment.DIRECTORY_DOWNLOADS
                                    )
                                    put(MediaStore.Downloads.IS_PENDING, true)
                                }

                                val uri = activity.contentResolver.insert(
                                    MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                                    values
                                )

                                // insert may return null, and then no update is attempted and the
                                // download is still queued below.
                                if (uri != null) {
                                    values.put(MediaStore.Downloads.IS_PENDING, false)
                                    activity.contentResolver.update(
                                        uri,
                                        values,
                                        null,
                                        null
                                    )
                                }
                            } else {
                                // Before Q, the directory is built from DIRECTORY_DOWNLOADS and
                                // AppUiHelper.appName and created with mkdirs when missing; the
                                // result of mkdirs is not checked.
                                val directory = File(
                                    Environment.DIRECTORY_DOWNLOADS +
                                            File.separator +
                                            AppUiHelper.appName
                                )
                                if (!directory.exists()) {
                                    directory.mkdirs()
                                }
                            }

                            val downloadManager =
                                activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

                            val downloadUri = Uri.parse(mediaItem.url)

                            // File(...).name keeps only the last path segment, so "a/b/report.pdf"
                            // becomes "report.pdf". A null name becomes "null" through toString.
                            val fileName = File(mediaItem.name.toString()).name
                            // An empty name, "." or ".." would name a directory instead of a file.
                            // The exception lands in the catch below, so nothing is queued and no
                            // poller starts.
                            if (fileName.isEmpty() || fileName == "." || fileName == "..") {
                                throw IllegalArgumentException("Invalid file name")
                            }

                            // externalPath only feeds the FileProvider URI whose string goes to
                            // getMimeType. The download target is set separately by
                            // setDestinationInExternalPublicDir with the same appName/fileName
                            // segments.
                            val externalPath =
                                Environment.getExternalStorageDirectory().toString() +
                                        File.separator +
                                        Environment.DIRECTORY_DOWNLOADS +
                                        File.separator +
                                        AppUiHelper.appName +
                                        File.separator +
                                        fileName

                            val file = File(externalPath)

                            val authority = "com.fendeno.ljuniversity.app.file_provider"
                            // getUriForFile throws IllegalArgumentException when the path is
                            // outside the roots configured for this authority, which also ends in
                            // the catch.
                            val fileUri: Uri =
                                FileProvider.getUriForFile(activity, authority, file)

                            // The download may use Wi-Fi or mobile data but not roaming. It is
                            // titled with the attachment name and typed from the file URI's
                            // extension, and its notification stays visible while running and
                            // after completion.
                            val request = DownloadManager.Request(downloadUri)
                                .setAllowedNetworkTypes(
                                    DownloadManager.Request.NETWORK_WIFI or
                                            DownloadManager.Request.NETWORK_MOBILE
                                )
                                .setAllowedOverRoaming(false)
                                .setTitle(mediaItem.name)
                                .setDescription("")
                                .setMimeType(getMimeType(fileUri.toString()))
                                .setDestinationInExternalPublicDir(
                                    Environment.DIRECTORY_DOWNLOADS,
                                    AppUiHelper.appName +
                                            File.separator +
                                            fileName
                                )
                                .setNotificationVisibility(
                                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                                )

                            // enqueue returns the id DownloadManager assigned, and the query built
                            // from it matches only this download, so the poller sees only its own
                            // row.
                            val downloadId = downloadManager.enqueue(request)

                            val statusQuery = DownloadManager.Query()
                                .setFilterById(downloadId)

                            // The poller runs on its own thread because it queries DownloadManager
                            // repeatedly until the download finishes. statusMessage and lastStatusMessage start as ""
                            // and are shared references the poller can write into.
                            val statusThread = DownloadStatusPoller(
                                downloadManager,
                                statusQuery,
                                statusMessage,
                                this@AttachmentPicker,
                                lastStatusMessage,
                                activity,
                                view,
                                mediaItem
                            )
                            // The poller gets the shared boxes, the view and the attachment, and
                            // runs on a plain thread rather than the main thread.
                            Thread(statusThread).start()
                        } catch (e: Exception) {
                            // Any failure above is printed and swallowed: no message reaches the
                            // user and no poller starts.
                            e.printStackTrace()
                        }
                    }

                    if (report.isAnyPermissionPermanentlyDenied && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        showPermissionDeniedDialog()
                    }
                }
            }).check()
    }

    fun getDisplayName(returnUri: Uri?): String? {
        var filePath: String? = null
        val file = File(returnUri.toString())

        if (returnUri.toString().startsWith("content://", false)) {
            val cursor = activity.contentResolver.query(
                returnUri!!,
                null,
                null,
                null,
                null
            )
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    val idx = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                    filePath = cursor.getString(idx)
                }
            } finally {
                // The finally block closes the cursor even when reading the column throws.
                cursor?.close()
            }
        } else if (returnUri.toString().startsWith("file://", false)) {
            filePath = file.name
        }

        return filePath
    }

    /**
     * uri, type, mimeType and displayName are filled for every kind. The rest depends on
     * getMediaType: images get bounds and a background load, videos a descriptor and thumbnail,
     * everything else only a read-only descriptor.
     */
    fun toMediaItem(
        action: Uri?,
        activity: BaseActivity
    ): Attachment {
        val data = Attachment()
        val mimeType = getMimeType(action.toString())

        data.uri = action.toString()
        data.type = getMediaType(mimeType)
        data.mimeType = mimeType
        data.displayName = getDisplayName(action)

        when (data.type) {
            "IMAGE" -> {
                val file = FileResolver.resolveFile(activity, action)
                // Integer division floors the size, so a 1536-byte file gives 1 KB and anything
                // under 1024 bytes gives 0.
                val fileSizeKb = file.length() / 1024

                // The coroutine is tied to the activity's lifecycleScope and is not awaited, so
                // whatever loadMediaFile does with data can happen after this method has returned
                // it.
                activity.lifecycleScope.launch {
                    loadMediaFile(activity, file, data, this@AttachmentPicker, fileSizeKb)
                }

                // Read only the image bounds, without decoding the pixels
                val options = BitmapFactory.Options()
                // With inJustDecodeBounds the decode returns no bitmap and only fills outWidth and
                // outHeight; if the stream cannot be decoded, both stay -1.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeStream(
                    this.activity.contentResolver.openInputStream(action!!),
                    null,
                    options
                )

                data.width = options.outWidth
                data.height = options.outHeight
            }

            "VIDEO" -> {
                // The descriptor is opened read-only and stays open on the Attachment for later
                // use.
                data.fileDescriptor = action?.let {
                    activity.contentResolver.openFileDescriptor(it, "r")
                }

                try {
                    // On Q and up the thumbnail is built at 480x480, through the content resolver
                    // for content URIs and from the URI path otherwise. Earlier
                    // versions resolve a filesystem path and use MINI_KIND.
                    val thumbnail = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // loadThumbnail asks the provider for a thumbnail near 480x480; for
                        // non-content URIs the file at the URI's path is used instead.
                        if (action?.scheme == ContentResolver.SCHEME_CONTENT) activity.contentResolver.loadThumbnail(action!!, Size(480, 480), null)
                        else ThumbnailUtils.createVideoThumbnail(
                            File(action?.path.toString()),
                            Size(480, 480),
                            null
                        )
                    } else {
                        // Before Q, the thumbnail comes from a filesystem path resolved by
                        // FileResolver, at MINI_KIND size.
                        android.media.ThumbnailUtils.createVideoThumbnail(
                            FileResolver.getPath(activity, action!!).toString(),
                            android.provider.MediaStore.Images.Thumbnails.MINI_KIND
                        )
                    }

                    // prepareThumbnail runs before the thumbnail is assigned. If thumbnail
                    // creation throws, both steps are skipped and the Attachment is still returned
                    // without one.
                    data.prepareThumbnail()
                    data.thumbnail = thumbnail
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            else -> {
                // Documents, and images of types getMediaType does not accept, only get a
                // read-only descriptor.
                data.fileDescriptor = action?.let {
                    activity.contentResolver.openFileDescriptor(it, "r")
                }
            }
        }

        return data
    }

    fun getMimeType(url: String): String? {
        val contentResolver: ContentResolver = activity.contentResolver

        val extension = MimeTypeMap.getFileExtensionFromUrl(
            url.replace("~", "")
        )

        var type = if (extension.isNullOrEmpty()) {
            val data = Uri.parse(url)
            contentResolver.getType(data)
        } else {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        }

        return type
    }

    // Request codes: 100 gallery, 101 documents, 102 camera
    fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        activity: BaseActivity
    ): MutableLiveData<ArrayList<Attachment>> {

        // A new LiveData is created on every call and its value is set synchronously. The caller
        // must be on the main thread, as setValue requires, and gets an empty list for an unknown
        // request code or a result that is not RESULT_OK.
        val live = MutableLiveData<ArrayList<Attachment>>()
        val result = ArrayList<Attachment>()

        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // The selector returns its picks under "extra_result_media"; a missing extra or null
            // intent gives an empty list.
            val selected = data?.getParcelableArrayListExtra<LocalMedia>(
                "extra_result_media"
            ) ?: ArrayList()

            selected.forEach {
                val action = Uri.fromFile(File(it.path))
                // A file over the size limit is dropped after its own warning dialog, and the
                // other picks are still added.
                if (isFileSizeAllowed(action)) {
                    result.add(toMediaItem(action, activity))
                }
            }
        }

        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            // A multi-item pick fills clipData; a single pick leaves it null and puts the URI in
            // data.data.
            if (data.clipData != null) {
                val count = data.clipData?.itemCount ?: 0
                for (i in 0 until count) {
                    val action = data.clipData?.getItemAt(i)?.uri
                    if (isFileSizeAllowed(action)) {
                        result.add(toMediaItem(action, activity))
                    }
                }
            } else {
                val action = data.data
                if (isFileSizeAllowed(action)) {
                    result.add(toMediaItem(action, activity))
                }
            }
        }

        // Camera results come back in the same LocalMedia form as the gallery's and go through the
        // same steps.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            val selected = data?.getParcelableArrayListExtra<LocalMedia>(
                "extra_result_media"
            ) ?: ArrayList()

            selected.forEach {
                val action = Uri.fromFile(File(it.path))
                if (isFileSizeAllowed(action)) {
                    result.add(toMediaItem(action, activity))
                }
            }
        }

        live.value = result
        return live
    }

    /**
     * The size is read from the descriptor's statSize and floored to whole megabytes, so 30.9 MB
     * gives 30 and passes, while 31 MB is rejected. A null URI or descriptor counts as 0 and
     * passes, as does an unknown size (-1).
     */
    fun isFileSizeAllowed(
        uri: Uri?
    ): Boolean {
        val descriptor = uri?.let {
            activity.contentResolver.openFileDescriptor(it, "r")
        }
        val fileSizeBytes = descriptor?.statSize ?: 0L
        val fileSizeMB = fileSizeBytes / (1024 * 1024)

        return if (fileSizeMB > 30) {
            // The dialog cannot be cancelled by tapping outside, and only its Ok button, handled
            // by ActivityDialogDismissListener, closes it. The method returns false at once
            // without waiting for that tap.
            val dialog = AlertDialog.Builder(activity, R.style.CustomDialogTheme)
            dialog.setMessage("Files larger than 30MB are not selected!")
            dialog.setCancelable(false)
            dialog.setPositiveButton(
                "Ok",
                ActivityDialogDismissListener(6)
            )
            val alertDialog = dialog.create()
            alertDialog.show()
            false
        } else true
    }

    /** The picker's steps under the names some screens call them by. */
    @JvmName("showLimitDialog")
    fun showFileLimitDialog(activity: Activity, message: String?, maxItems: Int?) = Companion.showFileLimitDialog(activity, message, maxItems)
    fun showLimitAlert(activity: Activity, message: String?, maxItems: Int?) = Companion.showFileLimitDialog(activity, message, maxItems)
    /**
     * Shows the select-limit warning only; no picker is opened here.
     */
    fun openPicker(activity: Activity, count: Int, action: String?) = showSelectLimitWarning(activity, count, action)
    fun openDocuments() = requestDocumentPicker()
    /** The choices the select-limit warning resumes: documents, or the general attachment sheet. */
    fun openDocumentIntro() = requestDocumentPicker()
    fun generalIntro() = showAttachmentSheet()
    /**
     * Checks size only: any file type of 30 MB or less counts as supported.
     */
    fun isSupportedFile(uri: Uri?) = isFileSizeAllowed(uri)
    fun createAttachment(uri: Uri?, activity: BaseActivity) = toMediaItem(uri, activity)
    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?, activity: BaseActivity) =
        handleActivityResult(requestCode, resultCode, data, activity)

    /**
     * Members here need only the arguments they are given, not a picker instance.
     */
    companion object {
        // A null type is DOCUMENT. Otherwise the major type is uppercased and the subtype
        // lowercased: "image/JPEG" gives IMAGE, "image/gif" gives DOCUMENT, "video/mp4" gives
        // VIDEO and "application/pdf" gives DOCUMENT.
        @JvmStatic
        fun getMediaType(mimeType: String?): String {
            if (mimeType == null) return "DOCUMENT"

            val majorType = mimeType.split("/")[0]
                .uppercase(Locale.getDefault())

            val subType = mimeType.split("/")[1]
                .lowercase(Locale.getDefault())

            return when (majorType) {
                "IMAGE" -> {
                    when (subType) {
                        "jpg", "png", "jpeg", "webp" -> majorType
                        else -> "DOCUMENT"
                    }
                }

                "VIDEO" -> majorType
                else -> "DOCUMENT"
            }
        }

        // Only the exact message "limit_file" shows the select_max_num title with no info line.
        // Any other message, null included, shows no_items_add_your_selection plus an info line;
        // with maxItems 10 it reads "(<select_more_than> 10 <items_now>)".
        @JvmStatic
        fun showFileLimitDialog(activity: Activity, message: String?, maxItems: Int?) {
            val builder = AlertDialog.Builder(activity)
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_file_limit, null)
            builder.setView(view)
            builder.setCancelable(true)

            val txtTitle = view.findViewById<TextView>(R.id.txtTitle)
            val txtInfo = view.findViewById<TextView>(R.id.txtInfo)
            val txtOk = view.findViewById<TextView>(R.id.txtOk)

            // The info line starts hidden and only the non-"limit_file" branch shows it.
            txtInfo.visibility = View.GONE

            if (message == "limit_file") {
                txtTitle.text = activity.getString(R.string.select_max_num)
                txtInfo.visibility = View.GONE
            } else {
                txtTitle.text = activity.getString(R.string.no_items_add_your_selection)
                txtInfo.visibility = View.VISIBLE
                txtInfo.text =
                    "(" + activity.getString(R.string.select_more_than) + " " +
                            "$maxItems" + " " +
                            activity.getString(R.string.items_now) + ")"
            }

            val mAlert = builder.create()
            // The Ok text is the only control wired here; the dialog can also be cancelled by back
            // or an outside tap, because setCancelable is true.
            txtOk.setOnClickListener { mAlert.dismiss() }
            mAlert.window?.setBackgroundDrawableResource(android.R.color.transparent)
            mAlert.show()
        }
    }
}

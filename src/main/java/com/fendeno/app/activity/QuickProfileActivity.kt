/*
 * Collects a first and last name and an optional square profile photo. Tapping the add-photo image
 * opens a camera-or-gallery dialog that starts ImagePickerActivity. The picker's result goes to
 * uploadImage, which hands the file, its name and its size in kilobytes to the
 * uploadQuickProfilePhoto coroutine, while uploadProfilePhoto sends raw bytes to the API and
 * reports the outcome in a toast. The save button is enabled only while both name fields hold
 * text. Views are looked up by id throughout, so init must run after setContentView, which is the
 * order onCreate follows.
 */
package com.fendeno.app.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.fendeno.app.viewmodel.AuthViewModel
import com.fendeno.ljuniversity.app.R
import app.listeners.DispatchingClickListener
import app.listeners.QuickProfileHiltActivity
import app.profile.AttachmentPicker
import android.Manifest
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.lifecycleScope
import app.listeners.QuickProfilePermissionListener
import app.listeners.uploadQuickProfilePhoto
import com.karumi.dexter.Dexter
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.api.GroupApi
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.media.PreferenceStore
import java.io.File
import javax.inject.Inject

class QuickProfileActivity : QuickProfileHiltActivity() {
    /**
     * The cropped photo; its file is compressed and uploaded.
     */
    var photoUri: Uri? = null
    /**
     * File id of the uploaded photo, sent as the profile picture when the profile is saved.
     */
    var photoPath: String? = null

    /**
     * Assigned in init, so reading it, or fileController, before init runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var storageHelper: AttachmentPicker
    /** The picker helper under the name the upload coroutine reads. */
    val fileController: AttachmentPicker get() = storageHelper
    /**
     * Created in init alongside storageHelper, and bound to this activity as its context.
     */
    lateinit var cameraHelper: PreferenceStore

    /**
     * Held as the Lazy itself rather than delegated with by, so callers read authViewModel.value,
     * and the view model is only created on that first read.
     */
    val authViewModel: Lazy<AuthViewModel> = viewModels()

    /**
     * Field-injected; uploadProfilePhoto dereferences it directly, so it must be populated before
     * any upload starts.
     */
    @Inject
    lateinit var client: GroupApi
    override fun onRetry() {

    }

    /**
     * Both choices start the same picker with a locked 1:1 crop, and differ only in
     * image_picker_option: 0 for camera, 1 for gallery.
     */
    fun showPhotoSourceDialog() {
        val listener = object : ImagePickerActivity.PickerOptionListener {
            override fun onGalleryChosen() {
                val intent = Intent(this@QuickProfileActivity, ImagePickerActivity::class.java).apply {
                    putExtra("image_picker_option", 1)
                    putExtra("lock_aspect_ratio", true)
                    putExtra("aspect_ratio_x", 1)
                    putExtra("aspect_ratio_Y", 1)
                }
                pickImageLauncher.launch(intent)
            }

            override fun onCameraChosen() {
                val intent = Intent(this@QuickProfileActivity, ImagePickerActivity::class.java).apply {
                    putExtra("image_picker_option", 0)
                    putExtra("lock_aspect_ratio", true)
                    putExtra("aspect_ratio_x", 1)
                    putExtra("aspect_ratio_Y", 1)
                }
                pickImageLauncher.launch(intent)
            }
        }

        val builder = AlertDialog.Builder(this, R.style.PickerDialogTheme)
        // Item indexes follow the array order, so index 0 is the camera entry and any other index
        // falls to the gallery.
        builder.setItems(arrayOf(getString(R.string.take_camera_picture), getString(R.string.choose_from_gallery))) { _: DialogInterface, item: Int ->
            if (item == 0) {
                listener.onCameraChosen()
            } else {
                listener.onGalleryChosen()
            }
        }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Registered as a property initializer, so the launcher exists before the activity reaches
     * STARTED, which registerForActivityResult requires; results other than RESULT_OK, such as a
     * cancelled pick, are ignored.
     */
    private val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data

                uploadImage(intent)

            }
        }

    /**
     * On Android 13 and later only the camera permission is asked for before the photo choice.
     */
    fun checkPermission() {
        // Only CAMERA is requested, and the grant or denial is handled by
        // QuickProfilePermissionListener, which receives this activity.
        Dexter.withContext(this).withPermissions(Manifest.permission.CAMERA)
            .withListener(QuickProfilePermissionListener(this)).check()
    }

    private fun uploadImage(intent: Intent?) {
        // The picker returns the cropped image's uri; the file is compressed, then an upload
        // address is requested and the bytes are sent there.
        photoUri = intent?.data
        // The uri's path string is used directly as a filesystem path for the cropped file.
        val file = File(photoUri?.path.toString())
        lifecycleScope.launch {
            // The size is passed in whole kilobytes by integer division: a 250,000-byte file gives
            // 250000 / 1024 = 244, and any file under 1024 bytes gives 0.
            uploadQuickProfilePhoto(this@QuickProfileActivity, file, intent, file.name, file.length() / 1024)
        }
    }

    /**
     * The bytes go out as a single application/octet-stream body under id, not as multipart. When
     * offline, no request is made and only the network error is shown.
     */
    fun uploadProfilePhoto(id: String, byteArray: ByteArray) {


        val requestFile = RequestBody.create(
            "application/octet-stream".toMediaTypeOrNull(), byteArray
        )

        if (NetworkUtils.isNetworkAvailable(this)) {

            // Progress is shown before the call is enqueued and hidden in the callback, so it
            // stays up until a response or failure arrives.
            showProgress(true)

            client.uploadFile(id, requestFile)
                .enqueue(object : Callback<Void> {
                    override fun onResponse(
                        call: Call<Void>,
                        response: Response<Void>
                    ) {
                        // isSuccessful covers only 2xx codes, so any other status reaches the
                        // failure toast even though the server answered.
                        if (response.isSuccessful){
                            showProgress(false)
                            showToast("Profile photo updated")
                        }else{
                            showProgress(false)
                            showToast("Profile photo updated failed")
                        }
                    }

                    // Reached only when no HTTP response was received at all; the throwable is
                    // logged with its message concatenated.
                    override fun onFailure(call: Call<Void>, t: Throwable) {
                        Log.d("TAG", "Error" + t)
                        setLoading(0)
                        showToast("Profile photo updated failed")
                    }
                })

        } else {
            val noInternetError = getString(R.string.internet_error)
            showNetworkError()
        }
    }

    override fun init() {


        // Starts disabled because both name fields begin empty, and only textWatcher enables it.
        findViewById<TextView>(R.id.txtSaveAndContinue).isEnabled = false

        storageHelper = AttachmentPicker(this)
        cameraHelper = PreferenceStore(this)

        // Clear leftover camera captures from the cache
        val cacheDir = File(externalCacheDir, "camera")
        // Only the directory's direct entries are deleted and the directory itself is kept;
        // File.delete returns false for a subdirectory that still holds files.
        if (cacheDir.exists() && cacheDir.isDirectory){
            val files = cacheDir.listFiles()
            for (file in files) {
                file.delete()
            }
        }

        findViewById<ImageView>(R.id.imgAddProfileImage).setOnClickListener{
            showPhotoSourceDialog()
        }

        // The same watcher instance is attached to both fields, so an edit to either one re-checks
        // both.
        findViewById<EditText>(R.id.edtFirstName).addTextChangedListener(
            textWatcher
        )
        findViewById<EditText>(R.id.edtLastName).addTextChangedListener(textWatcher)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quick_profile)
        AppUiHelper.setLightStatusBar(this)
        setupEmptyToolbar()
        init()
    }

    /**
     * Initialized during construction, before onCreate runs init, so it is already non-null when
     * init attaches it even though it is declared further down.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun afterTextChanged(s: Editable?) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Only an empty field counts as missing: a single space has length 1 and still enables
        // saving.
        if (findViewById<EditText>(R.id.edtFirstName).length() == 0 || findViewById<EditText>(R.id.edtLastName).length() == 0) {

            findViewById<TextView>(R.id.txtSaveAndContinue).isEnabled = false
        } else {
            findViewById<TextView>(R.id.txtSaveAndContinue).isEnabled = true

            // A fresh listener is set on each qualifying keystroke and replaces the previous one,
            // so the save button holds exactly one listener.
            findViewById<TextView>(R.id.txtSaveAndContinue).setOnClickListener(
                DispatchingClickListener(28, this@QuickProfileActivity)
            )

        }
        }
    }

}

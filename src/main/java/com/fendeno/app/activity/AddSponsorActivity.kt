/*
 * Runs the screen for adding a new sponsor or editing an existing one. init reads the "type"
 * extra: "add" leaves the form empty, and any other value fills it from a SponsorData passed under
 * "MyClass". Picking an image goes through requestCameraPermissions, showImageSourceDialog and
 * imagePickerLauncher, which shows the image and starts SponsorImageUpload. uploadImage sends the
 * raw image bytes to a server-given URL and reports the result using imageType.
 * returnSponsorResult hands the saved sponsor back to the caller and closes the screen, while
 * onBackPressed asks for confirmation once anything has been entered.
 */
package com.fendeno.app.activity


import android.content.DialogInterface
import images.ImageLoader
import android.Manifest
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.fendeno.app.viewmodel.SponsorViewModel
import com.fendeno.ljuniversity.app.R

import dagger.hilt.android.AndroidEntryPoint

import app.adapter.TagsAdapter2
import app.listeners.ActionClickListener
import app.listeners.AddSponsorClickListener
import app.listeners.ClickDispatcher2
import app.listeners.SponsorImageUpload
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.api.GroupApi
import app.model.SponsorPriority
import api.model.Category
import api.model.SponsorData
import app.profile.AttachmentPicker
import app.profile.GroupEventTracker
import app.media.AppUiHelper
import app.media.NetworkUtils
import util.ViewUtils

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_add_sponsor.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Callback
import retrofit2.Response

/**
 * Hilt injects client during super.onCreate, so init and every later call can use it.
 */
@AndroidEntryPoint
class AddSponsorActivity : app.listeners.AddSponsorHiltActivity() {
    /**
     * Set only in edit mode; it stays null in add mode, and also when the "MyClass" extra is
     * missing or is not a SponsorData, because of the as? cast.
     */
    var sponsor: SponsorData? = null
    /**
     * Held as the Lazy object itself rather than through by, so callers read it with
     * viewModel.value.
     */
    val viewModel: Lazy<SponsorViewModel> = viewModels()
    /**
     * Each pick overwrites it, whether the pick was for the logo or the cover.
     */
    var imageUri: Uri? = null
    /**
     * In edit mode it starts as the existing logo's fileName; onBackPressed treats null as meaning
     * no logo was entered.
     */
    var logoUrl: String? = null
    /**
     * Filled from the existing cover's url in edit mode and set back to null by the cross button.
     */
    var coverUrl: String? = null
    /**
     * Only the exact value "add" selects add mode; null or any other value means edit mode.
     */
    var type: String? = null
    /**
     * Holds which image slot the picker is filling, "profile" for the logo and "cover" for the
     * cover. It is set before the picker opens, and both the pick result and the upload messages
     * read it later, so it always reflects the most recent tap.
     */
    var imageType: String = ""
    /**
     * Name of the chosen SponsorPriority, set by prioritySelectListener or, in edit mode, copied
     * from the sponsor.
     */
    var priority: String? = null
    /**
     * prioritySelectListener reaches this only through safe calls, so while it is null a selection
     * just skips dismissing it.
     */
    var priorityDialog: BottomSheetDialog? = null
    /**
     * Also reached only through safe calls; while it is null, a selection sets priority to null
     * and the field shows the text "null".
     */
    var priorityAdapter: TagsAdapter2? = null
    /**
     * Assigned in init; calling requestCameraPermissions before init would throw because the
     * property is lateinit.
     */
    lateinit var fileController: AttachmentPicker

    @Inject
    lateinit var client: GroupApi

    /**
     * The layout must be set before init, because init reads the synthetic view properties of
     * activity_add_sponsor.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_add_sponsor)
        init()
    }

    /** Yes on the leave dialog: leaves the screen, dropping what was entered. */
    fun onDialogBackPressed(dialog: DialogInterface) = super.onBackPressed()

    /**
     * Leaves at once only when all six inputs are empty: logo, name, priority, details, cover and
     * end date. The label and link fields are not checked.
     */
    override fun onBackPressed() {
        if (logoUrl == null && edtSponsorName.text.isNullOrBlank() && edtSelectPriority.text.isNullOrBlank() && edtSponsorDetails.text.isNullOrBlank() && coverUrl == null && edtEndDate.text.isNullOrBlank()
        ) {
            super.onBackPressed()
        } else {
            val alertDialog = AlertDialog.Builder(
                this@AddSponsorActivity,
                R.style.CustomDialogTheme
            )
            alertDialog.setMessage(resources.getString(R.string.update_profile_message))
            // The dialog can't be dismissed from outside, so the user must answer it.
            alertDialog.setCancelable(false)
            // "Yes" sits on the negative button and "No" on the positive one; "Yes" calls
            // super.onBackPressed, which skips this override's check and leaves.
            alertDialog.setNegativeButton(
                resources.getString(R.string.yes)
            ) { _, _ ->
                super.onBackPressed()
            }
            alertDialog.setPositiveButton(
                resources.getString(R.string.no)
            ) { dialog, _ ->
                dialog.dismiss()
            }
            val dialog = alertDialog.create()
            dialog.show()
        }
    }

    //priority selection
    val prioritySelectListener = { position: Int ->
        priority = priorityAdapter?.tags?.get(position)?.name
        priorityAdapter?.selectedCategory = priority.toString()
        priorityAdapter?.notifyDataSetChanged()
        priorityDialog?.dismiss()
        edtSelectPriority.setText(priority)
    }

    //Handling Image
    val imagePickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                // The picker screen returns the cropped image as the result's data uri. With no
                // uri, nothing changes.
                val path = result.data?.data
                if (path != null) {
                    imageUri = path
                    // Any value other than "cover", including "profile" or an empty string, puts
                    // the image in the logo view.
                    if (imageType == "cover") {
                        imgDisplayPhoto.setImageURI(path)
                        imgCrossPhoto.visibility = View.VISIBLE
                        llCoverPhoto.visibility = View.GONE
                    } else {
                        imgSponsorImage.setImageURI(path)
                    }
                    // The logo and the cover go through the same upload path; AddSponsorObserver
                    // puts the uploaded address in the field imageType names.
                    val file = File(path.path.toString())
                    lifecycleScope.launch {
                        // The size is passed in whole kilobytes by integer division, so a
                        // 2560-byte file gives 2 and anything under 1024 bytes gives 0.
                        SponsorImageUpload(this@AddSponsorActivity, file, result.data, file.name, file.length() / 1024)()
                    }
                }
            }
        }

    /**
     * Runs once from onCreate and sets up the toolbar, the priority options, edit-mode prefill and
     * every click listener.
     */
    override fun init() {
        type = intent.getStringExtra("type")
        setToolbarTitle(
            if (type == "add")
                getString(R.string.add_new_sponsor) else
                getString(R.string.edit_sponsor)
        )

        fileController = AttachmentPicker(this)

        val list = ArrayList<Category>()
        // Priority options follow the enum's declaration order and are wrapped as Category items
        // so TagsAdapter2 can show them.
        SponsorPriority.values().map { it.priority }.toTypedArray().forEachIndexed { i, item ->
            val y = Category()
            y.name = item
            list.add(y)
        }
        // Gets the full option list built above, in the same order as the enum.
        edtSelectPriority.setOnClickListener(ClickDispatcher2(4, this, list))

        if (type == "add") {
            txtAddSponsor.text = getString(R.string.add_sponsor)
        } else {
            txtAddSponsor.text = getString(R.string.edit_sponsor)
            // If the cast gives null, every following field gets null or empty text instead of
            // failing.
            sponsor = intent.getSerializableExtra("MyClass") as? SponsorData
            logoUrl = sponsor?.logo?.fileName
            ImageLoader.loadImage(this@AddSponsorActivity, sponsor?.logo?.previewThumb, imgSponsorImage)
            edtSponsorName.setText(sponsor?.name)
            priority = sponsor?.priority
            edtSelectPriority.setText(priority)
            edtSponsorLabel.setText(sponsor?.label)
            edtSponsorDetails.setText(sponsor?.description)
            // Only the first link is shown, and only if its url is not blank.
            if (sponsor?.links?.isNotEmpty() == true) {
                val link = sponsor?.links?.get(0)?.url
                if (!link.isNullOrBlank()) {
                    edtAddLink.setText(link)
                }
            }
            val cover = sponsor?.cover
            // Whether a cover exists is decided by its url field, which also becomes coverUrl.
            if (!cover?.url.isNullOrBlank()) {
                imgCrossPhoto.visibility = View.VISIBLE
                llCoverPhoto.visibility = View.GONE
                coverUrl = cover?.url
                ImageLoader.loadImage(this@AddSponsorActivity, cover?.url, imgDisplayPhoto)

            } else {
                llCoverPhoto.visibility = View.VISIBLE
            }
            // The stored end date is parsed as local time, because the 'Z' in the pattern is a
            // literal and not a time zone. A null endDate turns into the string "null", fails to
            // parse, and leaves the field empty.
            val outputFormat: SimpleDateFormat = SimpleDateFormat("dd MMM yy")
            val rawDate = sponsor?.endDate.toString()
            var convertedDate: String
            try {
                val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'").parse(rawDate)
                convertedDate = outputFormat.format(date!!)
            } catch (e: Exception) {
                convertedDate = ""
                e.printStackTrace()
            }
            edtEndDate.setText(convertedDate)
        }
        frmSponsorLogo.setOnClickListener(AddSponsorClickListener(this, 0))
        frmCoverPhoto.setOnClickListener(ActionClickListener(6, this))
        // The picker opens on today's date each time, ignoring any date already in the field.
        edtEndDate.setOnClickListener {
            DatePickerDialog(
                this, { datePicker: DatePicker, i: Int, i1: Int, i2: Int ->
                    val endDate: String = i2.toString() + "-" + (i1 + 1) + "-" + i
                    val date = endDate.convertDate()
                    edtEndDate.setText(date)
                }, Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
            ).show()
        }

        // Clears only the cover: coverUrl becomes null, but imageUri keeps the last picked uri.
        imgCrossPhoto.setOnClickListener {
            imgCrossPhoto.visibility = View.GONE
            llCoverPhoto.visibility = View.VISIBLE
            coverUrl = null
        }

        // The save button uses the same listener class as the logo frame, told apart by the second
        // argument.
        txtAddSponsor.setOnClickListener(AddSponsorClickListener(this, 1))
    }

    /** A picked "d-M-yyyy" date as the "dd MMM yy" text the end date field shows. */
    private fun String.convertDate(): String =
        SimpleDateFormat("dd MMM yy").format(SimpleDateFormat("d-M-yyyy").parse(this)!!)

    //Image Upload
    fun uploadImage(url: String?, imageBytes: ByteArray) {
        // The bytes are sent unchanged as an octet-stream body to the upload URL the server gave.
        val requestFile = imageBytes.toRequestBody("application/octet-stream".toMediaTypeOrNull())
        // When offline, only the internet error message is shown; no request is made and the
        // loading state is left unchanged.
        if (NetworkUtils.isConnected(this@AddSponsorActivity)) {
            setLoading(1)
            val call = client.uploadFile(url, requestFile)
            // Retrofit runs these callbacks on the Android main thread, so they can update views
            // and show messages directly.
            call.enqueue(object : Callback<Void?> {
                override fun onResponse(call: retrofit2.Call<Void?>, response: Response<Void?>) {
                    // Any non-2xx response is treated as a failed upload; the body is never read.
                    if (!response.isSuccessful) {
                        setLoading(0)
                        // The message uses imageType as it is when the upload answers, which is
                        // the last image slot the user tapped.
                        showMessage(
                            if (imageType == "profile") "Sponsor Logo updated failed" else " Sponsor Display Photo updated failed"
                        )
                    } else {
                        setLoading(0)
                        showMessage(
                            if (imageType == "profile") "Sponsor Logo updated" else "Sponsor Display Photo updated"
                        )
                    }

                }

                override fun onFailure(call: retrofit2.Call<Void?>, t: Throwable) {
                    Log.d("TAG", "Error$t")
                    setLoading(0)
                    showMessage(
                        if (imageType == "profile") "Sponsor Logo updated failed" else " Sponsor Display Photo updated failed"
                    )
                }

            })

        } else {
            showMessage(getString(R.string.internet_error))
        }

    }

    /**
     * The "Sponsor Added" event is logged only in add mode. In org.json, putting a null group id
     * or type leaves that key out of the event instead of throwing.
     */
    fun returnSponsorResult(sponsorData: SponsorData) {
        if (type == "add") {
            val eventTracker = GroupEventTracker(this)
            val param = JSONObject()
            try {
                param.put("group_id", sponsorData.group?.id)
                param.put("group_type", sponsorData.group?.groupType)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            eventTracker.client.logEvent("Sponsor Added", param)
        }
        val intent = Intent()
        // The flag is always true, whether the sponsor was added or edited.
        intent.putExtra("is_accept_reject", true)
        intent.putExtra("MyClassData", sponsorData)
        // The caller receives the saved sponsor under "MyClassData".
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * On API 33 and higher, no runtime permission is requested and the source dialog opens
     * directly. Below that, both camera and storage permissions must be granted first.
     */
    fun requestCameraPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            showImageSourceDialog()
            return
        }
        Dexter.withContext(this)
            .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>,
                    token: PermissionToken
                ) {
                    // No rationale is shown; the system prompt simply continues.
                    token.continuePermissionRequest()
                }

                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    // The two checks are independent. A partial grant with nothing permanently
                    // denied does nothing, so the user has to tap again.
                    if (report.areAllPermissionsGranted()) {
                        showImageSourceDialog()
                    }
                    if (report.isAnyPermissionPermanentlyDenied) {
                        fileController.showPermissionDeniedDialog()
                    }
                }
            })
            .check()
    }

    /**
     * Whatever imageType is, both choices launch ImagePickerActivity with a locked 1:1 crop; only
     * image_picker_option changes, 0 for camera and 1 for gallery.
     */
    private fun showImageSourceDialog() {
        val listener = object : ImagePickerActivity.PickerOptionListener {
            override fun onCameraChosen() {
                if (imageType == "profile") {
                    val intent = Intent(this@AddSponsorActivity, ImagePickerActivity::class.java)
                    intent.putExtra("image_picker_option", 0)
                    intent.putExtra("lock_aspect_ratio", true)
                    intent.putExtra("aspect_ratio_x", 1)
                    intent.putExtra("aspect_ratio_Y", 1)
                    imagePickerLauncher.launch(intent)
                } else {
                    val intent = Intent(this@AddSponsorActivity, ImagePickerActivity::class.java)
                    intent.putExtra("image_picker_option", 0)
                    intent.putExtra("lock_aspect_ratio", true)
                    intent.putExtra("aspect_ratio_x", 1)
                    intent.putExtra("aspect_ratio_Y", 1)
                    imagePickerLauncher.launch(intent)
                }
            }

            override fun onGalleryChosen() {
                if (imageType == "profile") {
                    val intent = Intent(this@AddSponsorActivity, ImagePickerActivity::class.java)
                    intent.putExtra("image_picker_option", 1)
                    intent.putExtra("lock_aspect_ratio", true)
                    intent.putExtra("aspect_ratio_x", 1)
                    intent.putExtra("aspect_ratio_Y", 1)
                    imagePickerLauncher.launch(intent)
                } else {
                    val intent = Intent(this@AddSponsorActivity, ImagePickerActivity::class.java)
                    intent.putExtra("image_picker_option", 1)
                    intent.putExtra("lock_aspect_ratio", true)
                    intent.putExtra("aspect_ratio_x", 1)
                    intent.putExtra("aspect_ratio_Y", 1)
                    imagePickerLauncher.launch(intent)
                }
            }
        }
        val builder = AlertDialog.Builder(this, R.style.PickerDialogTheme)
        builder.setItems(
            arrayOf(
                getString(R.string.take_camera_picture),
                getString(R.string.choose_from_gallery)
            )
        ) { _, which ->
            when (which) {
                // which is the index into the items array above, so 0 is the camera entry and 1 is
                // the gallery entry.
                0 -> listener.onCameraChosen()
                1 -> listener.onGalleryChosen()
            }
        }
        builder.create().show()
    }

}

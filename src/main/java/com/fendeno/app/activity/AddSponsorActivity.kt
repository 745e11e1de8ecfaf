package com.fendeno.app.activity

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
import com.google.gson.JsonElement
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.fendeno.app.viewmodel.SponsorViewModel
import com.fendeno.ljuniversity.app.R

import dagger.hilt.android.AndroidEntryPoint

import adapter.TagsAdapter
import app.api.GroupApi
import com.fendeno.app.activity.BaseActivity
import app.model.SponsorPriority
import imaging.ImageLoader
import api.model.Category
import api.model.SponsorData
import app.profile.AttachmentPicker
import app.profile.GroupEventTracker
import app.media.NetworkUtils
import util.ViewUtils

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_add_sponsor.*
import kotlinx.android.synthetic.main.dialog_category.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Callback
import retrofit2.Response

@AndroidEntryPoint
class AddSponsorActivity : BaseActivity() {
    private var sponsor: SponsorData? = null
    private val viewModel: SponsorViewModel by viewModels()
    private var imageUri: Uri? = null
    private var logoUrl: String? = null
    private var coverUrl: String? = null
    private var type: String? = null
    /**
     * Holds which image slot the picker is filling, "profile" for the logo and "display" for the
     * cover. It is set before the picker opens, and both the crop result and the upload messages
     * read it later, so it always reflects the most recent tap.
     */
    private var IMAGE_TYPE: String = ""
    private var priority: String? = null
    private var priorityDialog: BottomSheetDialog? = null
    private var priorityAdapter: TagsAdapter? = null
    private lateinit var fileController: AttachmentPicker

    @Inject
    lateinit var client: GroupApi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewUtils.setupWindow(this)
        setContentView(R.layout.activity_add_sponsor)
        init()
    }

    override fun onBackPressed() {
        // Leave without asking only when nothing has been picked or typed. The label and link
        // fields are not part of this check.
        if (logoUrl == null && edtSponsorName.text.isNullOrBlank() && edtSelectPriority.text.isNullOrBlank() && edtSponsorDetails.text.isNullOrBlank() && coverUrl == null && edtEndDate.text.isNullOrBlank()
        ) {
            super.onBackPressed()
        } else {
            val alertDialog = AlertDialog.Builder(
                this@AddSponsorActivity,
                R.style.CustomDialogTheme
            )
            alertDialog.setMessage(resources.getString(R.string.update_profile_message))
            alertDialog.setCancelable(false)
            // The negative button carries the "yes" label and leaves the screen. The positive
            // button carries "no" and keeps the user on the form.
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
    private val prioritySelectListener = { position: Int ->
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
                // The picker screen returns the chosen image under the "image_path" extra. With no
                // extra, nothing changes.
                val path = result.data?.getParcelableExtra<Uri>("image_path")
                if (path != null) {
                    try {
                        if (IMAGE_TYPE == "profile") {
                            CropImageLauncher(this).cropImage(path, CropImage.CropShape.OVAL, {
                                imageUri = it
                                imgSponsorImage.setImageURI(it)
                                val mediaModels = ArrayList<MediaModel>()
                                mediaModels.add(MediaModel("image", it))
                                viewModel.uploadImages(
                                    mediaModels,
                                ).observe(this@AddSponsorActivity) { response ->
                                    response?.let { media ->
                                        val fileName = response.filter {
                                            // Only files tagged "group_photo" count. If several
                                            // come back, the first one supplies the URL; if none
                                            // do, logoUrl becomes null.
                                            it.filePurpose == "group_photo"
                                        }
                                        // logoUrl is overwritten each time the upload LiveData
                                        // emits, so the latest upload wins.
                                        logoUrl = fileName.firstOrNull()?.fileUrl
                                        edtSponsorLogo.setText(fileName.firstOrNull()?.fileName)
                                    }
                                }

                            }).launch(this@AddSponsorActivity)
                        } else {
                            // The cover is cropped as a rectangle and the logo as an oval. Both go
                            // through the same upload path.
                            CropImageLauncher(this).cropImage(path, CropImage.CropShape.RECTANGLE,
                                {
                                    imgDisplayPhoto.setImageURI(it)
                                    findViewById<ImageView>(R.id.imgCrossPhoto).visibility =
                                        View.VISIBLE
                                    findViewById<LinearLayout>(R.id.llCoverPhoto).visibility =
                                        View.GONE
                                    imageUri = it
                                    val mediaModels = ArrayList<MediaModel>()
                                    mediaModels.add(MediaModel("image", it))
                                    viewModel.uploadImages(
                                        mediaModels,
                                    ).observe(this@AddSponsorActivity) { response ->
                                        response?.let { media ->
                                            val fileName = response.filter {
                                                it.filePurpose == "group_photo"
                                            }
                                            // Only the URL is kept for the cover. Unlike the logo,
                                            // no file name is shown for it.
                                            coverUrl = fileName.firstOrNull()?.fileUrl
                                        }
                                    }

                                }).launch(this@AddSponsorActivity)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

    override fun init() {
        // Any "type" other than "add", including a missing one, puts the screen in edit mode.
        type = intent.getStringExtra("type")
        setToolbarTitle(
            if (type == "add")
                getString(R.string.add_new_sponsor) else
                getString(R.string.edit_sponsor)
        )

        fileController = AttachmentPicker(this)

        val list = ArrayList<Category>()
        // Priority options follow the enum's declaration order and are wrapped as Category items
        // so TagsAdapter can show them.
        SponsorPriority.values().map { it.priority }.toTypedArray().forEachIndexed { i, item ->
            val y = Category()
            y.name = item
            list.add(y)
        }
        edtSelectPriority.setOnClickListener {
            // A fresh adapter and sheet are built on each tap. The chosen value survives only in
            // `priority` and the text field.
            priorityAdapter = TagsAdapter(list,
                prioritySelectListener)
            priorityDialog = BottomSheetDialog(this)
            priorityDialog?.setContentView(R.layout.dialog_category)
            priorityDialog?.menuAdapter?.adapter = priorityAdapter
            priorityDialog?.show()
        }

        if (type == "add") {
            txtAddSponsor.text = getString(R.string.add_sponsor)
        } else {
            txtAddSponsor.text = getString(R.string.edit_sponsor)
            // In edit mode the sponsor arrives as a Serializable under "MyClass". If it is absent
            // or of another type, every field below stays empty.
            sponsor = intent.getSerializableExtra("MyClass") as? SponsorData
            // In edit mode logoUrl starts as the stored logo's file name. It is replaced by a URL
            // only if a new logo is uploaded.
            logoUrl = sponsor?.logo?.fileName
            ImageLoader.load(this@AddSponsorActivity, sponsor?.logo?.previewThumb, imgSponsorImage)
            edtSponsorName.setText(sponsor?.name)
            priority = sponsor?.priority
            edtSelectPriority.setText(priority)
            edtSponsorLabel.setText(sponsor?.label)
            edtSponsorDetails.setText(sponsor?.description)
            if (sponsor?.links?.isNotEmpty() == true) {
                // Only the first link is shown and edited.
                val link = sponsor?.links?.get(0)?.url
                if (!link.isNullOrBlank()) {
                    edtAddLink.setText(link)
                }
            }
            val cover = sponsor?.cover
            // Whether a cover exists is decided by its image field, while coverUrl is taken from
            // its url field.
            if (!cover?.image.isNullOrBlank()) {
                imgCrossPhoto.visibility = View.VISIBLE
                llCoverPhoto.visibility = View.GONE
                coverUrl = cover?.url
                ImageLoader.loadDisplay(this@AddSponsorActivity, cover?.image, imgDisplayPhoto)

            } else {
                llCoverPhoto.visibility = View.VISIBLE
            }
            val outputFormat: SimpleDateFormat = SimpleDateFormat("dd MMM yy")
            // When endDate is null this yields the text "null". Parsing then fails and the field
            // is left blank.
            val rawDate = sponsor?.endDate.toString()
            var convertedDate: String
            try {
                // The parse pattern needs exactly this ISO-like form with one fraction digit and a
                // literal Z. Any other shape falls into the catch and shows an empty date.
                val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'").parse(rawDate)
                convertedDate = outputFormat.format(date!!)
            } catch (e: Exception) {
                convertedDate = ""
                e.printStackTrace()
            }
            edtEndDate.setText(convertedDate)
        }
        frmSponsorLogo.setOnClickListener {
            IMAGE_TYPE = "profile"
            requestCameraPermissions()
        }
        frmCoverPhoto.setOnClickListener {
            IMAGE_TYPE = "display"
            requestCameraPermissions()
        }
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

        imgCrossPhoto.setOnClickListener {
            imgCrossPhoto.visibility = View.GONE
            llCoverPhoto.visibility = View.VISIBLE
            // Removing the cover clears its URL, so the next save sends a null cover URL.
            coverUrl = null
        }

        txtAddSponsor.setOnClickListener {
            // Name, priority, label, details and end date are required. The logo, cover and link
            // are optional.
            if (edtSponsorName!!.text != null && !edtSponsorName!!.text.isBlank() &&
                (edtSelectPriority!!.text != null) && !edtSelectPriority!!.text.isBlank() &&
                (edtSponsorLabel!!.text != null && !edtSponsorLabel!!.text.isBlank()) &&
                (edtSponsorDetails!!.text != null && !edtSponsorDetails!!.text.isBlank()) &&
                (edtEndDate!!.text != null && !edtEndDate!!.text.isBlank())
            ) {
                val linkModels = ArrayList<LinkModel>()
                // A link entry is always sent, even when the field is empty.
                linkModels.add(LinkModel(edtAddLink?.text.toString()))

                if (type != "add") {
                    var fileName: String? = null
                    if (imageUri != null) {
                        // The cover file name is the last path segment of the locally cropped URI.
                        // It stays null when no image was picked in this session.
                        val f1 = File(imageUri?.path)
                        fileName = f1.name
                    }
                    val coverModel = CoverModel(
                        coverUrl,
                        fileName, null, null
                    )
                    // Edit and add send the same payload shape. They differ only in the endpoint
                    // and in how the group is identified.
                    val data = SponsorDetails(
                        true,
                        1,
                        null,
                        edtEndDate.text.convertDate(),
                        linkModels,
                        null,
                        edtSponsorName.text.toString(),
                        null,
                        coverModel,
                        "",
                        edtSponsorDetails.text.toString(),
                        false,
                        0,
                        logoUrl,
                        edtSponsorLabel.text.toString(),
                        null,
                        priority
                    )
                    if (NetworkUtils.isConnected(this@AddSponsorActivity)) {
                        setLoading(1)
                        // The group and sponsor ids come from the sponsor passed in, so editing
                        // relies on the "MyClass" extra being present.
                        client.editSponsor(
                            sponsor?.group?.id, sponsor?.id, data
                        )?.enqueue(object : Callback<JsonElement?> {
                            override fun onResponse(
                                call: retrofit2.Call<JsonElement?>,
                                response: Response<JsonElement?>
                            ) {
                                // Errors and successes both clear the loading state and show the
                                // server's message. A transport failure only logs the error, so
                                // the loader stays up.
                                if (!response.isSuccessful) {
                                    setLoading(0)
                                    showMessage(getStringMessage(response.errorBody()))

                                } else {
                                    setLoading(0)
                                    showMessage(getStringMessage(response.body()))
                                    if (imageUri?.path != null) {
                                        // The raw image bytes are uploaded only after the sponsor
                                        // is saved, and only if an image was picked and cropped in
                                        // this session. The file always goes up under the fixed
                                        // name "sponsorPhoto.jpg".
                                        viewModel.getPreUrl("sponsorPhoto.jpg")
                                            .observe(this@AddSponsorActivity) { response ->
                                                response?.let {
                                                    it.url?.let { url ->
                                                        it.filePath?.let { fp ->

                                                            val filePath =
                                                                fp.inputStreamToByteArray(
                                                                    this@AddSponsorActivity,
                                                                    imageUri
                                                                )
                                                            uploadImage(url, filePath)

                                                        }
                                                    }
                                                }
                                            }
                                    }
                                    // The result is returned, and the screen closes, only when the
                                    // response body yields sponsor data. This can happen before
                                    // the image upload has finished.
                                    response.body()?.getSponsorData()?.let { returnSponsorResult(it) }
                                }
                            }


                            override fun onFailure(
                                call: retrofit2.Call<JsonElement?>,
                                t: Throwable
                            ) {
                                t.printStackTrace()
                            }
                        })
                    } else {
                        showMessage(getString(R.string.internet_error))
                    }
                } else {
                    var fileName: String? = null
                    if (imageUri != null) {
                        val f1 = File(imageUri?.path)
                        fileName = f1.name
                    }
                    val coverModel = CoverModel(
                        coverUrl,
                        fileName, null, null
                    )
                    val data1 = SponsorDetails(
                        true,
                        1,
                        null,
                        edtEndDate.text.convertDate(),
                        linkModels,
                        null,
                        edtSponsorName.text.toString(),
                        null,
                        coverModel,
                        "",
                        edtSponsorDetails.text.toString(),
                        false,
                        0,
                        logoUrl,
                        edtSponsorLabel.text.toString(),
                        null,
                        priority
                    )
                    if (NetworkUtils.isConnected(this@AddSponsorActivity)) {
                        setLoading(1)
                        client.addSponsor(
                            intent.getStringExtra("groupId")!!, data1
                        ).enqueue(object : Callback<JsonElement?> {
                            override fun onResponse(
                                call: retrofit2.Call<JsonElement?>,
                                response: Response<JsonElement?>
                            ) {
                                if (!response.isSuccessful) {
                                    setLoading(0)
                                    showMessage(getStringMessage(response.errorBody()))
                                } else {
                                    if (imageUri?.path != null) {
                                        viewModel.getPreUrl("sponsorPhoto.jpg")
                                            .observe(this@AddSponsorActivity) { response ->
                                                response?.let {
                                                    it.url?.let { url ->
                                                        it.filePath?.let { fp ->
                                                            val filePath =
                                                                fp.inputStreamToByteArray(
                                                                    this@AddSponsorActivity,
                                                                    imageUri
                                                                )
                                                            uploadImage(url, filePath)
                                                        }
                                                    }
                                                }
                                            }
                                    }
                                    setLoading(0)
                                    showMessage(getStringMessage(response.body()))
                                    response.body()?.getSponsorData()?.let { returnSponsorResult(it) }
                                }
                            }

                            override fun onFailure(
                                call: retrofit2.Call<JsonElement?>,
                                t: Throwable
                            ) {
                                t.printStackTrace()
                            }

                        })
                    } else {
                        showMessage(getString(R.string.internet_error))
                    }
                }
            } else {
                showMessage("Required fields are empty")
            }
        }
    }

    override fun afterInit() {

    }

    //Image Upload
    private fun uploadImage(url: String, filePath: ByteArray) {
        // The bytes are sent unchanged as an octet-stream body to the URL returned by getPreUrl.
        val requestFile = filePath.toRequestBody("application/octet-stream".toMediaTypeOrNull())
        if (NetworkUtils.isConnected(this@AddSponsorActivity)) {
            setLoading(1)
            val call = client.uploadFileToUrl(url, requestFile)
            call.enqueue(object : Callback<Void?> {
                override fun onResponse(call: retrofit2.Call<Void?>, response: Response<Void?>) {
                    if (!response.isSuccessful) {
                        setLoading(0)
                        // The message uses IMAGE_TYPE as it is when the upload answers, which is
                        // the last image slot the user tapped.
                        showMessage(
                            if (IMAGE_TYPE == "profile") "Sponsor Logo updated failed" else " Sponsor Display Photo updated failed"
                        )
                    } else {
                        setLoading(0)
                        showMessage(
                            if (IMAGE_TYPE == "profile") "Sponsor Logo updated" else "Sponsor Display Photo updated"
                        )
                    }

                }

                override fun onFailure(call: retrofit2.Call<Void?>, t: Throwable) {
                    Log.d("TAG", "Error$t")
                }

            })

        } else {
            showMessage(getString(R.string.internet_error))
        }

    }

    private fun returnSponsorResult(sponsorData: SponsorData) {
        if (type == "add") {
            // Only new sponsors are tracked, with the group's id and type as properties. A JSON
            // error skips those properties but the event is still sent.
            val eventTracker = GroupEventTracker(this)
            val param = JSONObject()
            try {
                param.put("group_id", sponsorData.group?.id)
                param.put("group_type", sponsorData.group?.groupType)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            eventTracker.analytics.track("Sponsor Added", param)
        }
        val intent = Intent()
        intent.putExtra("is_accept_reject", true)
        intent.putExtra("MyClassData", sponsorData)
        // -1 is Activity.RESULT_OK. The caller receives the saved sponsor under "MyClassData".
        setResult(-1, intent)
        finish()
    }

    private fun requestCameraPermissions() {
        // On API 33 and above, the picker opens without asking for CAMERA or
        // WRITE_EXTERNAL_STORAGE here.
        if (Build.VERSION.SDK_INT >= 33) {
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
                    // Continuing the request lets the system permission prompt appear again
                    // instead of stopping silently.
                    token.continuePermissionRequest()
                }

                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    // The picker opens only if every permission is granted. Partial grants do
                    // nothing unless one of the denials is permanent.
                    if (report.areAllPermissionsGranted()) {
                        showImageSourceDialog()
                    }
                    // This is checked separately from the grant check. A permanent denial shows
                    // the settings prompt instead of the picker.
                    if (report.isAnyPermissionPermanentlyDenied) {
                        fileController.showPermissionDeniedDialog()
                    }
                }
            })
            .check()
    }

    private fun showImageSourceDialog() {
        val listener = object : ImagePickerActivity.PickerOptionListener {
            override fun onCameraChosen() {
                if (IMAGE_TYPE == "profile") {
                    val intent = Intent(this@AddSponsorActivity, ImagePickerActivity::class.java)
                    // Option 0 means camera and 1 means gallery. Both image slots lock a 1:1
                    // aspect ratio, even though the cover is cropped as a rectangle afterwards.
                    intent.putExtra("image_picker_option", 0)
                    intent.putExtra("lock_aspect_ratio", true)
                    intent.putExtra("aspect_ratio_x", 1)
                    // The height key is spelled "aspect_ratio_Y" with a capital Y. It must match
                    // what ImagePickerActivity reads.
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
                if (IMAGE_TYPE == "profile") {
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
                // `which` is the index of the tapped item, so 0 and 1 follow the order of the two
                // strings above.
                0 -> listener.onCameraChosen()
                1 -> listener.onGalleryChosen()
            }
        }
        builder.create().show()
    }

}

/*
 * Runs the screen for creating or editing a deal: init reads the "type" extra, fills the form from
 * a serialized Deal in edit mode, starts the category load through the view model and attaches
 * click listeners. Choosing a category goes through CategoryPicker, which updates categoryId, the
 * adapter selection and the category field. Choosing a logo launches ImagePickerActivity through
 * imagePickerLauncher, and uploadCompanyLogo sends raw bytes through GroupApi. returnDeal hands a
 * deal back to the caller and finishes, and back navigation asks for confirmation unless the form
 * is still empty.
 */
package com.fendeno.app.activity


import app.listeners.PositionClickListener
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.viewmodel.DealsViewModel
import com.fendeno.ljuniversity.app.R
import dagger.hilt.android.AndroidEntryPoint
import api.model.Deal
import app.adapter.TagsAdapter2
import app.api.GroupApi
import app.callbacks.MultiCallback
import app.listeners.ActionClickListener
import app.listeners.ActivityClickListener
import app.listeners.AddDealHiltActivity
import app.listeners.AddDealObserver
import app.listeners.DialogClickListener2
import app.listeners.DialogClickListener3
import app.listeners.DismissDialogListener
import app.listeners.FocusTouchListener
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.profile.AttachmentPicker
import app.profile.GroupEventTracker
import com.bumptech.glide.request.RequestOptions
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import javax.inject.Inject

/**
 * The type Add deal activity.
 */
@AndroidEntryPoint
class AddDealActivity : AddDealHiltActivity() {

    /**
     * The Image uri.
     */
    var imageUri: Uri? = null
    /**
     * In edit mode this holds the deal attachment's fileName; onBackPressed treats any non-null
     * value as unsaved content.
     */
    var companyId: String? = null
    /**
     * The Category id.
     */
    var categoryId: String? = null
    /**
     * The Action type.
     */
    var actionType: String? = null
    /**
     * Set only in edit mode, from the "MyClass" extra; stays null if that extra is missing or is
     * not a Deal.
     */
    var deal: Deal? = null
    /**
     * The Category dialog.
     */
    var categoryDialog: BottomSheetDialog? = null
    /**
     * The Category adapter.
     */
    var categoryAdapter: TagsAdapter2? = null
    /**
     * The Attachment picker.
     */
    lateinit var fileController: AttachmentPicker

    /**
     * The viewModels delegate creates the view model lazily, scoped to this activity, on the first
     * read of value.
     */
    val viewModel: Lazy<DealsViewModel> = viewModels()

    /**
     * Called with an adapter position from the category list; the inner class lets it write this
     * activity's fields.
     */
    val categoryPicker: (Int) -> Unit = CategoryPicker()

    /**
     * Hilt injects this during super.onCreate, so it is usable from init onward.
     */
    @Inject
    lateinit var client: GroupApi

    /**
     * The Image picker.
     */
    val imagePickerLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), MultiCallback(5, this))

    /**
     * Loads deal categories, not deals: it requests 50 in "DESC" order, shows progress state 1,
     * and the result goes to AddDealObserver. Without network it shows the error state, and
     * onRetry calls this again.
     */
    fun loadDeals() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showProgress(1)
            viewModel.value.getDealCategories("DESC", 50).observe(this,
                AddDealObserver(this, 1))
        } else {
            getString(R.string.internet_error)
            showError()
        }
    }

    /**
     * Applies the category chosen at the given position of the category dialog.
     */
    private inner class CategoryPicker : Function1<Int, Unit> {
        override fun invoke(position: Int) {
            // The safe calls guard only a null adapter, list or item, not the position, so the
            // index must be within tags.
            categoryId = categoryAdapter?.tags?.get(position)?.id
            val categoryName = categoryAdapter?.tags?.get(position)?.name
            // Any?.toString gives the text "null" when the id is null, so an item without an id
            // selects "null".
            categoryAdapter?.selectedCategory = categoryId.toString()
            // Rebinds every row so they reflect the new selectedCategory before the dialog closes.
            categoryAdapter?.notifyDataSetChanged()
            categoryDialog?.dismiss()
            findViewById<EditText>(R.id.edtSelectCategory).setText(categoryName)
        }
    }

    /**
     * Return deal.
     *
     * @param dealResponse the deal
     */
    fun returnDeal(dealResponse: Deal) {

        // Only the add flow records "Offer Added"; in edit mode the deal is returned without
        // tracking.
        if (actionType == "add") {
            val groupEventTracker =
                GroupEventTracker(this)
            val eventData = JSONObject()
            try {
                // Each key is written only when its value is non-null, so a deal without a group
                // still sends an empty event object.
                dealResponse.group?.id?.let { eventData.put("group_id", it) }
                dealResponse.group?.groupType?.let { eventData.put("group_type", it) }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            groupEventTracker.trackGroupEvent("Offer Added",
                eventData)
        }

        // setResult must run before finish so the caller receives RESULT_OK with the deal under
        // "MyClassData" and the flag.
        val intent = Intent()
        intent.putExtra("MyClassData", dealResponse)
        intent.putExtra("is_accept_reject", true)
        setResult(RESULT_OK, intent)
        finish()
    }

    fun showImagePickerDialog() {
        val builder = AlertDialog.Builder(this, R.style.PickerDialogTheme)
        // add a list
        val options = arrayOf<CharSequence>(
            resources.getString(R.string.take_camera_picture),
            resources.getString(R.string.choose_from_gallery)
        )
        // Both choices start ImagePickerActivity with a 1:1 locked aspect ratio and differ only in
        // image_picker_option, 0 for camera and 1 for gallery.
        builder.setItems(options, DialogClickListener2(5, object : ImagePickerActivity.PickerOptionListener {
            override fun onCameraChosen() {
                val intent = Intent(this@AddDealActivity, ImagePickerActivity::class.java).apply {
                    putExtra("image_picker_option", 0)
                    putExtra("lock_aspect_ratio", true)
                    putExtra("aspect_ratio_x", 1)
                    putExtra("aspect_ratio_Y", 1)
                }
                // Results arrive at MultiCallback(5, this); registering the launcher in a field
                // initializer satisfies the rule that registration happen before the activity
                // starts.
                imagePickerLauncher.launch(intent)
            }

            override fun onGalleryChosen() {
                val intent = Intent(this@AddDealActivity, ImagePickerActivity::class.java).apply {
                    putExtra("image_picker_option", 1)
                    putExtra("lock_aspect_ratio", true)
                    putExtra("aspect_ratio_x", 1)
                    putExtra("aspect_ratio_Y", 1)
                }
                imagePickerLauncher.launch(intent)
            }
        }))

        // create and show the alert dialog
        val dialog: Dialog = builder.create()
        dialog.show()
    }

    /**
     * Upload company logo.
     *
     * @param url the upload url
     * @param byteArray the byte array
     */
    fun uploadCompanyLogo(url: String, byteArray: ByteArray) {
        // The bytes are sent as an untyped octet-stream body, built before the network check.
        val requestFile = byteArray.toRequestBody("application/octet-stream".toMediaTypeOrNull())
        if (NetworkUtils.isNetworkAvailable(this)) {
            showProgress(1)
            // enqueue runs asynchronously and Retrofit delivers callbacks on the main thread, so
            // the UI calls inside are allowed; every branch resets progress to 0.
            client.uploadFile(url, requestFile).enqueue(object : Callback<Void?> {
                override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                    if (response.isSuccessful) {
                        showProgress(0)
                        showToast("Company Logo updated")
                    } else {
                        showProgress(0)
                        showToast("Company logo updated failed")
                    }
                }

                // A transport failure is only logged, with no message to the user.
                override fun onFailure(call: Call<Void?>, t: Throwable) {
                    showProgress(0)
                    Log.d("TAG", "Error$t")
                }
            })
        } else showToast(this.resources.getString(R.string.internet_error))
    }

    /**
     * Init.
     */
    override fun init() {
        // The extra picks the mode: only "add" means create, and any other value, including null,
        // takes the edit path.
        actionType = intent.getStringExtra("type")
        setToolbarTitle(if (actionType == "add") getString(R.string.toolbar_add_deal) else "Edit Deal")
        fileController = AttachmentPicker(this)
        loadDeals()
        findViewById<ImageView>(R.id.imgAddCompanyImage).setOnClickListener(ActivityClickListener(2, this))
        findViewById<EditText>(R.id.edtEndDate).setOnClickListener(PositionClickListener(0, this))
        if (actionType == "add") {
            findViewById<TextView>(R.id.txtAddDeal).setText(getString(R.string.add_deal))
        } else {
            findViewById<TextView>(R.id.txtAddDeal).setText(getString(R.string.edit_deal))

            // With a missing extra, deal is null and every field below receives null text.
            deal = intent.getSerializableExtra("MyClass") as? Deal

            companyId = deal?.attachment?.fileName
            categoryId = deal?.category?.id
            val url = deal?.attachment?.previewThumb

            val imgLogo = findViewById<ImageView>(R.id.imgCompanyImage)
            Glide.with(this).load(url)
                .apply(RequestOptions.placeholderOf(R.drawable.img_ph_deal_logo))
                .apply(RequestOptions.circleCropTransform()).into(imgLogo)

            findViewById<EditText>(R.id.edtCompanyName).setText(deal?.companyName)
            findViewById<EditText>(R.id.edtSelectCategory).setText(deal?.category?.name)
            findViewById<EditText>(R.id.edtDealTitle).setText(deal?.title)
            findViewById<EditText>(R.id.edtDealDetails).setText(deal?.details)
            findViewById<EditText>(R.id.edtAvailDeal).setText(deal?.availability)
            // Stays empty when parsing fails, so the end date field is cleared rather than left
            // raw.
            var dateString = ""
            try {
                // A null endDate becomes the text "null", which fails to parse and lands in the
                // catch; the quoted 'Z' is matched literally, so the time is read in the device's
                // default zone and printed with default-locale month names.
                val endDate = deal?.endDate.toString()
                val outputDateFormat = "dd MMM yy"
                val inputDateFormat = "yyyy-MM-dd'T'HH:mm:ss.S'Z'"
                val dateObject = SimpleDateFormat(inputDateFormat).parse(endDate)
                dateString = SimpleDateFormat(outputDateFormat).format(dateObject)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            findViewById<EditText>(R.id.edtEndDate).setText(dateString)
            findViewById<EditText>(R.id.edtDealAuthorise).setText(deal?.authorisedBy)
        }
        // This listener is attached in both modes, after the fields are filled.
        findViewById<TextView>(R.id.txtAddDeal).setOnClickListener(ActionClickListener(2, this))
        findViewById<ScrollView>(R.id.scroll).setOnTouchListener(FocusTouchListener(0, this))
    }

    /**
     * On back pressed.
     */
    override fun onBackPressed() {
        // Leaves immediately only when companyId is null and all seven fields are blank; a filled
        // edit form always reaches the dialog.
        if (companyId == null && (findViewById<EditText>(R.id.edtCompanyName).text.isNullOrBlank())
            && findViewById<EditText>(R.id.edtSelectCategory).text.isNullOrBlank()
            && (findViewById<EditText>(R.id.edtDealTitle).text.isNullOrBlank())
            && findViewById<EditText>(R.id.edtDealDetails).text.isNullOrBlank() && findViewById<EditText>(R.id.edtAvailDeal).text.isNullOrBlank() && findViewById<EditText>(R.id.edtEndDate).text.isNullOrBlank() && findViewById<EditText>(R.id.edtDealAuthorise).text.isNullOrBlank()) {
            super.onBackPressed()
            return
        }
        val builder = AlertDialog.Builder(this, R.style.CustomDialogTheme)
        builder.setMessage(resources.getString(R.string.update_profile_message))
        builder.setCancelable(false)
        // "Yes" is wired as the negative button to DialogClickListener3 and "no" as the positive
        // button that only dismisses; the dialog cannot be cancelled by tapping outside.
        builder.setNegativeButton(resources.getString(R.string.yes),
            DialogClickListener3(1, this))
        builder.setPositiveButton(resources.getString(R.string.no),
            DismissDialogListener(1))
        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * On dialog back pressed.
     *
     * @param dialog the dialog
     */
    fun onDialogBackPressed(dialog: DialogInterface) {
        // Calling super skips this class's onBackPressed, so leaving from the dialog does not
        // prompt again.
        super.onBackPressed()
    }
    /**
     * On create.
     *
     * @param savedInstanceState the saved instance state
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        // The layout must be set before init, since init looks up views with findViewById.
        setContentView(R.layout.activity_add_deal)
        init()
    }

    /**
     * On options item selected.
     *
     * @param item the item
     * @return the boolean
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item opens this sheet, because item ids are never checked.
        val view: View = layoutInflater.inflate(R.layout.bottom_dialog_update_basic_profile, null)
        val dialogArrangement = BottomSheetDialog(this)
        dialogArrangement.setContentView(view)
        // The !! throws if the inflated layout lacks this view.
        dialogArrangement.findViewById<TextView>(R.id.txtInfoTitle)!!.visibility = View.GONE
        val txtSignupTerms = dialogArrangement.findViewById<TextView>(R.id.txtInfoMessage)!!
        AppUiHelper.linkPhoneNumber(this,
            getString(R.string.title_deal_query),
            resources.getString(R.string.default_phone_number),
            txtSignupTerms)
        dialogArrangement.show()
        return super.onOptionsItemSelected(item)
    }

    /**
     * On retry.
     */
    override fun onRetry() {
        loadDeals()
    }

    /**
     * On create options menu.
     *
     * @param menu the menu
     * @return the boolean
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning true makes the inflated menu show.
        menuInflater.inflate(R.menu.menu_filter_post, menu)
        return true
    }

    companion object {
        /**
         * The constant DEFAULT_CODE.
         */
        const val DEFAULT_CODE = 0
    }
}

/*
 * Lets the user edit an organisation's details: a place picked through Places Autocomplete, a
 * free-text address, a growing list of extra link rows and a logo image. Text watchers and
 * activity results write straight into workViewModel.workInfoRepository.workDetails.workInfo, and
 * onResume copies that state back into the views. The list otherLinks is kept parallel to the rows
 * of otherLinksLinearLayout, so entry i always belongs to child i. A picked image is compressed
 * and posted through authViewModel, while uploadCompanyLogo sends raw bytes through client and
 * records the new logo. The flags pickerResult and isImageSelected let onResume skip refilling the
 * views after a picker returns.
 */
package app.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.fendeno.app.viewmodel.AuthViewModel
import com.fendeno.app.viewmodel.WorkViewModel
import com.fendeno.ljuniversity.app.R
import de.hdodenhof.circleimageview.CircleImageView
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.quality
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.adapter.ActionClickListener2
import app.adapter.DispatchingClickListener
import app.adapter.ActionClickListener
import images.ImageLoader
import app.api.GroupApi
import app.listeners.ClickActionListener2
import app.listeners.ObserverDispatcher
import api.model.FileAttachment
import api.model.Location2
import api.model.Organisation
import app.profile.GroupEventTracker
import app.media.AppUiHelper
import app.media.FileResolver
import app.media.NetworkUtils

class OrganizationDetailsFragment : HiltFragmentBaseD() {
    private val workViewModel: WorkViewModel by viewModels()
    private val authViewModel: AuthViewModel by viewModels()
    /**
     * Must be assigned before uploadCompanyLogo runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var client: GroupApi
    /**
     * Set to true when the place picker returns OK or cancelled; onResume clears it only when
     * isImageSelected is also true.
     */
    var pickerResult : Boolean? = false
    var isImageSelected: Boolean? = false
    /**
     * Holds one string per link row, in row order; an empty row is stored as "".
     */
    var otherLinks : MutableList<String> = mutableListOf()

    /**
     * Retry is offered only once a place with an address has been stored on workInfo.
     */
    override fun isRetryEnabled(): Boolean =
        workViewModel.workInfoRepository.workDetails.workInfo?.location?.address != null

    override fun loadData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no workInfo, only the session's organisationDetails gets a new Organisation, so the
        // safe-call writes to workInfo below store nothing until workInfo exists.
        if (workViewModel.workInfoRepository.workDetails.workInfo == null) {
            workViewModel.workRepository.session.organisationDetails = Organisation()
        }

        // The list is cleared before the first row is added, so that row maps to index 0 and holds
        // "".
        otherLinks = mutableListOf()
        // Passing false hides the delete icon, so the first row cannot be removed.
        addOtherLinkView(false)

        requireView().findViewById<RelativeLayout>(R.id.rlAddMoreLink).setOnClickListener(ProfileActionClickListener(this, 6))

        val apiKey = getString(R.string.api_key)
        // Places must be initialised before Autocomplete is used; the guard avoids a second
        // initialisation each time the view is recreated.
        if (!Places.isInitialized()) {
            Places.initialize(requireContext(), apiKey)
        }
        // onActivityResult reads only the address and latLng from the returned Place.
        val fieldList: List<Place.Field> =
            listOf(Place.Field.ID, Place.Field.ADDRESS, Place.Field.LAT_LNG)
        requireView().findViewById<EditText>(R.id.edtLocation).setOnClickListener(
            ActionClickListener2(
                13,
                fieldList,
                this)
        )

        requireView().findViewById<EditText>(R.id.edtAddress)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // Each keystroke copies the whole text into workInfo.address, and an emptied field
                // is stored as null rather than "".
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val teamName = s.toString()
                    workViewModel.workInfoRepository.workDetails.workInfo?.address =
                        teamName
                    val address = workViewModel.workInfoRepository.workDetails.workInfo?.address
                    if (address == "")
                        workViewModel.workInfoRepository.workDetails.workInfo?.address = null
                }
            })

        requireView().findViewById<ImageView>(R.id.imgAddCompanyImage).setOnClickListener(
            ClickActionListener2(13, this)
        )

        requireView().findViewById<EditText>(R.id.edtAddress).setOnTouchListener(AddressFocusTouchListener(this))

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated here, and onViewCreated then finds its children through
        // requireView().
        val view = inflater.inflate(R.layout.fragment_organization_details, container, false)
        return view
    }


    override fun onResume() {
        super.onResume()

        // When both flags are true, the repopulation is skipped so the views keep what the user
        // just picked, and both flags are reset for the next resume.
        if(isImageSelected == true && pickerResult == true) {
            isImageSelected = false
            pickerResult = false
        }else {
            requireView().findViewById<TextView>(R.id.txtOrganizationName).setText(
                workViewModel.workInfoRepository.workDetails.name
            )

            requireView().findViewById<TextView>(R.id.txtIndustryName)
                .setText(workViewModel.workInfoRepository.workDetails.sector?.name)

            requireView().findViewById<EditText>(R.id.edtLocation).setText(
                workViewModel.workInfoRepository.workDetails.workInfo?.location?.address
            )

            requireView().findViewById<EditText>(R.id.edtAddress).setText(
                workViewModel.workInfoRepository.workDetails.workInfo?.address
            )

            ImageLoader.loadImage(requireContext(),workViewModel.workRepository.session.organisationDetails?.logo?.previewThumb,requireView().findViewById<CircleImageView>(R.id.imgCompanyImage))

            // Rows are rebuilt only when stored links exist; removeAllViews drops the empty row
            // added in onViewCreated so that rows and entries stay one to one.
            if (workViewModel.workInfoRepository.workDetails.workInfo?.otherlinks?.isNotEmpty() == true) {
                requireView().findViewById<LinearLayout>(R.id.otherLinksLinearLayout).removeAllViews()
                // otherLinks now refers to the stored list itself, so later edits to otherLinks
                // change workInfo's list directly.
                otherLinks= workViewModel.workInfoRepository.workDetails.workInfo?.otherlinks ?:  mutableListOf()
                for (link in otherLinks) {
                    val inflater =
                        requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    // The row is inflated without a parent and attached by addView, so its index
                    // is read after it joins the container.
                    val otherLinksLayout = inflater.inflate(R.layout.layout_other_link, null)
                    otherLinksLayout.findViewById<EditText>(R.id.edtOtherLinks).setText(link)
                    requireView().findViewById<LinearLayout>(R.id.otherLinksLinearLayout)
                        .addView(otherLinksLayout)
                    val index = requireView().findViewById<LinearLayout>(R.id.otherLinksLinearLayout)
                        .indexOfChild(otherLinksLayout)
                    // The tag is the position at creation and is not updated after removals;
                    // removal and the watcher use indexOfChild instead.
                    otherLinksLayout.findViewById<ImageView>(R.id.imgDeleteLink).setTag(index)

                    // As in addOtherLinkView, the first row keeps its delete icon hidden and every
                    // later row shows it.
                    if (index==0)
                        otherLinksLayout.findViewById<ImageView>(R.id.imgDeleteLink).visibility=View.GONE
                    else
                        otherLinksLayout.findViewById<ImageView>(R.id.imgDeleteLink).visibility=View.VISIBLE

                    otherLinksLayout.findViewById<ImageView>(R.id.imgDeleteLink).setOnClickListener(
                        DispatchingClickListener(19,this,otherLinksLayout)
                    )
                    otherLinksLayout.findViewById<EditText>(R.id.edtOtherLinks).addTextChangedListener(linkWatcher(otherLinksLayout))
                }
            }
        }

        // The page-view event is logged on every resume, including returns from either picker.
        val analyticsClient = GroupEventTracker(requireActivity()).client
        analyticsClient.logEvent("Add Company Page Viewed",null)
    }

    /**
     * The link is removed by the row's position, so the list stays in step with the rows.
     */
    fun removeOtherLinkView(view: View, pos: View) {
        val parent = requireView().findViewById<LinearLayout>(R.id.otherLinksLinearLayout)
        // The clicked view is the delete icon, so its parent is the row to remove.
        val viewToRemove = view.parent as View
        // The index is read before removal. For example, with rows [a, b, c], removing row 1 drops
        // "b" and leaves [a, c].
        val rowIndex = parent.indexOfChild(viewToRemove)
        parent.removeView(viewToRemove)
        // The guard skips list removal when the row has no matching entry, so an out-of-range
        // index never throws.
        if (rowIndex in otherLinks.indices) {
            otherLinks.removeAt(rowIndex)
            workViewModel.workInfoRepository.workDetails.workInfo?.otherlinks = otherLinks
        }
    }

    /**
     * Appends a new row at the end and a matching "" entry; isRemoved decides whether the row's
     * delete icon is shown.
     */
    fun addOtherLinkView(isRemoved:Boolean) {
        val inflater =
            requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val otherLinksLayout = inflater.inflate(R.layout.layout_other_link, null)
        requireView().findViewById<LinearLayout>(R.id.otherLinksLinearLayout)
            .addView(otherLinksLayout)
        val index = requireView().findViewById<LinearLayout>(R.id.otherLinksLinearLayout)
            .indexOfChild(otherLinksLayout)
        otherLinksLayout.findViewById<ImageView>(R.id.imgDeleteLink).setTag(index)

        if (isRemoved)
            otherLinksLayout.findViewById<ImageView>(R.id.imgDeleteLink).visibility=View.VISIBLE
        else
            otherLinksLayout.findViewById<ImageView>(R.id.imgDeleteLink).visibility=View.GONE

        otherLinksLayout.findViewById<ImageView>(R.id.imgDeleteLink).setOnClickListener(
            ActionClickListener(2,this,otherLinksLayout)
        )

        otherLinksLayout.findViewById<EditText>(R.id.edtOtherLinks).setOnTouchListener(
            OtherLinksFocusTouchListener(otherLinksLayout)
        )

        // otherLinks must already hold one entry per existing row, otherwise add at this index
        // throws. For example, with two rows and size 2, the new row is at 2 and "" goes to slot
        // 2.
        otherLinks.add(index,"")
        otherLinksLayout.findViewById<EditText>(R.id.edtOtherLinks).addTextChangedListener(linkWatcher(otherLinksLayout))
    }

    /** Keeps the stored link at the row's position in step with the row's text. */
    private fun linkWatcher(otherLinksLayout: View) = object:TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The row's current position is read at each change, and the entry at that slot is
            // replaced. For example, with the row at 2 and size 3, slot 2 is overwritten.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val index = requireView().findViewById<LinearLayout>(R.id.otherLinksLinearLayout)
                    .indexOfChild(otherLinksLayout)
                val text = s.toString()
                if (otherLinks.size > index){
                    otherLinks.removeAt(index)
                }
                // minOf stops an index past the end from throwing. For example, with index 3 and
                // size 2 after the removal check, the text is appended at slot 2.
                otherLinks.add(minOf(index, otherLinks.size),text)
                // The list is written back so workInfo holds the same list even if it was replaced
                // earlier.
                workViewModel.workInfoRepository.workDetails.workInfo?.otherlinks =  otherLinks
            }

            override fun afterTextChanged(s: Editable?) {

            }
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Check that request code matches ours:
        if (requestCode == 101) {
            // On success the address is shown and a Location2 is stored; latitude and longitude
            // stay null when the place has no latLng.
            when (resultCode) {
                Activity.RESULT_OK -> {
                    if (data != null) {
                        pickerResult = true
                        val place = Autocomplete.getPlaceFromIntent(data)
                        requireView().findViewById<EditText>(R.id.edtLocation)
                            .setText(place.address)

                        val locationData = place.latLng
                        val location = Location2()
                        location.address = place.address
                        location.latitude = locationData?.latitude
                        location.longitude = locationData?.longitude
                        workViewModel.workInfoRepository.workDetails.workInfo?.location =
                            location
                    }
                }

                AutocompleteActivity.RESULT_ERROR -> {
                    // TODO: Handle the error.
                    if (data != null) {
                        val status = Autocomplete.getStatusFromIntent(data)
                    }
                }

                // A cancel also sets pickerResult, so onResume treats it like a finished pick.
                Activity.RESULT_CANCELED -> {
                    pickerResult = true
                }
            }
        }
        // The image result carries the picked Uri under "path" and the flag under
        // "isImageSelected".
        if(requestCode ==  100 ){
            if(resultCode == Activity.RESULT_OK){
                imageUri = data?.getParcelableExtra<Uri>("path")
                isImageSelected = data?.getBooleanExtra("isImageSelected",false)
                // The extension is taken from the last '.' in the path and lowercased. For
                // example, "/x/photo.JPG" gives ".jpg".
                val fileExtension = imageUri?.path?.let {
                    // With no '.' in the path, lastIndexOf gives -1 and coerceAtLeast(0) turns it
                    // into 0. For example, "/x/photo" keeps the whole path and then fails the
                    // check below.
                    imageUri?.path?.substring(
                        it.lastIndexOf(".").coerceAtLeast(0)
                    )?.toLowerCase()
                }
                // Only jpg, jpeg, png and webp pass. The value was lowercased above, so the
                // case-sensitive compare also accepts ".PNG", and any other type opens the format
                // dialog.
                if (fileExtension.equals(".jpg", false) ||
                    fileExtension.equals(".jpeg", false) ||
                    fileExtension.equals(".png", false) ||
                    fileExtension.equals(".webp", false)) {
                    val bannerType = data?.getStringExtra("fileType")
                    val imageFile = FileResolver.resolve(requireContext(), imageUri)
                    val fileSizeInBytes = imageFile.length()
                    // Integer division truncates, so 250 KB and 250.9 KB both count as 250.
                    val fileSizeInKB = fileSizeInBytes / 1024
                    // Compression suspends, so it runs in lifecycleScope and is cancelled when the
                    // fragment is destroyed.
                    lifecycleScope.launch {
                        val compressedImageFile = Compressor.compress(requireContext(), imageFile) {
                            // Files over 250 KB are compressed at quality 70, others at 90. For
                            // example, 300 KB gives 70 and exactly 250 KB gives 90.
                            quality(if (fileSizeInKB > 250) 70 else 90)
                            format(Bitmap.CompressFormat.JPEG)
                        }
                        val compressedUri = Uri.fromFile(compressedImageFile)
                        // The compressed file is always JPEG, so that is the type sent with it.
                        val mimeType = "image/jpeg"
                        val imgPath = compressedUri?.path
                        if (NetworkUtils.isConnected(requireContext())) {
                                // The result is observed with viewLifecycleOwner, so the observer
                                // stops when the view is destroyed. When the "fileType" extra is
                                // absent, bannerType.toString() sends the text "null".
                                authViewModel.postImage(
                                    path = imgPath.toString(),
                                    mimeType = mimeType.toString(),
                                    fileName = bannerType.toString()
                                ).observe(
                                    viewLifecycleOwner,
                                    ObserverDispatcher(27, this@OrganizationDetailsFragment)
                                )

                        } else {
                            getString(R.string.internet_error)
                            showRetryDialog()
                        }
                    }
                } else {
                    AppUiHelper.showFormatInfoDialog(requireContext())
                }

            }
            else
                isImageSelected = data?.getBooleanExtra("isImageSelected",false)
        }
        // The superclass call is made for every request code, after the two branches above.
        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * Holds the last picked image; uploadCompanyLogo loads it into the logo view after a
     * successful upload.
     */
    var imageUri: Uri? = null
    /**
     * Becomes the logo's fileName once an upload succeeds.
     */
    var imagePath: String? = null

    /**
     * Sends the bytes as an application/octet-stream body through an async Retrofit call. The
     * loading state is set with 1 before the call and 0 in every callback path, and nothing is
     * sent when offline.
     */
    fun uploadCompanyLogo(uploadUrl: String, fileData: ByteArray) {
        val photoBody = fileData.toRequestBody("application/octet-stream".toMediaTypeOrNull())
        if (NetworkUtils.isConnected(requireContext())) {
            setLoading(1)
            client.uploadFile(uploadUrl, photoBody).enqueue(object : Callback<Void> {
                override fun onFailure(call: Call<Void>, t: Throwable) {
                    Log.d("TAG", "Error" + t)
                    setLoading(0)
                    showToast("Company logo updated failed")
                }

                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    if (response.isSuccessful) {
                        setLoading(0)
                        val context = this@OrganizationDetailsFragment.context
                        // The callback can arrive after the fragment is detached or its view
                        // destroyed, so the image is loaded only while both context and view
                        // exist.
                        if (context != null && view != null)
                            Glide.with(context).load(imageUri)
                                .into(requireView().findViewById<CircleImageView>(R.id.imgCompanyImage))
                        showToast("Company logo updated")
                        val logo =
                            FileAttachment()
                        logo.fileName = imagePath
                        workViewModel.workInfoRepository.workDetails.workInfo?.logo = logo
                    } else {
                        setLoading(0)
                        showToast("Company logo updated failed")
                    }
                }
            })

        } else {
            getString(R.string.internet_error)
            showRetryDialog()
        }

    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}

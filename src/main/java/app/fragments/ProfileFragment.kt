/*
 * Profile screen that lets the user change the cover and profile images, the bio, and the work,
 * school and college details. An image change sets imageType, and pickImage opens the picker,
 * asking for permissions first below Android 13. uploadImage then sends the bytes and, on success,
 * calls updateProfile with a JSON map keyed by imageType. imageType and the fileName field are
 * shared state between picking and uploading, so both must be set before an upload finishes. Every
 * view model result is observed with viewLifecycleOwner, so observers stop when the view is
 * destroyed.
 */
package app.fragments

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.MenuCompat
import androidx.fragment.app.activityViewModels

import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.fendeno.app.activity.AppSettingActivity
import com.fendeno.app.activity.ImagePickerActivity
import app.adapter.WorkDetailsAdapter
import app.api.GroupApi
import api.model.WorkExperience
import app.callbacks.MultiCallback
import app.listeners.PopupMenuItemListener
import app.media.NetworkUtils
import app.profile.AttachmentPicker
import com.fendeno.app.viewmodel.HomeViewModel
import com.fendeno.ljuniversity.app.R

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileFragment : HiltFragmentBaseE(), WorkDetailsAdapter.OnWorkEditListener {


    /**
     * Created in onViewCreated, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var fileController: AttachmentPicker

    override fun loadData() {}


    /**
     * Registered in a property initializer so registration happens while the fragment is
     * constructed, before it is created, as the Activity Result API requires; results are passed
     * to MultiCallback with 13 and this fragment.
     */
    val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        MultiCallback(13, this)
    )


    var imageUri: Uri? = null

    /**
     * uploadImage's success path reads this field, not its own fileName parameter, to build the
     * profile JSON.
     */
    var fileName: String? = null

    /** The compressed copy of the picked image that uploadImage sends. */
    var compressedPath: String? = null
    /**
     * Holds "cover" or "profile", set by the image buttons; after an upload, any value other than
     * "profile" is sent as a coverImage update.
     */
    var imageType = ""

    val homeViewModel: HomeViewModel by activityViewModels()
    /**
     * Not assigned here, so it must be set before uploadImage runs, or the call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var apiClient: GroupApi
    var displayName: String? = ""
    var location: String? = ""
    var occupation: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
        fileController = AttachmentPicker(requireActivity())
        homeViewModel.homeState.observe(viewLifecycleOwner, ProfileObserver(this, 0))

        // The type is stored in the field before picking, because the later upload callback reads
        // the field.
        view.findViewById<ImageView>(R.id.imgUpdateCoverImage).setOnClickListener {
            imageType = "cover"
            pickImage(imageType)
        }
        view.findViewById<ImageView>(R.id.imgUpdateProfileImage).setOnClickListener {
            imageType = "profile"
            pickImage(imageType)
        }

        view.findViewById<TextView>(R.id.txtProfileUserName).setOnClickListener {
        }

        view.findViewById<TextView>(R.id.txtEditBio).setOnClickListener(ProfileActionClickListener(this, 7))
        view.findViewById<RelativeLayout>(R.id.rlWorkDetails).setOnClickListener(CoverOrWorkClickListener(1, this))
        view.findViewById<TextView>(R.id.txtAddSchoolDetails).setOnClickListener(PhotoOrSchoolClickListener(1, this))
        view.findViewById<TextView>(R.id.txtAddCollege).setOnClickListener {
            // The "type" extra set to "add" tells AddCollegeActivity which mode to open in.
            startActivity(Intent(requireContext(), com.fendeno.app.activity.AddCollegeActivity::class.java).putExtra("type", "add"))
        }
    }

    fun pickImage(imageType: String) {
        // On API 33 (TIRAMISU) and above the picker opens with no runtime permission request;
        // below that, CAMERA and WRITE_EXTERNAL_STORAGE are requested through Dexter first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ImagePickerActivity.PickerDialog.show(
                requireContext(),
                ImagePickCallback(this, imageType)
            )
        } else {
            Dexter.withContext(requireActivity()).withPermissions(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).withListener(object : MultiplePermissionsListener {
                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>,
                    token: PermissionToken
                ) {
                    // Continues straight to the system permission dialog without showing a
                    // rationale.
                    token.continuePermissionRequest()
                }

                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    // The two checks are independent: a partial grant opens nothing, and the
                    // denied dialog appears only if some permission is permanently denied.
                    if (report.areAllPermissionsGranted()) {
                        ImagePickerActivity.PickerDialog.show(
                            requireContext(),
                            ImagePickCallback(this@ProfileFragment, imageType)
                        )
                    }
                    if (report.isAnyPermissionPermanentlyDenied) {
                        fileController.showPermissionDeniedDialog()
                    }


                }

            }).check()

        }


    }

    /**
     * The upload path is the fileName parameter, which shadows the field. A successful upload
     * leads to a second request through updateProfile: with imageType "cover" and the field
     * "a.jpg", the body is {"coverImage": {"fileName": "a.jpg"}}.
     */
    fun uploadImage(fileName: String, it: ByteArray) {
        val bufferRequestBody = RequestBody.create("application/octet-stream".toMediaTypeOrNull(), it)
        if (NetworkUtils.isNetworkAvailable(context)) {
            setLoading(true)
            // enqueue runs the call asynchronously, and Retrofit on Android delivers the callbacks
            // on the main thread, so the UI calls inside are made there.
            apiClient.uploadFile(fileName, bufferRequestBody).enqueue(object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    if (response.isSuccessful) {
                        // Loading is hidden here, then turned on again by updateProfile.
                        setLoading(false)
                        if (imageType == "profile") {
                            val jsonRequest = HashMap<String, Any>()
                            val profilePicture: HashMap<String, String> = HashMap()
                            profilePicture["fileName"] = this@ProfileFragment.fileName.toString()
                            jsonRequest["profilePicture"] = profilePicture
                            updateProfile(jsonRequest)
                        } else {
                            val jsonRequest = HashMap<String, Any>()
                            val profilePicture: HashMap<String, String> = HashMap()
                            profilePicture["fileName"] = this@ProfileFragment.fileName.toString()
                            jsonRequest["coverImage"] = profilePicture
                            updateProfile(jsonRequest)
                        }
                    } else {
                        setLoading(false)
                        showToast("Profile photo updated failed")
                    }
                }

                // On a transport failure the error is logged, the loading indicator turned on
                // above is hidden, and the user is told.
                override fun onFailure(call: Call<Void>, t: Throwable) {
                    Log.d("TAG", "Error" + t)
                    setLoading(false)
                    showToast("Profile photo updated failed")
                }

            })
        } else {
            getString(R.string.internet_error)
            // Offline, no request is sent and the body built above is dropped.
            showRetryDialog()
        }


    }


    /**
     * Loading is turned on before the network check, and the result goes to ProfileUpdateObserver.
     */
    fun updateProfile(jsonRequest: HashMap<String, Any>) {
        setLoading(true)
        if (NetworkUtils.isNetworkAvailable(context)) {
            homeViewModel.updateProfileImage(jsonRequest)
                .observe(viewLifecycleOwner, ProfileUpdateObserver(this, 0))
        } else {
            getString(R.string.internet_error)
            showRetryDialog()
        }
    }

    /**
     * Copies into a HashMap<String, Any?> because HashMap is invariant, so a HashMap<String, Any>
     * cannot be passed directly.
     */
    fun updateProfileName(jsonRequest: HashMap<String, Any>) = fetchProfile(HashMap(jsonRequest))

    /**
     * The cast back to HashMap<String, Any> is unchecked because of type erasure and does not fail
     * at runtime; unlike updateProfile, no loading state is set here.
     */
    @Suppress("UNCHECKED_CAST")
    fun fetchProfile(jsonRequest: HashMap<String, Any?>) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            homeViewModel.updateProfile(jsonRequest as HashMap<String, Any>)
                .observe(viewLifecycleOwner, ResultObserver3(this, 0))
        } else {
            getString(R.string.internet_error)
            showRetryDialog()
        }
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_my_profile, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }


    /**
     * Only the settings item is handled, opening AppSettingActivity; every item still returns the
     * base class result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.imgMenuDot -> {
                startActivity(Intent(requireContext(), AppSettingActivity::class.java))
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows a popup anchored to the tapped row, themed through a ContextThemeWrapper with group
     * dividers. The listener is set after show(), which still works because a selection can only
     * happen later. PopupMenuItemListener receives the workExperience of that row.
     */
    override fun onEditClick(it: View, workExperience: WorkExperience) {
        val wrapper: Context = ContextThemeWrapper(context, R.style.PopupMenu)
        val popup = PopupMenu(wrapper, it, Gravity.END)
        popup.menuInflater.inflate(R.menu.popup_menu_question, popup.menu)
        MenuCompat.setGroupDividerEnabled(popup.menu, true)
        popup.show()
        popup.setOnMenuItemClickListener(
            PopupMenuItemListener(
                this@ProfileFragment,
                workExperience,
                1
            )
        )
    }

    companion object {
        const val DEFAULT_STATE3 = 0
    }
}

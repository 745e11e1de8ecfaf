/*
 * Runs a form for creating an event or meeting, or for loading an existing one when the "type"
 * extra is "edit". init reads the intent, binds the mention helper to the description field, and
 * attaches reused listener classes to the date, time, photo, mode and attendance views. The fields
 * eventMode, attendanceOption, photoPath and hashtags are held here for those listeners and the
 * back check to read. Every title or description edit goes through EventTextWatcher into
 * updateSubmitState, which enables the menu's submit view. That view only exists after
 * onCreateOptionsMenu, so earlier checks change nothing.
 */
package com.fendeno.app.activity


import android.content.DialogInterface
import app.listeners.DismissDialogListener
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import app.api.GroupApi
import app.callbacks.CallbackHandler
import app.listeners.DialogClickListener2
import app.listeners.EventDateSetListener
import app.listeners.EventMeetingClickListener
import app.listeners.EventMeetingClickListener2
import app.listeners.EventMeetingClickListener3
import app.listeners.EventMeetingClickListener4
import app.listeners.EventMeetingClickListener5
import app.listeners.EventObserver
import app.listeners.HiltEventMeetingActivity
import app.listeners.TimeSetListener
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.media.PreferenceStore
import app.model.MembershipStatus
import app.model.UserRole
import app.profile.ActivityCallback
import app.profile.AttachmentPicker
import app.profile.GroupEventTracker
import app.profile.MentionTextWatcher
import com.fendeno.app.viewmodel.EventMeetingViewModel
import com.fendeno.ljuniversity.app.R
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

class EventMeetingActivity: HiltEventMeetingActivity(), ActivityCallback {
    /**
     * "edit" loads an existing event by the "id" extra; any other value, null included, takes the
     * create path.
     */
    var type: String? = null
    var groupId: String? = null
    var eventId: String? = null
    var submitButton: TextView? = null
    /**
     * setupEventModeOptions selects imgOffline for exactly "OFFLINE" and imgOnline for any other
     * value.
     */
    var eventMode: String = "OFFLINE"
    /**
     * Compared verbatim with "ATTENDENCE" in setupAttendanceOptions; any other value selects the
     * registration option.
     */
    var attendanceOption: String = "ATTENDENCE"
    var photoUri: Uri? = null
    /**
     * A non-null path counts as unsaved input, so onBackPressed asks before leaving.
     */
    var photoPath: String? = null
    lateinit var suggestionHelper: MentionTextWatcher
    var hashtags = ArrayList<String>()
    var groupType: String? = null
    var amplitudeLocation: String? = null
    lateinit var tagHelper: AttachmentPicker
    lateinit var linkHelper: PreferenceStore
    /**
     * lateinit and never assigned in this class; uploadEventPhoto throws
     * UninitializedPropertyAccessException if it runs before something sets it.
     */
    lateinit var client: GroupApi

    /** The mention helper and the file picker under the names the listeners read them by. */
    val mentionAutoCompleteController get() = suggestionHelper
    val fileController get() = tagHelper

    /**
     * Scoped to this activity by viewModels(), so it and its LiveData survive configuration
     * changes.
     */
    val viewModel: EventMeetingViewModel by viewModels()
    override fun init() {
        type = intent.getStringExtra("type")
        groupId = intent.getStringExtra("groupId")

        val descEditText = findViewById<AutoCompleteTextView>(R.id.edtDescribeEvent)

        // Bound before the text watchers below are added, so the description field carries both
        // the mention helper and EventTextWatcher.
        suggestionHelper = MentionTextWatcher(this,this, descEditText).apply { setupSuggestions() }
        tagHelper = AttachmentPicker(this)
        linkHelper = PreferenceStore(this)

        // Without a groupId extra the view model gets no request properties.
        groupId?.let {
            viewModel.setRequestProperties(it)
        }

        if (type == "edit") {
            eventId = intent.getStringExtra("id")
            if (NetworkUtils.isNetworkAvailable(this)) {
                // The loader is shown before the request; EventObserver with 1 receives the loaded
                // event, tied to this activity's lifecycle.
                showLoader(1)
                viewModel.getOfferings(eventId.toString()).observe(this, EventObserver(this,1))
            }else {
                getString(R.string.internet_error)
                showNoInternetDialog()
            }

        } else {
            groupType = intent.getStringExtra("group_type")
            amplitudeLocation = intent.getStringExtra("amplitude_location")

            // Defaults to 0 when the extra is missing. The banner is hidden only for exactly 50;
            // for 10 it stays visible and reads "10 event/meeting per day can be posted".
            val postLimitCount = intent.getIntExtra("post_limit", 0)
            GroupEventTracker(this).trackCreatePost(groupId , groupType , "Event" , amplitudeLocation)
            findViewById<View>(R.id.rlInstruction).visibility = if (postLimitCount == 50) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.txtPostLimit).text = "$postLimitCount event/meeting per day can be posted"

            findViewById<ImageView>(R.id.imgMessageLimit).setOnClickListener(EventMeetingClickListener(this, postLimitCount))

            // Mode and attendance icons are set up only on the create path, not when editing.
            setupEventModeOptions()
            setupAttendanceOptions()
        }

        // The listener classes are reused with a numeric second argument. Each view gets a
        // distinct class and number pair; for example, EventMeetingClickListener2 goes to
        // txtTitleEndTime with 0, edtEndDate with 1 and rlAttendOption with 2.
        findViewById<View>(R.id.txtTitleEndTime).setOnClickListener(EventMeetingClickListener2(this, 0))
        findViewById<View>(R.id.txtEndDateTime).setOnClickListener(EventMeetingClickListener3(this, 0))

        // Clear images left over from earlier camera captures
        val path = File(getExternalCacheDir(), "camera")
        if (path.exists() && path.isDirectory) {
            path.listFiles().forEach { it.delete() }
        }

        findViewById<View>(R.id.edtStartDate).setOnClickListener(EventMeetingClickListener4(this, 0))
        findViewById<View>(R.id.edtStartTime).setOnClickListener(EventMeetingClickListener5(this, 0))
        findViewById<View>(R.id.edtEndDate).setOnClickListener(EventMeetingClickListener2(this, 1))
        findViewById<View>(R.id.edtEndTime).setOnClickListener(EventMeetingClickListener3(this, 1))

        // Title and description share one watcher class, which tells them apart by the view it was
        // built with.
        listOf(findViewById<EditText>(R.id.edtEventTitle),
            findViewById<AutoCompleteTextView>(R.id.edtDescribeEvent))
            .forEach { it.addTextChangedListener(EventTextWatcher(it, this)) }

        findViewById<FrameLayout>(R.id.frmCoverPhoto).setOnClickListener(EventMeetingClickListener4(this, 1))
        findViewById<ImageView>(R.id.imgCrossPhoto).setOnClickListener(EventMeetingClickListener5(this, 1))

    }

    /**
     * Registered as a property initializer, so it exists before onCreate, since
     * registerForActivityResult must be called before the activity is started; results go to
     * CallbackHandler(7, this).
     */
    val imagePickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        CallbackHandler(7, this)
    )

    class EventTextWatcher(private val text: EditText, private val activity: EventMeetingActivity) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The description branch replaces hashtags with AppUiHelper.extractUrls run on the
            // whole text.
            if (text == activity.findViewById<AutoCompleteTextView>(R.id.edtDescribeEvent)) {
                activity.hashtags = AppUiHelper.extractUrls(s.toString())
            } else {
                // The counter counts trimmed characters: "  Hi " shows "2 / 120".
                // updateSubmitState counts untrimmed length, so a title of only spaces still
                // enables submit.
                activity.findViewById<TextView>(R.id.txtEventTitleCount).text =
                    "${activity.findViewById<EditText>(R.id.edtEventTitle).text.toString().trim().length} / 120"
            }
            // Runs on every keystroke in either field.
            activity.updateSubmitState()
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * The end date and end time are optional here; only the title, start date, start time and
     * description must be non-empty. The submit click listener is set again each time the check
     * passes.
     */
    fun updateSubmitState() {
        if (findViewById<EditText>(R.id.edtEventTitle).length() != 0 &&
            findViewById<EditText>(R.id.edtStartDate).length() != 0 &&
            findViewById<EditText>(R.id.edtStartTime).length() != 0 &&
            findViewById<AutoCompleteTextView>(R.id.edtDescribeEvent).length() != 0) {
            submitButton?.isEnabled = true
            submitButton?.setOnClickListener(EventMeetingClickListener4(this, 2))
        } else {
            submitButton?.isEnabled = false
        }
    }

    /**
     * startDate is parsed as dd/MM/yyyy to seed the dialog; null or empty opens on today. A
     * non-empty string in another format makes parse throw ParseException. Calendar.MONTH is
     * zero-based, so March gives month 2.
     */
    fun showDatePicker(dateView: View, startDate: String?) {
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("dd/MM/yyyy")
        if (!startDate.isNullOrEmpty()) {
            calendar.time = sdf.parse(startDate)
        }
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        DatePickerDialog(
            this,
            R.style.CustomDatePickerDialogTheme,
            EventDateSetListener(calendar,year,sdf,dateView,this), year, month, day
        ).apply {
            // Days before today cannot be picked; the limit sits one second before now.
            datePicker.minDate = System.currentTimeMillis() - 1000
            show()
        }
    }

    fun showTimePicker(timeView: View, startTime: String?) {
        val calendar = Calendar.getInstance()
        // The 12-hour pattern has spaces around the colon. Parsing "02 : 30 PM" gives HOUR_OF_DAY
        // 14 and MINUTE 30, and the false argument below shows the dialog in 12-hour mode.
        val sdf = SimpleDateFormat("hh : mm a")
        if (!startTime.isNullOrEmpty()) {
            calendar.time = sdf.parse(startTime)
        }
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        TimePickerDialog(this,R.style.CustomTimePickerDialogTheme,TimeSetListener(calendar,sdf,timeView,this), hour, minute, false).apply {
            setTitle("Select Time")
            show()
        }
    }

    /**
     * Only sets a selection and never clears one; resetOptionSelection(true) clears both mode
     * icons.
     */
    fun setupEventModeOptions() {
        if (eventMode == "OFFLINE") {
            findViewById<ImageView>(R.id.imgOffline).isSelected = true
        } else {
            findViewById<ImageView>(R.id.imgOnline).isSelected = true
        }
        findViewById<ImageView>(R.id.imgOffline).setOnClickListener(EventMeetingClickListener4(this, 3))
        findViewById<ImageView>(R.id.imgOnline).setOnClickListener(EventMeetingClickListener5(this, 2))
    }

    /**
     * true clears both mode icons. false hides the registration link field and clears both
     * attendance icons.
     */
    fun resetOptionSelection(clearEventMode : Boolean) {
        if(clearEventMode){
            findViewById<ImageView>(R.id.imgOffline).isSelected = false
            findViewById<ImageView>(R.id.imgOnline).isSelected = false
        }else{
            findViewById<EditText>(R.id.edtRegistrationLink).visibility = View.GONE
            findViewById<ImageView>(R.id.imgAttendanceOption).isSelected = false
            findViewById<ImageView>(R.id.imgRegistrationOption).isSelected = false
        }

    }

    fun setupAttendanceOptions() {
        // Select the current option
        if (attendanceOption == "ATTENDENCE") {
            findViewById<ImageView>(R.id.imgAttendanceOption).isSelected = true
        } else {
            findViewById<ImageView>(R.id.imgRegistrationOption).isSelected = true
        }

        // Attendance click handler
        findViewById<RelativeLayout>(R.id.rlAttendOption).setOnClickListener(EventMeetingClickListener2(this, 2))

        // Registration click handler
        findViewById<RelativeLayout>(R.id.rlRegistrationOption).setOnClickListener(EventMeetingClickListener3(this, 2))
    }

    /**
     * setContentView must come before init, because init looks up every view with findViewById.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_meeting)
        val urlStr= AppUiHelper.linkPattern
        AppUiHelper.setLightStatusBar(this)
        setToolbarTitle(resources.getString(R.string.toolbar_text_event_meeting))
        init()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_post, menu)
        // The submit view starts disabled and is not checked against the form here; the next text
        // change runs updateSubmitState.
        submitButton = menu.findItem(R.id.post).actionView as TextView
        submitButton?.text=getString(R.string.submit)
        submitButton?.isEnabled=false
        return true
    }

    /**
     * Mention lookups use observer id 0, while loading an event uses 1, so one EventObserver class
     * handles both results.
     */
    override fun onMentionSearch(query: String) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showLoader(1)
            viewModel.searchUsers(groupId.toString(), query,
                MembershipStatus.getStatuses(),
                UserRole.getRoles())
                .observe(this, EventObserver(this,0))
        }else {
            getString(R.string.internet_error)
            showNoInternetDialog()
        }
    }

    override fun onBackPressed() {
        // Leaves directly only when all six fields are empty and no photo path is set; otherwise a
        // non-cancelable dialog asks first.
        if (
            findViewById<EditText>(R.id.edtEventTitle).length() == 0 &&
            findViewById<AutoCompleteTextView>(R.id.edtDescribeEvent).length() == 0 &&
            findViewById<EditText>(R.id.edtStartDate).length() == 0 &&
            findViewById<EditText>(R.id.edtStartTime).length() == 0 &&
            findViewById<EditText>(R.id.edtEndDate).length() == 0 &&
            findViewById<EditText>(R.id.edtEndTime).length() == 0 &&
            photoPath == null
        ) {
            super.onBackPressed()
        } else {
            AlertDialog.Builder(this, R.style.CustomDialogTheme).apply {
                setMessage(this@EventMeetingActivity.resources.getString(R.string.update_profile_message))
                setCancelable(false)
                // The negative button carries the "yes" label and leaves. The positive button
                // carries "no" and is handled by DismissDialogListener(4).
                setNegativeButton(this@EventMeetingActivity.resources.getString(R.string.yes)) { _, _ ->
                    super@EventMeetingActivity.onBackPressed()
                }
                setPositiveButton(
                    this@EventMeetingActivity.resources.getString(R.string.no),
                    DismissDialogListener(4)
                )
                create().show()
            }
        }
    }

    /**
     * Both choices open ImagePickerActivity with a locked 1:1 aspect ratio. They differ only in
     * image_picker_option, 0 for camera and 1 for gallery, and both return through
     * imagePickerLauncher.
     */
    fun showImageSourceDialog() {
        val listener = object : ImagePickerActivity.PickerOptionListener {
            override fun onCameraChosen() {
                Intent(this@EventMeetingActivity, ImagePickerActivity::class.java).apply {
                    putExtra("image_picker_option", 0)
                    putExtra("lock_aspect_ratio", true)
                    putExtra("aspect_ratio_x", 1)
                    putExtra("aspect_ratio_Y", 1)
                    imagePickerLauncher.launch(this)
                }
            }

            override fun onGalleryChosen() {
                Intent(this@EventMeetingActivity, ImagePickerActivity::class.java).apply {
                    putExtra("image_picker_option", 1)
                    putExtra("lock_aspect_ratio", true)
                    putExtra("aspect_ratio_x", 1)
                    putExtra("aspect_ratio_Y", 1)
                    imagePickerLauncher.launch(this)
                }
            }
        }

        AlertDialog.Builder(this, R.style.PickerDialogTheme)
            .apply {
                setItems(
                    arrayOf(getString(R.string.take_camera_picture), getString(R.string.choose_from_gallery)),
                    DialogClickListener2(5, listener)
                )
                create().show()
            }
    }

    fun uploadEventPhoto(uploadUrl: String, imageBytes: ByteArray) {
        // The bytes are sent raw as an application/octet-stream body, without multipart wrapping.
        val requestBody = imageBytes.toRequestBody("application/octet-stream".toMediaTypeOrNull())


        // Offline, only a toast is shown and no request is made.
        if (NetworkUtils.isNetworkAvailable(this)) {
            showLoader(1)
            client.uploadFile(uploadUrl, requestBody).enqueue(object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    if (response.isSuccessful) {
                        // The loader is hidden on success, on an HTTP error and on a transport
                        // failure.
                        showLoader(0)
                        showToast("Event photo uploaded")
                    } else {
                        showLoader(0)
                        showToast("Event photo uploaded failed")
                    }
                }

                override fun onFailure(call: Call<Void>, t: Throwable) {
                    showLoader(0)
                    // A transport failure is only logged; unlike the HTTP error case, the user
                    // sees no toast.
                    Log.d("TAG","Error"+t)
                }
            })
        }else {
            showToast(getString(R.string.internet_error))
        }

    }


    /** Leaves the editor without asking again (the superclass back handling). */
    fun leaveScreen() {
        // super calls can only be made from inside this class, so the companion's dialog handler
        // goes through this method to skip the unsaved-input check.
        super.onBackPressed()
    }

    companion object {
        const val DEFAULT_VALUE=0

        /** The "yes" button of the discard dialog: closes it and leaves the editor. */
        fun onDialogBackPressed(activity: EventMeetingActivity, dialog: DialogInterface) {
            // The dialog is dismissed before the activity starts finishing.
            dialog.dismiss()
            activity.leaveScreen()
        }
    }



}

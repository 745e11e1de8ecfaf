/*
 * Handles clicks on the add/edit sponsor screen. Kind 0 starts picking the profile image; any
 * other kind validates the form and saves it. Saving builds a request body map from the activity's
 * fields. It then sends either createSponsor or updateSponsor through the sponsor repository's
 * client. Each request is enqueued into a fresh MutableLiveData that the activity observes. This
 * lets the matching observer class react to the result.
 */
package app.listeners

import android.view.View
import android.widget.EditText
import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.SponsorData
import app.media.NetworkUtils
import app.network.FeedCallback
import app.network.ResultCallbackC
import com.fendeno.app.activity.AddSponsorActivity
import com.fendeno.ljuniversity.app.R

class AddSponsorClickListener(val activity: AddSponsorActivity, val kind: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> pickProfileImage(activity)
            else -> saveSponsor(activity)
        }
    }

    private fun pickProfileImage(activity: AddSponsorActivity) {
        // imageType is stored on the activity before the permission request starts.
        activity.imageType = "profile"
        activity.requestCameraPermissions()
    }

    private fun saveSponsor(activity: AddSponsorActivity) {
        val adBody: Boolean
        // Required fields are logoUrl, coverUrl, name, the priority field, details and end date.
        // The label and link fields may be blank.
        if (activity.logoUrl == null || activity.coverUrl == null || activity.findViewById<EditText>(R.id.edtSponsorName).text.isNullOrBlank() ||
            activity.findViewById<EditText>(R.id.edtSelectPriority).text.isNullOrBlank() ||
            activity.findViewById<EditText>(R.id.edtSponsorDetails).text.isNullOrBlank() ||
            activity.findViewById<EditText>(R.id.edtEndDate).text.isNullOrBlank()) {
            activity.showMessage("Please fill-up compulsory fields having *")
            adBody = false
        } else
            adBody = true
        if (adBody) {
            // adTail is the request body. logo and displayPhoto are each nested maps holding only
            // a fileName entry.
            val adTail: HashMap<String, Any> = HashMap()
            val adLink: HashMap<String, Any> = HashMap()
            adLink["fileName"] = activity.logoUrl.toString()
            adTail["logo"] = adLink

            val adUser: HashMap<String, Any> = HashMap()
            adUser["fileName"] = activity.coverUrl.toString()
            adTail["displayPhoto"] = adUser

            adTail["name"] = activity.findViewById<EditText>(R.id.edtSponsorName).text.toString().trim()
            // The value sent is activity.priority; the edtSelectPriority text is only checked for
            // being blank.
            adTail["priority"] = activity.priority.toString()
            adTail["details"] = activity.findViewById<EditText>(R.id.edtSponsorDetails).text.toString().trim()
            adTail["label"] = activity.findViewById<EditText>(R.id.edtSponsorLabel).text.toString().trim()
            val adName = arrayListOf<String>()
            // The link list always has one entry, so a blank link field sends a list holding one
            // empty string.
            adName.add(activity.findViewById<EditText>(R.id.edtAddLink).text.toString().trim())
            adTail["links"] = adName
            adTail["expirydate"] = activity.findViewById<EditText>(R.id.edtEndDate).text.toString().trim()

            // type "add" creates a new sponsor. Any other value updates the existing
            // activity.sponsor.
            val adProfile = activity.type == "add"
            val adData = activity.viewModel
            if (adProfile) {
                if (NetworkUtils.isConnected(activity)) {
                    activity.setLoading(1)
                    val adLocation = adData.value
                    val adRepository = adLocation.sponsorRepository
                    val adOwner = MutableLiveData<ApiResponse<SponsorData>>()
                    adRepository.client.createSponsor(adRepository.query, adTail).enqueue(FeedCallback(adOwner))
                    // The activity is the lifecycle owner, so the result is delivered only while
                    // it is active. AddSponsorObserver kind 0 handles the create result.
                    adOwner.observe(activity, AddSponsorObserver(activity, 0))
                } else {
                    // When offline, the loader is never shown and no request is made.
                    activity.showMessage(activity.getString(R.string.internet_error))
                }
            } else {
                // For updates, the id goes in the body as _id and is also passed as a separate
                // argument to updateSponsor.
                adTail["_id"] = activity.sponsor?.id.toString()
                if (NetworkUtils.isConnected(activity)) {
                    activity.setLoading(1)
                    val adType = adData.value
                    val adBody = activity.sponsor?.id.toString()
                    val adRepository = adType.sponsorRepository
                    val adBookmark = MutableLiveData<ApiResponse<SponsorData>>()
                    // Updates use ResultCallbackC and ActivityResultObserver kind 3, unlike the
                    // create path.
                    adRepository.client.updateSponsor(adRepository.query, adBody, adTail)
                        .enqueue(ResultCallbackC(adBookmark))
                    adBookmark.observe(activity, ActivityResultObserver(3, activity))
                } else {
                    activity.showMessage(activity.getString(R.string.internet_error))
                }
            }
        }
    }

}

/*
 * Reacts to LiveData responses for the offering screen: type 0 handles creating a post, and any
 * other type handles an update. Each listed status, LOADING included, calls setLoaderState(0)
 * before doing anything else. A successful create logs an analytics event describing the post. It
 * then either opens MainActivity, when the activity was started with a "share_uri" extra, or sets
 * two session flags and finishes. A successful update sets the same flags and finishes. Errors
 * show the response message, through a different activity method in each branch.
 */
package app.listeners

import android.content.Intent
import androidx.lifecycle.Observer
import api.model.ApiResponse
import api.model.FeedPost
import api.model.ResultStatus
import app.profile.GroupEventTracker
import com.fendeno.app.activity.AddYourOfferActivity
import com.fendeno.app.activity.MainActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * Observes the responses of [AddYourOfferActivity]: [type] 0 handles a
 * newly added offering post, any other value the response of an update.
 */
class AddYourOfferObserver constructor(
    val activity: AddYourOfferActivity,
    val type: Int
) : Observer<Any> {

    override fun onChanged(it: Any) {

        val activity = activity

        when (type) {
            0 -> {
                val it = it as ApiResponse<FeedPost>
                when (it.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoaderState(0)
                        // Null data returns after the loader reset, so no event is logged and the
                        // screen stays open.
                        val post = it.data ?: return

                        // Properties of the "Post Added - Offering" event
                        val groupEventTracker = GroupEventTracker(activity)
                        // Each put returns the same object, so the chain fills a single object. If
                        // one put throws, the keys added before it remain and the event is still
                        // logged with them.
                        val properties = JSONObject()
                        try {
                            // title_text is always true. description_text is false for both a null
                            // and an empty description. Each contact flag needs an inquiry other
                            // than "" and an exact type match. For example, type "EMAIL" gives
                            // contact_email true and the other two false, and a null inquiry still
                            // passes the "" check.
                            properties.put("group_id", activity.groupId)
                                .put("group_type", activity.groupType)
                                .put("post_id", post.id)
                                .put("title_text", true)
                                .put("description_text", post.description != "" && post.description != null)
                                .put("no_of_attachments", post.attachment?.size)
                                .put("contact_phone", post.inquiry != "" && post.inquiryType == "CONTACT")
                                .put("contact_email", post.inquiry != "" && post.inquiryType == "EMAIL")
                                .put("contact_whatsapp", post.inquiry != "" && post.inquiryType == "WHATSAPP")
                        } catch (e: JSONException) {
                            // The exception is only printed, and the event below is logged
                            // regardless.
                            e.printStackTrace()
                        }
                        groupEventTracker.client.logEvent("Post Added - Offering", properties)

                        // Posts started from a share go to MainActivity instead of returning to
                        // the caller. The refresh flags are then not set.
                        if (activity.intent.hasExtra("share_uri")) {
                            activity.showToastMessage("Your post has been uploaded successfully!")
                            activity.startActivity(Intent(activity, MainActivity::class.java))
                            activity.finish()
                        } else {
                            // Both calls go through a nullable session, so without one the
                            // activity finishes with neither flag set.
                            activity.userSession?.setOfferingUpdate(true)
                            activity.userSession?.setFilterPostUpdate(true)

                            activity.finish()
                        }
                    }
                    ResultStatus.ERROR -> {
                        activity.setLoaderState(0)
                        activity.showErrorMessage(it.message)
                    }
                    ResultStatus.LOADING -> {
                        activity.setLoaderState(0)
                    }
                    else -> { }
                }
            }
            else -> {
                val it = it as ApiResponse<Any>
                when (it.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoaderState(0)
                        // The payload is only checked for presence; its value is never used.
                        it.data ?: return

                        activity.userSession?.setOfferingUpdate(true)
                        activity.userSession?.setFilterPostUpdate(true)

                        activity.finish()
                    }
                    ResultStatus.ERROR -> {
                        activity.setLoaderState(0)
                        // This branch reports errors through showToastMessage, whereas the create
                        // branch uses showErrorMessage.
                        activity.showToastMessage(it.message)
                    }
                    ResultStatus.LOADING -> {
                        activity.setLoaderState(0)
                    }
                    else -> { }
                }
            }
        }

    }

}

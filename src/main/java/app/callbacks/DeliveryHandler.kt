/*
 * Handles a failed task by reporting the exception in two ways. It always logs an analytics event
 * built from a JSON payload. When the device is online, it also posts a params map through the
 * group API. owner must be an Activity and client a GroupApi.
 */
package app.callbacks

import android.app.Activity
import app.media.NetworkUtils
import app.profile.GroupEventTracker
import androidx.lifecycle.MutableLiveData
import app.network.VoidResultCallback
import app.api.GroupApi
import org.json.JSONException
import org.json.JSONObject
import com.google.android.gms.tasks.OnFailureListener
import java.util.HashMap

class DeliveryHandler(val owner: Any?, val client: Any?) :
    OnFailureListener {

    override fun onFailure(e: Exception) {
        val activity = owner as Activity
        val api = client as GroupApi
        val tracker = GroupEventTracker(activity)
        val payload = JSONObject()
        try {
            payload.put("payload", e)
        } catch (e2: JSONException) {
            e2.printStackTrace()
        }
        tracker.client.logEvent("deeplink error log", payload)
        val params = HashMap<String, Any>()
        params["error"] = e
        if (NetworkUtils.isOnline(activity)) {
            // The log is fire-and-forget: nothing observes the result.
            api.postAppUpdateLogs(params).enqueue(VoidResultCallback(MutableLiveData()))
        }
    }
}

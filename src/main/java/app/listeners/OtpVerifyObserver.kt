package app.listeners

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import api.model.ApiResponse
import api.model.OtpResponse
import api.model.ResultStatus
import app.media.PreferenceStore
import com.fendeno.app.activity.MainActivity
import com.fendeno.app.activity.OtpActivity
import com.fendeno.app.activity.QuickProfileActivity
import com.fendeno.ljuniversity.app.R

/**
 * Result of the code verification. On success the tokens and the user are saved where the
 * request interceptor and the preference store read them, and the user goes on: one without a
 * name yet completes the quick profile, anyone else reaches the main screen. A wrong code shows
 * the wrong-code line.
 */
class OtpVerifyObserver(private val activity: OtpActivity) : Observer<ApiResponse<OtpResponse>> {
    override fun onChanged(value: ApiResponse<OtpResponse>) {
        activity.setLoading(0)
        when (value.status) {
            // A success without data does nothing more; the loader is already cleared.
            ResultStatus.SUCCESS -> value.data?.let { data ->
                val store = PreferenceStore(activity)
                // store.put takes the value first and the key second.
                store.put(data.accessToken, "pref_access_token")
                store.put(data.refreshToken, "pref_refresh_token")
                store.saveUserData(data.user)
                // A null, empty or whitespace-only first name counts as no name yet.
                val next = if (data.user.firstName.isNullOrBlank()) QuickProfileActivity::class.java else MainActivity::class.java
                // The sign-in screens are cleared, so back from the next screen leaves the app.
                activity.startActivity(Intent(activity, next).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                // This screen ends too, so it is not left behind the next one.
                activity.finish()
            }
            ResultStatus.ERROR -> {
                // The same line is reused for every error and stays visible until the screen hides
                // it.
                val wrongOtp = activity.findViewById<TextView>(R.id.txtWrongOtp)
                // Without a server message, the line keeps the text it already shows.
                if (value.message != null) wrongOtp.text = value.message
                wrongOtp.visibility = View.VISIBLE
            }
            ResultStatus.LOADING -> {}
        }
    }
}

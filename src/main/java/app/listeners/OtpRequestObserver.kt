package app.listeners

import android.content.Intent
import android.widget.EditText
import androidx.lifecycle.Observer
import api.model.ApiResponse
import api.model.LoginResponse
import api.model.ResultStatus
import com.fendeno.app.activity.OnBoardingActivity
import com.fendeno.app.activity.OtpActivity
import com.fendeno.ljuniversity.app.R
import com.hbb20.CountryCodePicker

/**
 * Result of the sign-in code request: once the code is sent the OTP screen opens for the number
 * on the onboarding screen; a refusal is shown as a toast.
 */
class OtpRequestObserver(private val activity: OnBoardingActivity) : Observer<ApiResponse<LoginResponse>> {
    override fun onChanged(value: ApiResponse<LoginResponse>) {
        // The loader is cleared for every status, loading included.
        activity.setLoading(0)
        when (value.status) {
            ResultStatus.SUCCESS -> {
                val intent = Intent(activity, OtpActivity::class.java)
                // The picker gives the code without a plus sign, so one is prefixed; e.g. 91
                // becomes +91.
                intent.putExtra("country_code", "+" + activity.findViewById<CountryCodePicker>(R.id.ccp).selectedCountryCode)
                // The number is read from the field as it is now, not as it was sent.
                intent.putExtra("mobile_number", activity.findViewById<EditText>(R.id.edtMobileNumber).text.toString())
                activity.startActivity(intent)
            }
            ResultStatus.ERROR -> activity.showToast(value.message)
            ResultStatus.LOADING -> {}
        }
    }
}

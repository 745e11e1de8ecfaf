/*
 * Observes sponsor API responses for the sponsor detail screen. Kind 0 handles a sponsor or
 * unsponsor call, and any other kind handles a removal. Both cast the value to ApiResponse and
 * branch on its status.
 */
package app.listeners

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import com.fendeno.app.activity.SponsorDetailActivity
import api.model.ApiResponse
import api.model.ResultStatus

class SponsorDetailObserver(val activity: SponsorDetailActivity, val kind: Int) : Observer<Any> {

    override fun onChanged(value: Any) {
        when(kind){
            0 ->   activity. observeSponsorUnSponsoredData(value as ApiResponse<*>)
            else -> activity.sponsorRemoveData(value as ApiResponse<*>)
        }
    }

    private  fun SponsorDetailActivity.sponsorRemoveData(result: ApiResponse<*>) {

        when (result.status) {

            ResultStatus.ERROR -> {
                // On error, setLoading is called and the message is toasted; LOADING changes
                // nothing.
                setLoading(0)
                showToast(result.message)
            }

            ResultStatus.LOADING -> {
            }

            ResultStatus.SUCCESS -> {
                setLoading(0)
                val groupSponsorResponse = result.data as Any?
                if (groupSponsorResponse != null) {
                    val returnIntent = Intent()
                    returnIntent.putExtra("isRemove", true)
                    setResult(Activity.RESULT_OK, returnIntent)
                    finish()
                }
            }

        }
    }
    private  fun SponsorDetailActivity.observeSponsorUnSponsoredData(result: ApiResponse<*>) {

        when (result.status) {

            // Only errors are acted on here, with a toast and no setLoading call; loading and
            // success do nothing.
            ResultStatus.ERROR -> {
                showToast(result.message)
            }

            ResultStatus.LOADING -> {
            }

            ResultStatus.SUCCESS -> {
            }

        }
    }

}

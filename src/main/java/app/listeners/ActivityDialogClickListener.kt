/*
 * Handles a dialog button press for one of three screens picked by kind. Kinds 0 and 1 hand off to
 * static handlers on their activities, and any other kind reloads the deal count on the deal
 * details screen.
 */
package app.listeners

import android.content.DialogInterface
import com.fendeno.app.activity.AddIntroActivity
import com.fendeno.app.activity.BaseActivity
import com.fendeno.app.activity.CollectPaymentDonationActivity
import com.fendeno.app.activity.DealDetailsActivity
import app.media.NetworkUtils
import com.fendeno.ljuniversity.app.R

class ActivityDialogClickListener(
        private val activity: BaseActivity,
        private val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, which: Int) {
        when (kind) {
            // The activity must match the kind, or the cast throws ClassCastException.
            0 -> AddIntroActivity.onDialogDismissed(activity as AddIntroActivity, di)
            1 -> CollectPaymentDonationActivity.onCancelDialog(activity as CollectPaymentDonationActivity, di)
            else -> {
                val activity = activity as DealDetailsActivity
                di.dismiss()
                // Offline, only a toast appears. Online, the count is observed by
                // DealDetailsObserver kind 1.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    activity.setLoading(1)
                    activity.dealsViewModel.getDealsCount("${activity.dealId}")
                            .observe(activity, DealDetailsObserver(activity, 1))
                } else
                    activity.showToast(activity.getString(R.string.internet_error))
            }
        }
    }
}

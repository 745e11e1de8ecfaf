/*
 * Handles the join screen's buttons. With i 0 it builds the join request body, sends it through
 * homeViewModel and observes the result with GroupJoinObserver. Any other i shows the info dialog.
 */
package app.listeners

import android.view.View
import com.fendeno.app.activity.FinalJoinGroupActivity
import com.fendeno.ljuniversity.app.R
import app.media.NetworkUtils
import java.util.HashMap

class FinalJoinGroupClickListener(val activity: FinalJoinGroupActivity, val i: Int): View.OnClickListener {

    override fun onClick(v: View?) {

        when(i) {

            0 -> {

                // JOIN GROUP
                var postData: HashMap<String, Any> = HashMap()

                // The == true comparison treats a null fromDeeplink as false. Only when it is true
                // are the three referral fields added, otherwise the body is sent empty.
                if (activity.fromDeeplink == true) {

                    postData["ref_id"] = activity.refId.toString()
                    postData["utm_source"] = activity.utmSource.toString()
                    postData["link_type"] = activity.linkType.toString()

                }

                val groupId = activity.groupId

                // Without a network the request is not sent, and the retry dialog is shown
                // instead.
                if (NetworkUtils.isNetworkAvailable(activity)) {

                    // The loader is set before the call, and the observer built with index 1
                    // receives the result.
                    activity.setLoading(1)

                    activity.homeViewModel.joinGroup(groupId.toString(), postData)
                            .observe(activity, GroupJoinObserver(activity, 1))


                } else {

                    activity.getString(R.string.internet_error)
                    activity.showRetryDialog()

                }

            }

            else -> {

                activity.showInfoDialog()

            }

        }


    }
}

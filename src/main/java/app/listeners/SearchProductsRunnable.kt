package app.listeners

import app.media.NetworkUtils
import com.fendeno.app.activity.AddProductsServicesActivity
import com.fendeno.ljuniversity.app.R

/*logic to show search result*/
class SearchProductsRunnable(private val activity: AddProductsServicesActivity, private val searchString: String, private val industry: String) : Runnable {
    /**
     * Results are delivered to ActivityResultObserver with key 2. Without a network connection only the
     * internet error is shown.
     */
    override fun run() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            activity.profileViewModel.searchProducts(searchString, industry
            ).observe(activity, ActivityResultObserver(2, activity))

        } else {
            activity.apply {
                getString(R.string.internet_error)
                showRetryDialog()
            }

        }

    }
}

package app.listeners

import app.media.NetworkUtils
import app.observers.ProductObserver
import com.fendeno.app.activity.AddProductsServicesActivity
import com.fendeno.ljuniversity.app.R

/*logic to show search result*/
class SearchProductsRunnable(private val activity: AddProductsServicesActivity, private val searchString: String, private val industry: String) : Runnable {
    /**
     * Results are delivered to ProductObserver with key 2. Without a network connection only the
     * internet error is shown.
     */
    override fun run() {
        val defaultPosition = AddProductsServicesActivity.defaultPosition
        if (NetworkUtils.isNetworkAvailable(activity)) {
            activity.profileViewModel.value.searchProducts(searchString, industry
            ).observe(activity, ProductObserver(2, activity))

        } else {
            activity.apply {
                getString(R.string.internet_error)
                showInternetError()
            }

        }

    }
}

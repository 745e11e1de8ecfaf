/*
 * Observes LiveData results for AddProductsServicesActivity, with the constructor's kind choosing
 * how each ApiResponse is read. Kind 0 treats the payload as product and service suggestions and
 * fills the suggestion text. Any other kind treats it as an Industry and adds it to the activity,
 * unless an entry with the same name already exists. Success, error and loading each call
 * showLoading(0) before anything else. Both branches cast the value, so a value that is not an
 * ApiResponse throws ClassCastException.
 */
package app.listeners

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import api.model.ApiResponse
import api.model.Industry
import api.model.ProductServicesResponse
import api.model.ResultStatus
import com.fendeno.app.activity.AddProductsServicesActivity
import com.fendeno.ljuniversity.app.R

class AddProductsObserver(
    private val activity: AddProductsServicesActivity,
    private val kind: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val response = value as ApiResponse<*>

                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        activity.showLoading(0)
                        val productServices = response.data as ProductServicesResponse?

                        if (productServices != null) {
                            if (!productServices.data.isNullOrEmpty()) {
                                activity.findViewById<TextView>(R.id.txtSuggested).visibility = View.VISIBLE
                                // A null name turns into the text "null" through toString.
                                val names = productServices.data.orEmpty().map { it.name.toString() }
                                // joinToString separates with ", ", so names Rice and Beans give
                                // "Example: Rice, Beans".
                                activity.findViewById<TextView>(R.id.txtSuggested).text = "Example: ${names.joinToString()}"
                            } else {
                                activity.findViewById<TextView>(R.id.txtSuggested).visibility = View.GONE
                            }
                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.showLoading(0)
                        activity.showMessage(response.message)
                    }

                    ResultStatus.LOADING -> activity.showLoading(0)
                    else -> {}
                }
            }

            else -> {
                val response = value as ApiResponse<*>

                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        activity.showLoading(0)
                        val industry = response.data as Industry?

                        if (industry != null) {
                            // Duplicates are found by name alone, checked against the view model's
                            // workEntries.
                            val isAlreadyAdded = activity.getWorkViewModel().workEntries.any {
                                it.name == industry.name
                            }

                            if (isAlreadyAdded) {
                                activity.showMessage("Already Added")
                                // This returns from onChanged itself, so addProduct is skipped
                                // after the message.
                                return
                            }

                            activity.addProduct(industry)
                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.showLoading(0)
                        activity.showMessage(response.message)
                    }

                    ResultStatus.LOADING -> activity.showLoading(0)
                    else -> {}
                }
            }
        }
    }
}

/*
 * Reacts to LiveData responses for the add-deal screen, choosing the handler by the constructor's
 * type value rather than by the payload. Both branches cast the untyped value to an ApiResponse
 * and switch on its status. Success and error both call setLoading(0) first, so the loader is
 * reset even when a null payload causes an early return. On success, type 0 hands the deal back to
 * the activity, while any other type attaches a listener carrying the loaded category to the
 * category field.
 */
package app.listeners

import android.widget.EditText
import androidx.lifecycle.Observer
import api.model.ApiResponse
import api.model.CategoryItem
import api.model.Deal
import api.model.ResultStatus
import com.fendeno.app.activity.AddDealActivity
import com.fendeno.ljuniversity.app.R

/**
 * Observes the responses of [AddDealActivity]: [type] 0 handles the deal
 * response, any other value the category response.
 */
class AddDealObserver constructor(
    val activity: AddDealActivity,
    val type: Int
) : Observer<Any> {

    override fun onChanged(it: Any) {

        val activity = activity

        when (type) {
            0 -> {
                // The generic cast is unchecked; a payload of another type would only fail later,
                // where the data is passed on as a Deal.
                val it = it as ApiResponse<Deal>
                when (it.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoading(0)
                        // A success with null data returns right after the loader reset, so no
                        // deal is handed back.
                        activity.returnDeal(it.data ?: return)
                    }
                    ResultStatus.ERROR -> {
                        activity.setLoading(0)
                        activity.showToast(it.message)
                    }
                    else -> { }
                }
            }
            else -> {
                val it = it as ApiResponse<CategoryItem>
                when (it.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoading(0)
                        // With null data the category field keeps whatever click listener it
                        // already had.
                        val category = it.data ?: return
                        (activity.findCachedViewById(R.id.edtSelectCategory) as EditText).setOnClickListener(
                            ClickDispatcher(2, activity, category)
                        )
                    }
                    ResultStatus.ERROR -> {
                        activity.setLoading(0)
                        activity.showToast(it.message)
                    }
                    else -> { }
                }
            }
        }

    }

}

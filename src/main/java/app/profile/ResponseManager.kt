/*
 * Sends a user's attendance answer for an event and asks before changing an existing answer.
 * sendResponse builds a FeedFilter, shows loading and observes the view model's result with
 * AttendObserver, which later calls back into ResponseListener. Without a network connection it
 * shows a toast and sends nothing.
 */
package app.profile


import app.listeners.DismissDialogListener
import android.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import api.model.Event2
import api.model.FeedFilter
import app.listeners.DialogActionListener3
import app.media.NetworkUtils
import com.fendeno.app.activity.BaseActivity
import com.fendeno.app.viewmodel.PostLikeViewModel
import com.fendeno.ljuniversity.app.R

class ResponseManager(
    val activity: BaseActivity,
    val listener: ResponseListener?
) {
    /**
     * The view model is created on first access and scoped to the activity, so it is shared with
     * anything else that uses that activity's provider.
     */
    val viewModel: PostLikeViewModel by lazy {
        ViewModelProvider(activity).get(PostLikeViewModel::class.java)
    }

    fun sendResponse(action: String, item: Event2?, position: Int) {
        val request = FeedFilter()
        request.event = item?.id
        request.attend = action
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // AttendObserver matches this setLoading(1) with setLoading(0) on success or error.
            activity.setLoading(1)
            // Each call registers a new AttendObserver tied to the activity's lifecycle.
            viewModel.attend(request).observe(
                activity, AttendObserver(this, item, request, position)
            )
        } else {
            activity.showToast(activity.getString(R.string.internet_error))
        }
    }

    fun confirmResponseChange(item: Event2?, position: Int) {
        val alertDialog =  AlertDialog.Builder(activity, R.style.CustomDialogTheme)
        alertDialog.setMessage("Are you sure you want to change your response?")
        alertDialog.setCancelable(false)
        // "Yes" is placed on the negative button and "no" on the positive button.
        // DialogActionListener3 receives the position, the item and this manager.
        alertDialog.setNegativeButton(activity.getString(R.string.yes),
           DialogActionListener3(position, 1, item, this)
        )
        alertDialog.setPositiveButton(activity.getString(R.string.no), DismissDialogListener(10))
        val dialog = alertDialog.create()
        dialog.show()
    }

    /**
     * Called by the observers after a successful response with data, with the item and the
     * position that were passed in.
     */
    interface ResponseListener {
        fun onAttended(item: Event2?, position: Int)
        fun onUnattended(item: Event2?, position: Int)
    }
}

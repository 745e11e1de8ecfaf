/*
 * Handles a dialog button press for three confirmed actions, chosen by kind: deleting a
 * quick-access contact, removing the user's attendance at an event, or deleting a group
 * requirement. Each branch checks connectivity, switches the screen to loading and enqueues an API
 * call whose callback writes into a new MutableLiveData. An observer that holds the list position
 * then applies the result. The pressed button index is not read, so this listener belongs on the
 * confirming button only.
 */
package app.listeners


import listeners.HighlightRowClickHandler
import android.content.DialogInterface
import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.ContactDetails
import api.model.Event2
import api.model.FeedFilter
import api.model.FeedItem2
import app.fragments.GroupRequirementsFragment
import app.network.ObjectLiveDataCallbackA
import app.network.ObjectResponseCallbackB
import app.network.CommentsCallback
import app.media.NetworkUtils
import app.profile.CancelObserver
import app.profile.ResponseManager
import com.fendeno.app.activity.ViewQuickAccessContacts
import com.fendeno.ljuniversity.app.R

/**
 * position is the row index passed on to the result handler. The types expected in owner and item
 * depend on kind, and a mismatch throws on the cast.
 */
class DialogActionListener3(
    val position: Int,
    val kind: Int,
    val owner: Any?,
    val item: Any?
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val activity = owner as ViewQuickAccessContacts
                val contact = item as ContactDetails
                val id = contact.id
                if (NetworkUtils.isOnline(activity)) {
                    activity.setLoading(1)
                    val viewModel = activity.viewModelLazy.value
                    val myId = id.toString()
                    val repository = viewModel.quickAccessRepository
                    val liveData = MutableLiveData<ApiResponse<Any>>()
                    repository.client.deleteContact(repository.query, myId)
                        .enqueue(ObjectLiveDataCallbackA(liveData))
                    // Code 10 with the position selects how HighlightRowClickHandler applies the delete
                    // result to this activity.
                    liveData.observe(activity, HighlightRowClickHandler(position, 10, activity))
                } else {
                    activity.getString(R.string.internet_error)
                    // When offline, a retry dialog is shown and no request is sent.
                    activity.showRetryDialog()
                }
            }

            1 -> {
                // The event may be null; the filter then carries a null event id and a null
                // attendance flag.
                val event = owner as Event2?
                val responseManager = item as ResponseManager
                dialog.dismiss()
                val postRequest = FeedFilter()
                postRequest.event = event?.id
                // The request sends the event id with its current attendByMe value.
                postRequest.attend = event?.attendByMe
                val activity = responseManager.activity
                if (NetworkUtils.isOnline(activity)) {
                    activity.setLoading(1)
                    val viewModel = responseManager.viewModel
                    val repository = viewModel.postLikeRepository
                    val liveData = MutableLiveData<ApiResponse<FeedItem2>>()
                    repository.apiClient.removeEventAttendance(repository.userId, postRequest).enqueue(CommentsCallback(liveData))
                    // CancelObserver gets the manager, event and position, so it can update the
                    // matching row when the response arrives.
                    liveData.observe(activity, CancelObserver(responseManager, event, position))
                } else {
                    // Unlike the other two branches, this one reports being offline with a toast
                    // instead of a retry dialog.
                    activity.showToast(activity.getString(R.string.internet_error))
                }
            }

            else -> {
                // Every kind other than 0 and 1 ends here, with owner and item expected to be a
                // GroupRequirementsFragment and a FeedItem2.
                val fragment = owner as GroupRequirementsFragment
                val feedItem = item as FeedItem2
                dialog.dismiss()
                val id = feedItem.id
                val context = fragment.requireContext()
                if (NetworkUtils.isOnline(context)) {
                    fragment.setLoading(1)
                    val viewModel = fragment.viewModel
                    val requirementId = id.toString()
                    val repository = viewModel.requirementRepository
                    val liveData = MutableLiveData<ApiResponse<Any>>()
                    repository.client.deleteRequirement(repository.query, requirementId)
                        .enqueue(ObjectResponseCallbackB(liveData))
                    // Code 12 selects the requirement-delete handling in HighlightRowClickHandler;
                    // observing on the view lifecycle ties updates to the fragment's view.
                    liveData.observe(fragment.getViewLifecycleOwner(), HighlightRowClickHandler(position, 12, fragment))
                } else {
                    fragment.getString(R.string.internet_error)
                    fragment.showRetryDialog()
                }
            }
        }
    }
}

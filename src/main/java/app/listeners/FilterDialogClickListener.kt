/*
 * Handles the confirm button of a dialog, with kind picking the screen and the request. Kinds 0
 * and 1 dismiss the dialog and, when online, send requestByType for FilterPostActivity or
 * GroupFeedsActivity and observe the answer. Any other kind deletes either a payment donation or
 * an admin post for an AdminFeedFragment, feeding the call's result into a fresh MutableLiveData.
 * When offline, each branch shows its retry or internet error dialog instead.
 */
package app.listeners


import com.fendeno.app.listeners.IntroObserver
import android.content.DialogInterface
import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import app.fragments.AdminFeedFragment
import app.fragments.ResultObserver2
import app.media.NetworkUtils
import app.network.ObjectCallback
import app.network.ObjectResultCallback
import com.fendeno.app.activity.BaseActivity
import com.fendeno.app.activity.FilterPostActivity
import com.fendeno.app.activity.GroupFeedsActivity
import com.fendeno.ljuniversity.app.R

/**
 * onClick casts target to the screen its kind names, so a kind that does not match the target's
 * class throws ClassCastException.
 */
class FilterDialogClickListener private constructor(
    // Either the calling activity or an AdminFeedFragment, depending on kind
    private val target: Any,
    private val type: String?,
    private val position: Int,
    private val extraId: String?,
    private val kind: Int
) : DialogInterface.OnClickListener {

    constructor(
        target: BaseActivity,
        type: String?,
        position: Int,
        extraId: String?,
        kind: Int
    ) : this(target as Any, type, position, extraId, kind)

    /**
     * The fragment form fixes kind to 2. Its parameters run type, target, extraId, position, in a
     * different order from the activity form.
     */
    constructor(
        type: String?,
        target: AdminFeedFragment,
        extraId: String?,
        position: Int
    ) : this(target, type, position, extraId, 2)

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val activity = target as FilterPostActivity

                // The dialog is dismissed before the network check, so it closes whether or not
                // the request is sent.
                dialog.dismiss()

                if (NetworkUtils.isNetworkAvailable(activity)) {
                    activity.showLoading(1)
                    // A null type or extraId becomes the text "null" through toString.
                    activity.feedViewModel.postLikeRepository
                        .requestByType(type.toString(), extraId.toString())
                        .observe(activity, ResultObserver(activity, position, 2))
                } else {
                    activity.getString(R.string.internet_error)
                    activity.showInternetErrorDialog()
                }
            }

            1 -> {
                val activity = target as GroupFeedsActivity

                dialog.dismiss()

                if (NetworkUtils.isNetworkAvailable(activity)) {
                    activity.showLoading(1)
                    activity.feedViewModel.postLikeRepository
                        .requestByType(type.toString(), extraId.toString())
                        .observe(activity, ScreenDataObserver(position, 5, activity))
                } else {
                    activity.getString(R.string.internet_error)
                    activity.showInternetErrorDialog()
                }
            }

            else -> {
                val fragment = target as AdminFeedFragment

                // Donations use deletePaymentDonation with ObjectCallback and IntroObserver, while
                // every other type uses deletePostAdmin with ObjectResultCallback and
                // ResultObserver2.
                if (type == "PAYMENT_DONATIONS") {
                    dialog.dismiss()
                    // requireContext throws if the fragment is no longer attached.
                    if (NetworkUtils.isNetworkAvailable(fragment.requireContext())) {
                        fragment.setLoading(1)
                        val repository = fragment.viewModel.postLikeRepository
                        // A new LiveData is made per click and filled by the enqueued callback.
                        // The observer is tied to the fragment's view lifecycle, so it stops
                        // receiving once that view is destroyed.
                        val data = MutableLiveData<ApiResponse<Any>>()
                        repository.apiClient.deletePaymentDonation(repository.userId, extraId.toString())
                            .enqueue(ObjectCallback(data))
                        data.observe(fragment.getViewLifecycleOwner(), IntroObserver(position, 8, fragment))
                    } else {
                        fragment.getString(R.string.internet_error)
                        fragment.showRetryDialog()
                    }
                } else if (NetworkUtils.isNetworkAvailable(fragment.requireContext())) {
                    fragment.setLoading(1)
                    val repository = fragment.viewModel.postLikeRepository
                    val data = MutableLiveData<ApiResponse<Any>>()
                    repository.apiClient.deletePostAdmin(repository.userId, extraId.toString())
                        .enqueue(ObjectResultCallback(data))
                    data.observe(fragment.getViewLifecycleOwner(), ResultObserver2(fragment, position, 1))
                } else {
                    fragment.getString(R.string.internet_error)
                    fragment.showRetryDialog()
                }
            }
        }
    }
}

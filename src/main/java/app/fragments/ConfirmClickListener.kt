/*
 * Handles the confirm button of a forum delete dialog for GroupForumFragment. When popShare is
 * "POST" it deletes a post; any other value deletes a discussion. Each delete runs only when the
 * network is available: it turns on the fragment's loading state, calls the view model, and
 * observes the returned LiveData for the fragment's view lifetime. Offline, it shows the
 * fragment's retry dialog instead.
 */
package app.fragments

import android.content.DialogInterface

import app.listeners.ResponseObserver2
import app.media.NetworkUtils
import com.fendeno.ljuniversity.app.R

class ConfirmClickListener(private val popShare: String, private val groupForumFragment: GroupForumFragment, private val groupId: String?, private val position: Int) : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (popShare == "POST") {
            // Only the post branch dismisses the dialog before starting the request.
            dialog.dismiss()
            if (NetworkUtils.isNetworkAvailable(groupForumFragment.requireContext())) {
                groupForumFragment.setLoading(1)
                // ResponseObserver with case 1 removes the row at position once the delete returns
                // SUCCESS with non-null data.
                groupForumFragment.viewModel.deletePost(groupId.toString())
                    .observe(groupForumFragment.viewLifecycleOwner, ResponseObserver(groupForumFragment, position, 1))
            } else {
                groupForumFragment.getString(R.string.internet_error)
                groupForumFragment.showRetryDialog()
            }

        } else {

            if (NetworkUtils.isNetworkAvailable(groupForumFragment.requireContext())) {
                groupForumFragment.setLoading(1)
                groupForumFragment.viewModel
                    .deleteDiscussion(groupId.toString())
                    .observe(groupForumFragment.viewLifecycleOwner, ResponseObserver2(position, 12, groupForumFragment))
            } else {
                groupForumFragment.getString(R.string.internet_error)
                groupForumFragment.showRetryDialog()
            }
        }
    }

}

/*
 * Handles LiveData updates for the intro-post screen, and the constructor's kind picks how each
 * value is read: 0 means a list of picked attachments, any other kind means the post's API
 * response. Picked attachments are added to the activity's fileViewModel.attachments list, which
 * the attachment adapter shows. The adapter is built on the first add and is only told about
 * inserts after that. A successful post with data sets the refresh flags and finishes the
 * activity. An error re-enables the post button and shows the server message.
 */
package app.listeners

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.model.ApiResponse
import api.model.Attachment
import api.model.ResultStatus
import app.adapter.AttachmentAdapter
import app.profile.AttachmentPicker
import com.fendeno.app.activity.AddIntroActivity
import com.fendeno.ljuniversity.app.R

class AddIntroObserver(val kind : Int, val activity: AddIntroActivity) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            // Unchecked cast: if the LiveData for this kind emits anything other than a list, a
            // ClassCastException is thrown.
            0 -> onAttachmentsPicked(value as List<Attachment?>)
            else -> onIntroPosted(value as ApiResponse<*>)
        }
    }

    private fun onAttachmentsPicked(adId: List<Attachment?>) {
        // The limit applies to the whole batch: with 7 stored and 4 picked, 11 > 10, so the dialog
        // reports 3 remaining slots and none of the 4 are added.
        if (adId.size + activity.fileViewModel.attachments.size > 10) {
            val adBody = 10 - activity.fileViewModel.attachments.size
            AttachmentPicker.showFileLimitDialog(activity, "cross_limit_file", adBody)
        } else {
            adId.forEach { item ->
                item?.let { activity.fileViewModel.attachments.add(it) }
                val adAdapter = activity.fileAdapter
                // The first pass creates a 2-column grid and an adapter over the shared list.
                // Later passes only notify an insert at the last index and scroll.
                if (adAdapter == null) {
                    val adLink = GridLayoutManager(activity, 2)
                    activity.findViewById<RecyclerView>(R.id.rvAttachment).layoutManager = adLink
                    activity.fileAdapter = AttachmentAdapter(activity, activity.fileViewModel.attachments, activity)
                    activity.findViewById<RecyclerView>(R.id.rvAttachment).adapter = activity.fileAdapter
                } else {
                    adAdapter.notifyItemInserted(activity.fileViewModel.attachments.size - 1)
                    // post() queues the scroll on the view's message queue, so it runs after the
                    // insert notification has been handled.
                    activity.findViewById<NestedScrollView>(R.id.scrollForumPost).post {
                        // Scroll down
                        activity.findViewById<NestedScrollView>(R.id.scrollForumPost)
                            .fullScroll(NestedScrollView.FOCUS_DOWN)
                    }
                }
            }
            // Runs once after the whole batch, not once per item.
            activity.updatePostButton()
        }
    }

    private fun onIntroPosted(adId: ApiResponse<*>) {
        when (adId.status) {
            ResultStatus.SUCCESS -> {
                activity.showLoader(0)
                // A SUCCESS with null data only hides the loader and leaves the screen open.
                if (adId.data != null) {
                    activity.mediaHelper?.setForumIntroUpdate(true)
                    activity.mediaHelper?.setForumUpdate(true)
                    // refreshPostDetails is set only when the screen was opened with
                    // is_from_post_details true.
                    if (activity.intent.getBooleanExtra("is_from_post_details", false)) {
                        activity.forumViewModel.repository.refreshPostDetails = true
                    }
                    activity.finish()
                }
            }
            ResultStatus.ERROR -> {
                activity.showLoader(0)
                activity.postButton?.isEnabled = true
                activity.showMessage(adId.message)
            }
            else -> {}
        }
    }

}

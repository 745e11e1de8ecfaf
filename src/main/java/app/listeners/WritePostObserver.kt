/*
 * Observes three kinds of updates on the write post screen, chosen by key. Key 0 receives newly
 * picked attachments and adds them only if the total stays at or under 10. Key 1 receives an
 * existing post's details and fills the text and attachment grid for editing. Any other key
 * receives the result of submitting the post. For keys 1 and above, every status, LOADING
 * included, calls the loader with 0.
 */
package app.listeners

import android.content.Intent
import android.widget.AutoCompleteTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AttachmentAdapter
import app.profile.AttachmentPicker
import app.profile.GroupEventTracker
import com.fendeno.app.activity.MainActivity
import com.fendeno.app.activity.WritePostActivity
import com.fendeno.ljuniversity.app.R
import api.model.ApiResponse
import api.model.Attachment
import api.model.Event2
import api.model.FeedEntry
import api.model.ResultStatus

class WritePostObserver(private val activity: WritePostActivity,private val key: Int): Observer<Any?> {
    override fun onChanged(t: Any?) {
        when(key){
            0 -> {
                // The element type of this cast is not checked at runtime, so a wrong element type
                // fails only when an item is used.
                val datum = t as List<Attachment>
                val defaultPosition = WritePostActivity.NO_LIMIT

                // The limit applies to the whole batch. With 7 attachments already held, picking 4
                // gives 11, which is over 10, so none are added and the dialog is told 3 more may
                // be picked. Picking 3 gives exactly 10, so all are added.
                if(datum.size + activity.fileUploadViewModel.attachments.size > 10){
                    val totalImages = 10 - activity.fileUploadViewModel.attachments.size
                    activity.fileController
                    AttachmentPicker.showFileLimitDialog(activity, "cross_limit_file",totalImages)

                }else{
                    datum.forEach {
                        activity.addAttachment(it)

                    }
                    // The send button state is updated once, after the whole batch has been added.
                    activity.updateSendButton(activity.type)
                }

            }
            1 -> {// get details

                val response = t as ApiResponse<*>
                val defaultPosition = WritePostActivity.NO_LIMIT
                when(response.status){
                    ResultStatus.SUCCESS->{
                        activity.showLoader(0)
                        val rezult = response.data as Event2?
                        rezult?.let {
                            val postDescription = activity.findCachedViewById(R.id.edtWritePost) as AutoCompleteTextView

                            // Mentions are parsed only when a description exists. A null
                            // description leaves highlightedDescription null, and setText then
                            // shows empty text.
                            val highlightedDescription = it.description?.let {
                                activity.mentionAutoCompleteController.parseMentions(
                                    it
                                )
                            }

                            // The cursor is then moved to the end of the loaded text.
                            postDescription.setText(highlightedDescription)
                            (activity.findCachedViewById(R.id.edtWritePost) as AutoCompleteTextView).setSelection(
                                (activity.findCachedViewById(
                                    R.id.edtWritePost
                                ) as AutoCompleteTextView).text.length)
                            // The post's attachments are kept on the activity and shown in a
                            // two-column grid through a new AttachmentAdapter, which replaces any
                            // adapter set before.
                            activity.existingAttachments = it.attachment
                            val gridLayoutManager =
                                GridLayoutManager(activity, 2)
                            (activity.findCachedViewById(R.id.rvAttachment) as RecyclerView).setLayoutManager(gridLayoutManager)
                            activity.attachmentAdapter =
                                AttachmentAdapter(activity, activity.existingAttachments, null)
                            (activity.findCachedViewById(R.id.rvAttachment) as RecyclerView).setAdapter(activity.attachmentAdapter)

                        }

                    }
                    ResultStatus.ERROR->{
                        activity.showLoader(0)
                    }
                    ResultStatus.LOADING->{
                        activity.showLoader(0)
                    }
                }

            }
            else -> {
                val response = t as ApiResponse<*>
                val defaultPosition = WritePostActivity.NO_LIMIT
                when(response.status){
                    ResultStatus.SUCCESS->{
                        activity.showPostLoader(0)
                        val rezult = response.data as FeedEntry?
                        rezult?.let {
                            // With a share_uri extra on the launching intent, the post is tracked,
                            // a success message is shown and MainActivity is started before
                            // finishing. Otherwise the post is tracked, both update flags on
                            // postAnalytics are set, and the new post id is stored before
                            // finishing.
                            if (activity.intent.hasExtra("share_uri")) {
                                val groupTracker = GroupEventTracker(activity)
                                groupTracker.trackPostAddedForum(activity.groupId, activity.groupType, it)
                                activity.showMessage("Your post has been uploaded successfully!")
                                val intent = Intent(activity, MainActivity::class.java)
                                activity.startActivity(intent)
                                activity.finish()
                            }else {

                                val groupTracker2 = GroupEventTracker(activity)
                                groupTracker2.trackPostAddedForum(activity.groupId, activity.groupType, it)


                                activity.postAnalytics?.setForumUpdate(true)
                                activity.postAnalytics?.setFilterPostUpdate(true)

                                // A null post gives the id string "null".
                                activity.forumViewModel.repository.postId = (it.post?.id).toString()
                                activity.finish()

                            }

                        }
                    }
                    ResultStatus.ERROR->{
                        activity.showPostLoader(0)
                        // The send button was disabled on tap; it comes back for a retry.
                        activity.sendButton?.isEnabled = true
                        activity.showErrorMessage(response.message)
                    }
                    ResultStatus.LOADING->{
                        activity.showPostLoader(0)
                    }
                }
            }
        }
    }
}

/*
 * Drives the sequential upload of a post's selected files, one index at a time, with two kinds of
 * observer. A type 0 observer watches a file upload; on success it adds an Attachment with the
 * returned URL to activity.lastUploadResponse and starts uploadFileAt for the same position,
 * watched by a type 1 observer. The type 1 observer either asks the activity to register the next
 * index or, at the last index, hides the loader and finishes the post. The chain relies on
 * activity.lastUploadResponse and fileUploadViewModel.selectedFiles staying stable while it runs.
 */
package app.listeners

import androidx.lifecycle.Observer
import api.model.ApiResponse
import api.model.FileUploadResponse
import api.model.Attachment
import api.model.ResultStatus
import app.media.NetworkUtils
import com.fendeno.app.activity.WritePostActivity
import com.fendeno.ljuniversity.app.R

/**
 * Like the other listeners, the public constructors differ only in argument order, which selects
 * type 0 or 1.
 */
class WritePostChangeObserver private constructor(
    private val type: Int,
    private val position: Int,
    private val activity: WritePostActivity
) : Observer<Any?> {

    // Observes the upload of a single file
    constructor(activity: WritePostActivity, position: Int) : this(0, position, activity)

    // Observes the attaching of an uploaded file to the post
    constructor(position: Int, activity: WritePostActivity) : this(1, position, activity)

    override fun onChanged(o: Any?) {
        when (type) {
            0 -> {
                // Unchecked cast: the observed value must be an ApiResponse of FileUploadResponse
                // for this branch to work.
                val response: ApiResponse<FileUploadResponse> = o as ApiResponse<FileUploadResponse>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        val fileUploadResponse: FileUploadResponse? = response.data
                        // A success carrying no data ends the chain for this file without any
                        // message.
                        if (fileUploadResponse != null) {
                            val url: String? = fileUploadResponse.url
                            val attachment = Attachment()
                            attachment.url = url
                            // If lastUploadResponse or its attachment list is null, the safe calls
                            // drop this attachment without any error.
                            activity.lastUploadResponse?.attachment?.add(attachment)

                            if (NetworkUtils.isNetworkAvailable(activity)) {
                                // The loader stays visible while the second call for this position
                                // runs.
                                activity.setLoaderVisibility(1)

                                val liveData =
                                    activity.fileUploadViewModel.uploadFileAt(
                                        fileUploadResponse,
                                        position
                                    )
                                liveData.observe(
                                    activity,
                                    WritePostChangeObserver(position, activity)
                                )

                            } else {
                                activity.getString(R.string.internet_error)
                                // Without a network the second call is not made, so no later files
                                // are processed.
                                activity.showNoInternetMessage()
                            }
                        }
                    }
                    ResultStatus.ERROR -> {
                        activity.showMessage(response.message)
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
            else -> {
                // Only status and message are read here, so any payload type is accepted.
                val response = o as ApiResponse<*>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        // Completion is reached only at the last index: with three selected files,
                        // positions 0 and 1 call registerAttachment(1) and registerAttachment(2),
                        // and position 2 equals 3 - 1 and finishes.
                        if (position == activity.fileUploadViewModel.selectedFiles.size - 1) {
                            activity.setLoaderVisibility(0)
                            if (activity.type == "add") {
                                // In add mode the collected upload response is passed on to fetch
                                // its attachments.
                                activity.lastUploadResponse?.let { activity.fetchAttachments(it) }
                            } else {
                                // In any other mode the response is tagged with the existing post
                                // id before the post is saved.
                                activity.lastUploadResponse?.id = activity.postId
                                activity.lastUploadResponse?.let {
                                    activity.savePost(activity.postId, it)
                                }
                            }
                        } else {
                            // Hands the next index back to the activity, which continues the chain
                            // for the next file.
                            activity.registerAttachment(position + 1)
                        }
                    }
                    ResultStatus.ERROR -> {
                        // An error hides the loader and shows the message, and no later index is
                        // requested.
                        activity.setLoaderVisibility(0)
                        activity.showMessage(response.message)
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
        }
    }

}

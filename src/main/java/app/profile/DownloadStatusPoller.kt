/*
 * Repeatedly queries DownloadManager for one download until its status is successful or failed, or
 * until the query returns no row. Each pass maps the status to a user-facing message in the shared
 * msg holder. A DownloadSnackbarRunnable is posted through runOnUiThread only when that text
 * differs from lastMsg. msg and lastMsg are Ref holders shared with the caller, so the last text
 * shown carries over from pass to pass.
 */
package app.profile

import android.app.Activity
import android.app.DownloadManager
import android.database.Cursor
import android.view.View
import api.model.Attachment
import kotlin.jvm.internal.Ref

class DownloadStatusPoller(private val downloadManager: DownloadManager, private val query: DownloadManager.Query?,
                           private val msg: Ref.ObjectRef<String?>, private val owner: AttachmentPicker, private val lastMsg: Ref.ObjectRef<String>,
                           private val activity: Activity, private val view: View,
                           private val mediaItem: Attachment?) : Runnable {

    // Polls the download status and shows a snackbar whenever the status message changes
    override fun run() {
        var downloading = true
        while (downloading) {
            // The query runs again on every pass, and each pass opens a new cursor.
            val cursor: Cursor = downloadManager.query(query)
            // An empty cursor, e.g. when the download was removed, sets downloading to false, so the
            // loop ends.
            if (cursor.moveToFirst()) {
                // A terminal status ends the loop after this pass, so the final message is still
                // built and can still be shown.
                if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)).let { it == DownloadManager.STATUS_SUCCESSFUL || it == DownloadManager.STATUS_FAILED }) {
                    downloading = false
                }
                val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                // PAUSED and PENDING both map to "Waiting...". A switch between those two statuses
                // does not change the text and so posts nothing new.
                msg.element = when (status) {
                    DownloadManager.STATUS_FAILED -> {
                        "Download has been failed, please try again"
                    }
                    DownloadManager.STATUS_PAUSED -> {
                        "Waiting..."
                    }
                    DownloadManager.STATUS_PENDING -> {
                        "Waiting..."
                    }
                    DownloadManager.STATUS_RUNNING -> {
                        "Downloading..."
                    }
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        "Downloaded. Check your phone's notification drawer to view file."
                    }
                    else -> "There's nothing to download"
                }
                // Several RUNNING passes in a row all give "Downloading...", and only the first of
                // them posts a snackbar. A later SUCCESSFUL pass changes the text and posts again.
                if (msg.element != lastMsg.element) {

                    activity.runOnUiThread(DownloadSnackbarRunnable(owner, view, msg, status, mediaItem))
                    lastMsg.element = msg.element ?: ""
                }
            } else {
                downloading = false
            }
            // The cursor is closed on every pass, whether or not it had a row.
            cursor.close()
        }

    }

}

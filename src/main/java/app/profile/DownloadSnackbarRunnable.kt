/*
 * Builds one snackbar for a download status and shows it, replacing the stock snackbar body with
 * the inflated download_snackbar layout. DownloadStatusPoller creates and posts it through
 * runOnUiThread each time the status text changes, passing the shared message holder and the
 * status it read.
 */
package app.profile


import app.listeners.PositionClickListener
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import api.model.Attachment
import com.google.android.material.snackbar.Snackbar
import com.fendeno.ljuniversity.app.R
import kotlin.jvm.internal.Ref

class DownloadSnackbarRunnable(private val owner: AttachmentPicker, private val view: View,
                               private val msg: Ref.ObjectRef<String?>, private val status: Int, private val coverImage: Attachment?) : Runnable {
    override fun run() {
        // The text is read from the shared holder when this runs, not when it was posted, so it
        // can already hold a newer message. toString turns a null element into the text "null".
        val title = msg.element.toString()
        // The stock text is empty because the inflated layout carries the visible title.
        // LENGTH_INDEFINITE keeps the bar up until it is dismissed.
        val snackbar = Snackbar.make(view, "", Snackbar.LENGTH_INDEFINITE)
        @SuppressLint("InflateParams") val snackView = owner.activity.layoutInflater.inflate(R.layout.download_snackbar, null)

        // The transparent background and zero padding leave only the custom layout visible.
        snackbar.view.setBackgroundColor(Color.TRANSPARENT)
        val snackbarLayout = snackbar.view as Snackbar.SnackbarLayout
        snackbarLayout.setPadding(0, 0, 0, 0)
        val txtView = snackView.findViewById<TextView>(R.id.txtTitle)
        txtView.text = title

        // Only a successful download shows the close icon. Every other status hides both controls.
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            snackView.findViewById<TextView>(R.id.txtViewDownload).visibility = View.GONE
            snackView.findViewById<ImageView>(R.id.imgClose).visibility = View.VISIBLE
        } else {
            snackView.findViewById<TextView>(R.id.txtViewDownload).visibility = View.GONE
            snackView.findViewById<ImageView>(R.id.imgClose).visibility = View.GONE
        }
        snackView.findViewById<ImageView>(R.id.imgClose).setOnClickListener(PositionClickListener(28, snackbar))
        // Index 0 puts the custom view ahead of the stock children.
        snackbarLayout.addView(snackView, 0)
        snackbar.show()
    }

}

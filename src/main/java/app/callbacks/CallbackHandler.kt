/*
 * Acts as both an activity-result callback and a pull-to-refresh listener, casting param to the
 * host that each path expects. The result path ignores type. It accepts only an OK result that
 * carries data. It stores the returned URI on the activity and checks that the URI has an image
 * extension. It then shows the image in the preview and uploads the file in a coroutine. The
 * refresh path picks its screen by type. Type 8 resets the sponsor list's paging and reloads page
 * 1 with an empty query. Type 9 reloads group requirements and clears a stored update flag. Any
 * other type does nothing.
 */
package app.callbacks

import android.app.Activity
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.fragments.GroupRequirementsFragment
import app.listeners.resultFileUploadCoroutine
import app.media.AppUiHelper
import app.media.FileResolver
import com.bumptech.glide.Glide
import com.fendeno.app.activity.EventMeetingActivity
import com.fendeno.app.activity.SponsorListActivity
import com.fendeno.ljuniversity.app.R
import kotlinx.coroutines.launch
import java.io.IOException
import java.util.Locale

class CallbackHandler(val type: Int, val param: Any?) :
    ActivityResultCallback<ActivityResult>,
    SwipeRefreshLayout.OnRefreshListener {

    override fun onActivityResult(result: ActivityResult) {
        val activity = param as EventMeetingActivity

        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            val data = result.data
            // photoUri is assigned before the format check, so a rejected file still replaces the
            // URI stored on the activity.
            activity.photoUri = data?.getParcelableExtra<Uri>("path")
            val path = activity.photoUri?.path
            val extension = if (path != null) {
                val dotIndex = path.lastIndexOf(".")
                // With no dot in the path, lastIndexOf gives -1 and there is no extension.
                if (dotIndex < 0) null else activity.photoUri?.path?.substring(dotIndex)?.lowercase(Locale.getDefault())
            } else {
                null
            }

            // A null path makes extension null, which is treated as an unsupported format.
            if (extension == null || (!extension.endsWith(".jpg") && !extension.endsWith(".jpeg") &&
                !extension.endsWith(".png") && !extension.endsWith(".webp"))
            ) {
                AppUiHelper.showFormatInfoDialog(activity)
            } else {
                val fileType = data?.getStringExtra("fileType")

                // Only IOException is caught here, so any other failure from the view lookups or
                // Glide propagates and skips the upload below.
                try {
                    (activity.findCachedViewById(R.id.imgCrossPhoto) as ImageView).visibility = View.VISIBLE
                    (activity.findCachedViewById(R.id.llCoverPhoto) as LinearLayout).visibility = View.GONE
                    val photoView = activity.findCachedViewById(R.id.imgEventPhoto) as ImageView
                    Glide.with(activity).load(activity.photoUri).into(photoView)
                } catch (e2: IOException) {
                    e2.printStackTrace()
                }

                // The file is resolved from the stored URI, and its length is read again when the
                // size argument is computed.
                val file = FileResolver.fromUri(activity, activity.photoUri)
                // The size is passed in whole KiB, e.g. 5000 bytes becomes 4.
                // The upload is tied to the activity's lifecycle scope and is cancelled when the
                // activity is destroyed.
                activity.lifecycleScope.launch {
                    resultFileUploadCoroutine(activity, file, data, fileType.toString(), file.length() / 1024)
                }
            }
        }
    }

    override fun onRefresh() {
        when (type) {
            8 -> {
                val activity = param as SponsorListActivity
                (activity.findCachedViewById(R.id.refreshSponsor) as SwipeRefreshLayout).isRefreshing = false
                activity.loading = false
                activity.endReached = false
                activity.onScrollListener.reset()
                activity.loadSponsors(1, "")
            }
            9 -> {
                val fragment = param as GroupRequirementsFragment
                (fragment.findCachedViewById(R.id.requirementRefreshLayout) as SwipeRefreshLayout).isRefreshing = false
                fragment.refreshRequirements()
                fragment.preferences?.setRequirementUpdate(false)
            }
        }
    }
}

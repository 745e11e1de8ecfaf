/*
 * Handles the overflow menu of one file row in GroupFilesFragment. Each item passes the file along
 * with the fragment's groupId and groupType. Download goes through the fragment's
 * AttachmentPicker, the profile item opens the uploader's member profile, and the view item opens
 * an image or video viewer. The listener reads fragment state directly, so it depends on the
 * fragment's view being created, which is when fileController is set.
 */
package app.fragments

import android.view.MenuItem
import android.widget.PopupMenu
import android.widget.RelativeLayout
import api.model.UserMedia
import app.media.AppUiHelper
import com.fendeno.ljuniversity.app.R

class FileMenuClickListener(
    private val fileMedia: UserMedia,
    private val fragment: GroupFilesFragment
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.downloadFile -> {
                // The rlMainFiles layout is looked up from the fragment's current view, so
                // requireView throws if the view has already been destroyed.
                fragment.fileController.showDownloadDialog(
                    fragment.requireActivity(),
                    fileMedia,
                    fragment.requireView().findViewById<RelativeLayout>(R.id.rlMainFiles),
                    fragment.groupId,
                    fragment.groupType
                )
            }
            R.id.viewProfile -> {
                // userId is null when the file has no userData, and it is passed on unchanged.
                AppUiHelper.openMemberProfileLocation(
                    context = fragment.requireContext(),
                    userId = fileMedia.userData?.id,
                    groupId = fragment.groupId
                )
            }
            R.id.viewFile -> {
                // Only IMAGE and VIDEO open a viewer. The fragment hides this item for DOCUMENT,
                // and for any other type the item does nothing.
                if (fileMedia.mediaType == "IMAGE") {
                    AppUiHelper.openFullImage(
                        fragment.requireContext(),
                        fileMedia,
                        "feed_image",
                        fragment.groupId,
                        fragment.groupType
                    )
                } else if (fileMedia.mediaType == "VIDEO") {
                    AppUiHelper.openVideoPlayer(
                        fragment.requireContext(),
                        fileMedia,
                        fragment.groupId,
                        fragment.groupType
                    )
                }
            }
        }
        return false
    }
}

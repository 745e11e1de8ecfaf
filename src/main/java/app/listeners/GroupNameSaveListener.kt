/*
 * Reads the folder name typed into the dialog and saves it through the activity's view model.
 * Action "add" creates a folder and reports to ContactObserver with code 20. Any other action
 * renames updateFolder and reports to ResponseObserver2 with the list position and code 9. The
 * dialog is dismissed before anything is checked, so a blank name or a missing network leaves it
 * closed while a message is shown.
 */
package app.listeners

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import app.media.NetworkUtils
import com.fendeno.app.activity.SelectFolderActivity
import com.fendeno.ljuniversity.app.R
import api.model.Folder

/*create and update folder*/
class GroupNameSaveListener(private val dialog: AlertDialog, private val dialogView: View,
                            private val action: String, private val groupActivity: SelectFolderActivity,
                            private val updateFolder: Folder?, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        val pageName = dialogView.findViewById<EditText>(R.id.edtFileName)
        // After trimming, a name of only spaces counts as empty and takes the error branch.
        val postTitle = pageName.text.toString().trim()
        if (postTitle.isNotEmpty()) {
            // The literal comes first, so the match is exact and case-sensitive.
            if ("add" == action) {
                if (NetworkUtils.isNetworkAvailable(groupActivity)) {

                    // The loader is shown before the request starts, and this listener never hides
                    // it.
                    groupActivity.showLoader(1)
                    groupActivity.groupDatabaseViewModel.value.saveFolder(null, postTitle)
                            .observe(groupActivity, ContactObserver(20, groupActivity))
                } else {
                    groupActivity?.apply {
                        getString(R.string.internet_error)
                        showInternetError()
                    }
                    return
                }
            } else {

                // With a null updateFolder the id becomes the string "null", which is sent as
                // the path id.
                if (NetworkUtils.isNetworkAvailable(groupActivity)) {

                    groupActivity.showLoader(1)
                    groupActivity.groupDatabaseViewModel.value.saveFolder(updateFolder?.id.toString(), postTitle)
                            .observe(groupActivity, ResponseObserver2(position, 9, groupActivity))
                } else {
                    groupActivity?.apply {
                        getString(R.string.internet_error)
                        showInternetError()
                    }
                    return
                }
            }


        } else {
            groupActivity.apply {
                showMessage(getString(R.string.message_error))
            }
        }
    }
}

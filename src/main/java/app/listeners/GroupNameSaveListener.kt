package app.listeners

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import app.media.NetworkUtils
import app.observers.ContactObserver
import com.fendeno.app.activity.SelectFolderActivity
import com.fendeno.ljuniversity.app.R
import api.model.Folder
import java.util.HashMap

/*create and update folder*/
class GroupNameSaveListener(private val dialog: AlertDialog, private val dialogView: View,
                            private val action: String, private val groupActivity: SelectFolderActivity,
                            private val updateFolder: Folder?, private val position: Int) : View.OnClickListener {
    /**
     * The dialog is dismissed before validation, so an empty name closes the dialog and only shows
     * an error message.
     */
    override fun onClick(v: View) {
        dialog.dismiss()
        val pageName = dialogView.findViewById<EditText>(R.id.edtFileName)
        val postTitle = pageName.text.toString()
        val json = HashMap<String, Any?>()
        if (postTitle.isNotEmpty()) {
            // Any action other than "add" is treated as an update of updateFolder.
            if ("add" == action) {
                json["name"] = postTitle
                if (NetworkUtils.isNetworkAvailable(groupActivity)) {

                    groupActivity.showLoader(1)
                    groupActivity.groupDatabaseViewModel.value.createFolder(json)
                            .observe(groupActivity, ContactObserver(20, groupActivity))
                } else {
                    // Without a network connection the request is never sent and the method
                    // returns early.
                    groupActivity?.apply {
                        getString(R.string.internet_error)
                        showInternetError()
                    }
                    return
                }
            } else {

                 json["name"] = postTitle
                // With a null updateFolder the id becomes the string "null", which is sent both in
                // the body and as the path id.
                json["_id"] = updateFolder?.id.toString()
                if (NetworkUtils.isNetworkAvailable(groupActivity)) {

                    groupActivity.showLoader(1)
                    // Folder updates go to ResponseObserver2 with key 9 and the row position, so
                    // the list item can be refreshed in place.
                    groupActivity.groupDatabaseViewModel.value.updateFolder(updateFolder?.id.toString(), json)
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

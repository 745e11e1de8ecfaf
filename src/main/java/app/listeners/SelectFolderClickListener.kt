/*
 * Handles two buttons on SelectFolderActivity, chosen by kind. Kind 0 opens the folder dialog in
 * add mode. Any other kind returns the adapter's selected option and selectedFolderId as RESULT_OK
 * extras and finishes the activity.
 */
package app.listeners

import android.app.Activity
import android.content.Intent
import android.view.View
import com.fendeno.app.activity.SelectFolderActivity

class SelectFolderClickListener(
    private val activity: SelectFolderActivity,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                activity.showFolderDialog("add", null, 0)
            }

            else -> {
                val data = Intent()
                data.putExtra("selectedFolder", activity.folderAdapter?.selectedOption)
                data.putExtra("id", activity.selectedFolderId)
                activity.setResult(Activity.RESULT_OK, data)
                activity.finish()
            }
        }
    }
}

package app.listeners

import android.content.DialogInterface
import com.fendeno.app.activity.SelectFolderActivity
import com.fendeno.app.activity.ViewQuickAccessLinksActivity
import com.fendeno.ljuniversity.app.R
import app.fragments.CoAdminFragment
import app.media.NetworkUtils
import api.model.Folder
import api.model.ContactDetails
import java.io.Serializable
import java.util.HashMap

/**
 * Click listener for dialog confirm buttons.
 *
 * mode 0 — folder selection in SelectFolderActivity (move file to a folder)
 * mode 1 — remove a quick-access link in ViewQuickAccessLinksActivity
 * mode 2 — when the selected user is the current user, remove the co-admin for the group;
 *          otherwise set the user's role in the group to USER
 *
 * @param owner    the host Activity / Fragment
 * @param item     the primary payload (Folder, ContactDetails, or user-id String)
 * @param position the adapter/list position passed to the observer
 * @param mode     which action to perform
 */
class DialogActionListener(
    private val owner: Any,
    private val item: Serializable?,
    private val position: Int,
    private val mode: Int,
) : DialogInterface.OnClickListener {

    /**
     * The mode fixes the casts of owner and item, so a mismatched pairing throws on click.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            // ── mode 0: move file to selected folder ──────────────────────────────
            0 -> {
                val activity = owner as SelectFolderActivity
                val folder   = item as Folder
                val UNSET    = SelectFolderActivity.INITIAL_PAGE
                val folderId = folder.getId()
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    activity.toggleProgress(1)
                    // The view model is a lazy value, so the first access here creates it.
                    activity.groupDatabaseViewModel.value
                        .deleteFolder(folderId.toString())
                        .observe(activity, FolderObserver(activity, position, 1))
                } else {
                    activity.getString(R.string.internet_error)
                    activity.showNoInternetDialog()
                }
            }

            // ── mode 1: remove a quick-access link ───────────────────────────────
            1 -> {
                val activity = owner as ViewQuickAccessLinksActivity
                val link     = item as ContactDetails
                val INITIAL_VALUE = ViewQuickAccessLinksActivity.DEFAULT_FLAG
                val linkId   = link.getId()
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    activity.toggleProgress(1)
                    activity.viewModelLazy.value
                        .removeQuickAccessLink(linkId.toString())
                        .observe(activity, ScreenDataObserver(position, 7, activity))
                } else {
                    activity.getString(R.string.internet_error)
                    activity.showNoInternetDialog()
                }
            }

            // ── mode 2: remove co-admin or set the member's role to USER ──────────
            else -> {
                val fragment = owner as CoAdminFragment
                val userId   = item as String?
                val UNSET    = CoAdminFragment.UNSET
                val context  = fragment.requireContext()
                // A userId equal to the current user means the co-admin removes itself; a null
                // userId matches only a null currentUserId.
                val isDemote = fragment.currentUserId == userId
                val viewModelStore = fragment.adminToolsViewModel
                if (isDemote) {
                    // The fragment's userId field is used as the group id here, and again for the
                    // group key below.
                    val groupId = fragment.userId
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        fragment.toggleProgress(1)
                        viewModelStore.value
                            .updateRoleToUser(groupId.toString())
                            .observe(fragment.viewLifecycleOwner, ObserverRouter(21, fragment))
                    } else {
                        fragment.getString(R.string.internet_error)
                        fragment.showRetryDialog()
                    }
                } else {
                    val map = HashMap<String, Any>()
                    // A null userId becomes the text "null" in the request.
                    map["user"]  = userId.toString()
                    map["group"] = fragment.userId.toString()
                    map["role"]  = "USER"
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        fragment.toggleProgress(1)
                        viewModelStore.value
                            .updateGroupUser(map)
                            .observe(fragment.viewLifecycleOwner, ScreenDataObserver(position, 8, fragment))
                    } else {
                        fragment.getString(R.string.internet_error)
                        fragment.showRetryDialog()
                    }
                }
            }
        }
    }
}

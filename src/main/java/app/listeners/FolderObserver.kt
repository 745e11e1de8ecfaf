/*
 * Applies results of folder requests to the folder-picking screen. Mode 0 handles one page of the
 * folder list: page 1, given as position, replaces the adapter's list. Later pages hide the footer
 * spinner and append items one by one. The spinner comes back while the page is below the last
 * page reported; otherwise the screen is marked as on its last page. Any other mode handles a
 * deletion, removing the row at position and falling back to the general folder when the deleted
 * one was selected.
 */
package app.listeners

import androidx.lifecycle.Observer
import com.fendeno.app.activity.SelectFolderActivity
import api.model.ApiResponse
import api.model.Folder
import api.model.FolderResponse
import api.model.ResultStatus

class FolderObserver(
    private val activity: SelectFolderActivity,
    private val position: Int,
    private val mode: Int
) : Observer<Any> {

    override fun onChanged(dataState: Any) {
        when (mode) {
            0 -> (dataState as ApiResponse<*>).let { response ->
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoaderState(0)
                        // Null data returns early, after the loader is hidden, so paging state
                        // stays unchanged.
                        val listResponse =
                            response.data as FolderResponse? ?: return
                        // currentPage takes the server's last page, which the check below compares
                        // with the requested page; e.g. page 2 of 3 shows the spinner again, and
                        // page 3 of 3 sets isLastPage.
                        activity.currentPage = listResponse.lastPage
                        val folderList = listResponse.data
                        activity.folders = folderList.orEmpty().toMutableList()
                        if (position == 1) {
                            activity.folderAdapter?.let {
                                it.folders = activity.folders
                                it.notifyDataSetChanged()
                            }
                        } else {
                            activity.folderAdapter?.run {
                                showProgress = false
                                // Refreshes the last row, where the changed progress flag takes
                                // effect.
                                notifyItemChanged(itemCount - 1)
                            }
                            activity.isLoading = false
                            activity.folderAdapter?.let { adapter ->
                                for (item in activity.folders) {
                                    adapter.folders.add(item)
                                    adapter.notifyItemInserted(adapter.folders.size - 1)
                                }
                            }
                        }
                        if (position < activity.currentPage) {
                            activity.folderAdapter?.run {
                                showProgress = true
                                notifyItemChanged(itemCount - 1)
                            }
                        } else {
                            activity.isLastPage = true
                        }
                    }
                    ResultStatus.ERROR -> {
                        // Errors on later pages are silent; only the first page hides the loader
                        // and shows the message.
                        if (position == 1) {
                            activity.setLoaderState(0)
                            activity.showToast(response.message)
                        } else {}
                    }
                    ResultStatus.LOADING -> {
                        activity.setLoaderState(0)
                    }
                    else -> {}
                }
            }
            else -> (dataState as ApiResponse<*>).let { response ->
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoaderState(0)
                        val folder = response.data as Folder? ?: return
                        activity.folderAdapter?.let {
                            // Here position is the adapter index of the deleted folder; the range
                            // change renumbers the rows that followed it.
                            it.folders.removeAt(position)
                            it.notifyItemRemoved(position)
                            it.notifyItemRangeChanged(position, it.folders.size)
                        }
                        activity.showToast("Folder successfully deleted")
                        if (activity.folderAdapter?.selectedOption.equals(folder.name, false)) {
                            // run returns the new selectedOption, so selectedFolder receives the
                            // general folder name.
                            activity.selectedFolder = activity.folderAdapter?.run {
                                selectedOption = "General folder"
                                selectedOption
                            }.toString()
                            activity.folderAdapter?.notifyDataSetChanged()
                        }
                    }
                    ResultStatus.ERROR -> {
                        activity.setLoaderState(0)
                        activity.showToast(response.message)
                    }
                    ResultStatus.LOADING -> {
                        activity.setLoaderState(0)
                    }
                    else -> {}
                }
            }
        }
    }
}
